/*
 * Exposes native Android features to React Native JavaScript through one bridge module registered
 * under a fixed name. Most calls answer through a Promise or Callback, but the hot-update calls
 * report back later as device events. For those, HotUpdateService does the work, its finish and
 * progress callbacks are passed to JS through emitEvent, and a boolean in the "react_update"
 * preferences records a pending silent update so checkSilentUpdate can report it. Sharing, auth,
 * upload, toast and dialog calls build a helper from the current Activity on each call, which may
 * be null when no Activity is attached. Login, chat and friend calls pass straight to the Yuba
 * facade.
 */
package com.evmeto.yuba.reactnative.module;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.network.download.FileDownloadTask;
import com.evmeto.yuba.reactnative.update.HotUpdateCallback;
import com.evmeto.yuba.reactnative.update.HotUpdateService;
import com.evmeto.yuba.service.draft.DraftMgrImpl;
import com.evmeto.yuba.service.draft.DraftUnique;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.DialogUtil;
import com.evmeto.yuba.util.SplashScreen;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.util.VersionUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;

/**
 * 使用该类给 js 提供通信方法
 * ReactNative 的 NativeModule 类似于 JS 里面的 Service类
 * 利用反射获取该类中所有被 @ReactMethod 注解修饰的方法，供 js 层调用。
 *
 */

public class YubaSDKMethodModule extends ReactContextBaseJavaModule {
    /**
     * Logger tagged with the simple class name, so every log line from this module carries
     * "YubaSDKMethodModule".
     */
    private DYLog logger = new DYLog(YubaSDKMethodModule.class.getSimpleName());

    /**
     * Kept for calls that need a Context rather than an Activity: preferences, the reload
     * broadcast and the service singletons.
     */
    private ReactApplicationContext mReactContext;

    /**
     * Type values that JS passes to browserOrCopy; any other value makes that call do nothing.
     */
    private static final String COPY = "COPY";
    private static final String BROWSER = "BROWSER";

    public YubaSDKMethodModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace one already registered under the same name
        // instead of React Native rejecting the duplicate.
        return true;
    }

    /**
     * 返回的字符串为 js 端的 module name
     */
    @Override
    public String getName() {
        // JS reaches the module by this exact string, so changing it breaks every JS caller.
        return "YubaSDKMethodModule";
    }

    /**
     * 检查是否静默更新并通知js端
     *
     */
    @ReactMethod
    public void checkSilentUpdate(Promise promise){
        // Reads the flag written by markSilentUpdate or by the finish handler in updateJsBundle,
        // and resolves false if it was never written.
        promise.resolve(getSilentUpdate(mReactContext));
    }

    /**
     * 标记是否标记静默更新
     *
     */
    @ReactMethod
    public void markSilentUpdate(boolean isSilentUpdate){
        // Goes through setSilentUpdate, which uses apply(), so the value is written to disk in the
        // background but a read right after already sees it.
        setSilentUpdate(mReactContext,isSilentUpdate);
    }

    /**
     * 获取版本号及其它信息
     *
     */
    @ReactMethod
    public void getFetchParams(Callback callback){
        // js_version is the bundle version from VersionUtil, the device model is passed through
        // Util.getOKHeaderValue before sending, and sdk_release is the OS version; the whole map
        // is handed to JS in a single callback.
        WritableMap params = Arguments.createMap();
        params.putString("js_version",getBundleVersion());
        params.putString("product_id", "10001");
        params.putString("mobil_model", Util.getOKHeaderValue(SystemUtil.getMode()));
        params.putString("sdk_release",SystemUtil.getMobileOSVer());
        callback.invoke(params);
    }

    private String getBundleVersion(){
        // Version of the JS bundle as tracked by the VersionUtil singleton for this context.
        VersionUtil versionUtil = VersionUtil.getInstance(mReactContext);
        String version = versionUtil.getCurrentVersion();
        return version;
    }

    /**
     * HotUpdateService downloads and checks the bundle; this method only routes its callbacks. In
     * mode 0 the finish state becomes the silent-update flag, in mode 1 each progress step is
     * emitted as HotUpdateProgress, and in every mode the final state goes out as HotUpdateState.
     */
    @ReactMethod
    public void updateJsBundle(final String downUrl,String md5, final int updateMode){

        HotUpdateService.getInstance(mReactContext).hotUpdate(downUrl, md5, updateMode, new HotUpdateCallback() {
            @Override
            public void onUpdateFinish(int updateState) {
                //静默模式(0)下，状态为1时标记静默更新
                if (updateMode == 0) {
                    // Example: mode 0 finishing with state 1 stores true; any other state stores
                    // false, which clears a flag left by an earlier update.
                    markSilentUpdate(updateState == 1);
                }
                //更新完成之后,通知RN端
                WritableMap params = Arguments.createMap();
                // JS numbers are doubles, so the int state is widened here; state 1 reaches JS as
                // 1.
                params.putDouble("state",updateState);
                logger.d("HotUpdateState emitEvent " + "updateState = " + updateState);
                emitEvent(params,"HotUpdateState");
            }

            // Called for each step of the update; outside mode 1 the progress is dropped.
            @Override
            public void onProgress(double stepProgress, String stepTag) {
                //是否显示处理进度
                if (updateMode == 1) {
                    //进度通知RN端
                    WritableMap params = Arguments.createMap();
                    params.putDouble("progress",stepProgress);
                    params.putString("stepTag",stepTag);
                    logger.d("HotUpdateState emitEvent " + "onProgress"+ ":" + stepTag + "→" + stepProgress);
                    emitEvent(params,"HotUpdateProgress");
                }
            }
        });
    }

    @ReactMethod
    public void installJsBundle(){
        // Only the finish state of silentUpdate is passed on, as a SilentInstall event; progress
        // is ignored.
        HotUpdateService.getInstance(mReactContext).silentUpdate(new HotUpdateCallback() {
            @Override
            public void onUpdateFinish(int updateState) {
                //更新完成之后,通知RN端
                WritableMap params = Arguments.createMap();
                params.putDouble("state",updateState);
                logger.d("silentUpdate emitEvent " + "state = " + updateState);
                emitEvent(params,"SilentInstall");
            }

            @Override
            public void onProgress(double stepProgress, String stepTag) {

            }
        });
    }

    /**
     * 接受js回调
     */
    @ReactMethod
    public void reloadJsBundle() {
        // This method does not reload anything itself; it only sends the action through the
        // application context, and the reload happens only if a receiver is registered for it.
        Intent intent = new Intent("com.evtaria.action.reload");
        mReactContext.sendBroadcast(intent);
    }

    /**
     * Events go out through RCTDeviceEventEmitter, so JS must subscribe by action name
     * (HotUpdateState, HotUpdateProgress, SilentInstall) to receive them.
     */
    private void emitEvent(WritableMap map, String action) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(action, map);
    }

    // 上传原生本地图片

    @ReactMethod
    public void uploadLocalImage(final String url,final Callback successCallback,final Callback errorCallback) {

        // A new JokeModule is made for each call. Success passes the response body to
        // successCallback and failure passes the result text to errorCallback. A React Native
        // Callback can be invoked only once.
        JokeModule jokeModule = new JokeModule(mReactContext);
        jokeModule.setOnImageUploadListener(new JokeModule.OnImageUploadListener() {

            @Override
            public void onSuccess(String body) {
                successCallback.invoke(body);
            }

            @Override
            public void onFailure(String result) {
                errorCallback.invoke(result);
            }
        });

         // The listener is registered before createFile is called, so results reported from that
         // work reach JS.
         jokeModule.createFile(url);

    }


    @ReactMethod
    public void backYuba() {
        // Only logs; nothing else happens and nothing is returned to JS.
        logger.d("backYuba");
    }

    /**
     * js登出接口
     */
    @ReactMethod
    public void logoutJSNeedDeleteUser() {
        logger.d("logout");
        // Passes straight to Yuba.logout and sends no reply to JS.
        Yuba.logout();
    }

    /**
     * 触发token有效性检查，并返回当前登录用户信息
     */
    @ReactMethod
    public void checkLoginState(Promise promise) {
        logger.d("Login start checkLoginState");

        // Triggered before LoginUser is read, so the state read below comes after the check has
        // started.
        Yuba.checkToken(mReactContext);

        // Resolves an empty map when the user is not logged in or has no stored record. Otherwise
        // uid is sent as a string, built by concatenating it with "", and level is sent as an int.
        WritableMap map = Arguments.createMap();
        //如果是登陆的
        if (LoginUser.isLogin(mReactContext)) {

            LoginUser loginUser = LoginUser.getLoginUser(mReactContext);
            if (loginUser != null) {
                map.putString("token", loginUser.token);
                map.putString("uid", "" + loginUser.uid);
                map.putString("nickName", loginUser.nickname);
                map.putInt("level", loginUser.level);
            }
        }
        promise.resolve(map);
    }

    /**
     * 分享
     */
    @ReactMethod
    public void share(ReadableMap map) {

        logger.d("share start");

        // Defaults for any key JS leaves out, so a share with only platform set still runs with
        // empty strings and shareFrom 0.
        String shareTitle = "";
        String shareContent = "";
        String shareUrl = "";
        String shareImgUrl = "";
        String platform = "";
        String postId = "";
        int shareFrom = 0;

        // Walks only the keys that are present, so absent keys are never read and unknown keys are
        // ignored. from_action is read with getInt and must be a number.
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        //遍历所有key
        while(iterator.hasNextKey()) {
            String key = iterator.nextKey();

            if ("shareTitle".equals(key)) {
                shareTitle = map.getString(key);

            } else if ("shareContent".equals(key)) {
                shareContent = map.getString(key);

            } else if ("shareUrl".equals(key)) {
                shareUrl = map.getString(key);

            } else if ("shareImgUrl".equals(key)) {
                shareImgUrl = map.getString(key);
            }else if ("platform".equals(key)) {
                platform = map.getString(key);
            }else if ("from_action".equals(key)) {
                shareFrom = map.getInt(key);
            }else if ("post_id".equals(key)) {
                postId = map.getString(key);
            }
        }

        // Uses the seven-argument overload, which also passes the post id and share source.
        startShare(shareTitle, shareContent, shareUrl, shareImgUrl, platform, postId, shareFrom);

    }

    private void startShare(String shareTitle, String shareContent, String shareUrl, String shareImgUrl, String platform) {
        ShareModule shareModule = new ShareModule(getCurrentActivity());
        shareModule.setTitle(shareTitle);
        shareModule.setContent(shareContent);
        shareModule.setUrl(shareUrl);
        shareModule.setImageUrl(shareImgUrl);
        shareModule.performShare(platform);
    }

    private void startShare(String shareTitle, String shareContent, String shareUrl, String shareImgUrl, String platform, String postId, int shareFrom) {
        // A fresh ShareModule is bound to the current Activity for each share, and performShare
        // receives the platform string unchanged.
        ShareModule shareModule = new ShareModule(getCurrentActivity());
        shareModule.setTitle(shareTitle);
        shareModule.setContent(shareContent);
        shareModule.setUrl(shareUrl);
        shareModule.setImageUrl(shareImgUrl);
        shareModule.setShareFrom(shareFrom);
        shareModule.setPostId(postId);
        shareModule.performShare(platform);
    }

    @ReactMethod
    public void browserOrCopy(String type, String url) {
        // A type other than BROWSER or COPY falls through with no action and no reply to JS.
        ShareModule shareModule = new ShareModule(getCurrentActivity());
        if (BROWSER.equals(type)) {
            shareModule.openWithBrowser(url);
        }else if (COPY.equals(type)) {
            shareModule.copyUrl(url);
        }
    }

    /**
     * 微博授权
     */
    @ReactMethod
    public void weiboUID(final Callback callback) {
        logger.d("auth start");

        AuthModule authModule = new AuthModule(getCurrentActivity());
        // The uid reported through onComplete is passed to callback unchanged.
        authModule.setOnAuthListener(new AuthModule.OnAuthListener() {

            @Override
            public void onComplete(String uid) {
                callback.invoke(uid);
            }

        });


    }

    /**
     * 显示rnToast
     */
    @ReactMethod
    public void toast(ReadableMap map) {
        String key = "";
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        // Fields are filled into a new LvInfo on each call; keys that JS omits leave that field at
        // the bean's default.
        LvInfo lvInfo = new LvInfo();
        //遍历所有key
        while(iterator.hasNextKey()) {
            key = iterator.nextKey();
            //根据key返回相应类型的值，赋值给bean类型相应字段
            try {

                // Each known key fills one LvInfo field, and continue moves on to the next key. A
                // type mismatch is caught for that key only. Example: {"currentEx":"5","addEx":3}
                // makes getInt throw on currentEx, which stays unset, while addEx is still set to
                // 3.
                switch (key){
                    case "currentLevel":
                        lvInfo.setCurrentLevel(map.getString(key));
                        continue;
                    case "currentEx":
                        lvInfo.setCurrentEx(map.getInt(key));
                        continue;
                    case "totalEx":
                        lvInfo.setTotalEx(map.getInt(key));
                        continue;
                    case "toastType":
                        lvInfo.setToastType(map.getString(key));
                        continue;
                    case "tid":
                        lvInfo.setTid(map.getString(key));
                        continue;
                    case "addEx":
                        lvInfo.setAddEx(map.getInt(key));
                        continue;
                    case "toastTitle":
                        lvInfo.setToastTitle(map.getString(key));
                        continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //显示rnToast
        ToastUtil.showRnToast(getCurrentActivity(), lvInfo);
    }

    /**
     *  发表帖子  --->详情页 广播   RN端主动调
     */
    @ReactMethod
    public void postDetailQuit(ReadableMap readableMap){
        // Post state from JS is passed on as broadcast extras; any field JS does not supply stays
        // "".
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        new LvInfo();
        String postId = "";
        String isLike = "";
        String likeNum = "";
        String replyNum = "";
        String type = "";
        //遍历所有key
        while(iterator.hasNextKey()) {
            String key = iterator.nextKey();
            if ("postId".equals(key)){
                postId = readableMap.getString(key);
            } else if ("isLike".equals(key)){
                isLike = readableMap.getString(key);
            } else if ("likeNum".equals(key)){
                likeNum = readableMap.getString(key);
            } else if ("replyNum".equals(key)){
                replyNum = readableMap.getString(key);
            } else if ("type".equals(key)){
                type = readableMap.getString(key);
            }
        }
        // Every value is sent as a string extra except feed_type, which is converted to an int
        // below.
        Intent intent = new Intent("com.douyusdk.postDetailQuit");
        intent.putExtra("postId", postId);
        intent.putExtra("isLike", isLike);
        intent.putExtra("likeNum", likeNum);
        intent.putExtra("replyNum", replyNum);
        try {
            // Example: type "2" adds feed_type 2; a missing type leaves "", parsing throws, and
            // the extra is left out while the other extras are still sent.
            intent.putExtra("feed_type",Integer.parseInt(type));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The broadcast is sent only while an Activity is attached; otherwise it is dropped.
        if (getCurrentActivity() != null) {
            getCurrentActivity().sendBroadcast(intent);
        }

    }

    /**
     * 提供RN判断网络连接
     */
    @ReactMethod
    public void isNetworkConnected(Callback callback) {
        // The current Activity serves as the Context, and the boolean result goes to JS as it is.
        callback.invoke(SystemUtil.isNetworkConnected(getCurrentActivity()));
    }

    /**
     * 清除未读信息
     */
    @ReactMethod
    public void clearUnreadMsg() {
        logger.i("clearUnreadMsg: num = " + 0);
        // Resets the unread count to zero; nothing is returned to JS.
        Yuba.setDyUnreadCount(0);
    }

    /**
     * 加为好友
     */
    @ReactMethod
    public void addFriend(String userId) {
        logger.d("addFriend: userId = " + userId);
        // userId is passed to Yuba exactly as JS sent it.
        Yuba.addFriend(mReactContext, userId);
    }

    /**
     * 跳到聊天界面
     */
    @ReactMethod
    public void jump2Chat(String userId) {
        logger.d("jump2Chat: userId = " + userId);
        Yuba.chat(mReactContext, userId);
    }

    /**
     * 跳到聊天界面
     */
    @ReactMethod
    public void jump2Mail() {
        logger.d("jump2Mail: userId = -1" );
        // Opens the message screen without any user id.
        Yuba.openIM(mReactContext);
    }

    /**
     * 是否标记静默更新
     */
    private boolean getSilentUpdate(Context context){
       // Preferences file "react_update" with key "silent_update"; getSilentUpdate and
       // setSilentUpdate must use the same names or the flag is lost.
       SharedPreferences sharedPreferences = context.getSharedPreferences("react_update",Context.MODE_PRIVATE);
       return sharedPreferences.getBoolean("silent_update",false);
    }

    private void setSilentUpdate(Context context,boolean silentUpdate){
        SharedPreferences sharedPreferences = context.getSharedPreferences("react_update",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("silent_update",silentUpdate);
        editor.apply();
    }



    /**
     * check update state
     */
    @ReactMethod
    public void checkUpdateState(Callback callback) {
        // Const.UPDATE_CHECK_STATE is a static value shared by the whole process, so what
        // setUpdateState writes lasts until the process ends.
        callback.invoke(Const.UPDATE_CHECK_STATE);
    }

    /**
     * set update state
     */
    @ReactMethod
    public void setUpdateState(int state) {
        // Overwrites the shared static with whatever int JS sends; no range is checked.
        Const.UPDATE_CHECK_STATE = state;
    }

    @ReactMethod
    public void setCopy(String url, final Callback callback){

        // A null or empty url answers 0 at once. JS gets 1 only when a file with content was
        // written.
        if (TextUtils.isEmpty(url)) {
            logger.d("Image url is empty!");
            callback.invoke(0);
            return;
        }

        // Each download gets a .png file named by the current time in milliseconds, inside an
        // image folder on external storage.
        String filename = Environment.getExternalStorageDirectory()+ "/douyu/yuba/image/"
                + System.currentTimeMillis() + ".png";

        File file = new File(filename);

        logger.d("Image url start!");
        // Progress is only logged; onSuccess alone decides what JS receives.
        FileDownloadTask mTask = new FileDownloadTask(url, file) {
            @Override
            public void onProgress(long cur, long max) {
                logger.d("progress:" + cur + "/" + max);
            }

            @Override
            public void onSuccess(File paramF) {
                logger.d("Image url onSuccess!");
                // A null or zero-length file counts as failure and answers 0.
                if (paramF == null || paramF.length() <= 0) {
                    callback.invoke(0);
                }else{
                    callback.invoke(1);

                    // The callback has already fired at this point. The media scanner broadcast,
                    // which makes the file visible to the gallery, is sent only when an Activity
                    // is attached.
                    if (getCurrentActivity() != null) {
                        //通知图库更新
                        getCurrentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + paramF.getAbsolutePath())));
                    }
                }

            }
        };
        // Starts the download; the reply reaches JS later from onSuccess.
        mTask.execute();
    }

    @ReactMethod
    public void saveImage(String url, final Callback callback){

        // Behaves the same as setCopy: an empty url answers 0, a non-empty downloaded file answers
        // 1 and triggers a media scan.
        if (TextUtils.isEmpty(url)) {
            logger.d("Image url is empty!");
            callback.invoke(0);
            return;
        }

        String filename = Environment.getExternalStorageDirectory()+ "/douyu/yuba/image/"
                + System.currentTimeMillis() + ".png";

        File file = new File(filename);

        logger.d("Image url start!");
        FileDownloadTask mTask = new FileDownloadTask(url, file) {
            @Override
            public void onProgress(long cur, long max) {
                logger.d("progress:" + cur + "/" + max);
            }

            @Override
            public void onSuccess(File paramF) {
                logger.d("Image url onSuccess!");
                if (paramF == null || paramF.length() <= 0) {
                    callback.invoke(0);
                }else{
                    callback.invoke(1);

                    if (getCurrentActivity() != null) {
                        //通知图库更新
                        getCurrentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + paramF.getAbsolutePath())));
                    }
                }

            }
        };
        mTask.execute();
    }

    /**
     * 根据pid,检测当前草稿是否为回复草稿
     */
    @ReactMethod
    public void manuscriptReplyForPid(String pid,Callback callback){
        //获取草稿箱内容
        DraftMgrImpl draftMgr = new DraftMgrImpl(getCurrentActivity());
        //根据重复标识，获取草稿内容信息
        String uniqueId = DraftUnique.getInstance().getDefaultUnique(getCurrentActivity(),pid);
        // The draft key is built from pid by DraftUnique. Any stored object answers "1" and none
        // answers "0", sent as strings rather than numbers.
        Object draft = draftMgr.get(uniqueId );
        if (null != draft) {
            callback.invoke("1");
        }else{
            callback.invoke("0");
        }
    }

    /**
     * splash
     */

    @ReactMethod
    public void show() {

        // Shows the splash screen on the current Activity; hide below removes it.
        SplashScreen.show(getCurrentActivity());
    }

    @ReactMethod
    public void hide() {

        SplashScreen.hide(getCurrentActivity());
    }

    @ReactMethod
    public void closePlayer() {
    }

    @ReactMethod
    public void showLoading() {

        // Shows the loading dialog on the current Activity; dismissLoading closes it.
        DialogUtil.showLoadDialog(getCurrentActivity());
    }

    @ReactMethod
    public void dismissLoading() {

        DialogUtil.dismissLoadDialog(getCurrentActivity());
    }

    @ReactMethod
    public void tokenExpired(int dydataError) {
        // Passes the error code from JS to Yuba unchanged.
        Yuba.tokenExpiredCallback(dydataError);
    }


}
