/*
 * Runs the app's one-time messaging start-up. init first sets local configuration and helpers,
 * then configures and starts the IM SDK and its listeners, then sets up the image picker. The
 * order matters: initLocal reads the development mode from the shared SDKBridge preferences before
 * anything else runs, and the IM listeners are created only after the SDK is initialised.
 * Everything here reads the application context statically from MessageApplication, so it must
 * already be set when init is called.
 */
package com.evmeto.message.data;

import com.evmeto.imagepicker.ImagePicker;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.constant.UrlConstant;
import com.evmeto.message.event.FriendshipEvent;
import com.evmeto.message.event.GroupEvent;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.event.RefreshEvent;
import com.evmeto.message.log.MyCrashHandler;
import com.evmeto.message.util.Foreground;
import com.evmeto.message.utils.FrescoUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.GlideImageLoader;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

public class IMManager {

    private static final String TAG = IMManager.class.getSimpleName();
    private static IMManager mIMManager;

    public static IMManager getInstance() {
        if (mIMManager == null) {
            synchronized (IMManager.class) {
                if (mIMManager == null) {
                    mIMManager = new IMManager();
                }
            }
        }
        return mIMManager;
    }

    /**
     * Call once after the application context exists; calling again repeats every step, including
     * replacing the default crash handler and resetting diffTime to 0.
     */
    public void init() {
        initLocal();
        initIMSdk();
        initImagePicker();
    }

    /**
     * 初始化本地参数、工具类、UI配置等
     */
    private void initLocal() {
        // 参数情况配置
        UrlConstant.setDevMode(DataManager.getSharePrefreshHelper().getSDKBridgeInt(MessageApplication.context, "devMode"));
        // 崩溃日志处理的初始化
        Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler(MessageApplication.context));
        // 图片加载工具的初始化
        FrescoUtil.init(MessageApplication.context);
        // 监听app前后台情况
        Foreground.init(MessageApplication.mApplication);
        // 中文转拼音初始化
        Util.initPinYin();
        // 时间校准时差初始化
        DataManager.getSharePrefreshHelper().setLong("diffTime", 0);
        // 一些配置的初始化
        LoginEvent.getInstance().getMobileConfig();
    }

    /**
     * IM SDK初始化
     */
    private void initIMSdk() {
        // step1 初始化IM SDK
        TIMManager.getInstance().init(MessageApplication.context);
        // step2 关闭内置上报
        TIMManager.getInstance().disableAutoReport();
        // step3 打开好友资料和群组资料的本地存储
        TIMManager.getInstance().enableFriendshipStorage(true);
        TIMManager.getInstance().enableGroupInfoStorage(true);
        // step4 关闭log打印
        TIMManager.getInstance().setLogPrintEnable(false);
        // values()[OFF.ordinal()] is simply TIMLogLevel.OFF, so SDK logging is fully off alongside
        // the disabled printing above.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[TIMLogLevel.OFF.ordinal()]);
        // 离线推送
        registerMsfSdk();
        // 初始化IM相关的监听事件
        RefreshEvent.getInstance();
        GroupEvent.getInstance().init();
        FriendshipEvent.getInstance().init();
    }

    private void initImagePicker() {
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        ImagePicker.getInstance().setMultiMode(true);
        // With multi mode on, at most 9 images can be picked in one selection.
        ImagePicker.getInstance().setSelectLimit(9);
    }

    /**
     * 离线推送
     */
    private void registerMsfSdk() {
        // The offline push listener is set only in the main process; other processes of the app
        // skip registration entirely.
        if (MsfSdkUtils.isMainProcess(MessageApplication.context)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // 接收推送但不弹出通知
                }
            });
        }
    }
}
