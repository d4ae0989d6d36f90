/*
 * Process-wide setup for the module, created once through getInstance and started with init. init
 * stores the Application in a static field read throughout Yuba, builds the service wrapper and
 * React Native host, makes the hot-update paths absolute, and loads the dev mode from shared
 * preferences. It then binds the service, clears the main-activity-exit flag and registers a
 * listener that opens a personal space or a post from JSON SDK events.
 */
package com.evmeto.yuba;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.evmeto.yuba.reactnative.update.HotUpdateService;
import com.evmeto.yuba.service.ServiceFactory;
import com.evmeto.yuba.service.ServiceWrapper;
import com.evmeto.yuba.service.YubaServiceManager;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.FrescoUtil;
import com.evmeto.yuba.util.SPUtils;
import com.facebook.react.ReactNativeHost;

import java.io.File;

import org.json.JSONObject;

public class YubaApplication {

    private static YubaApplication mInstance;
    public static Application mApplication;
    private ReactNativeHost mReactNativeHost;
    private ServiceWrapper mServiceWrapper;

    private YubaApplication(){}

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static YubaApplication getInstance() {
        if (mInstance == null) {
            mInstance = new YubaApplication();
        }
        return mInstance;
    }

    public void init(Application application) {
        // Assigned first, because later steps and every Yuba helper read this static field.
        mApplication = application;

        mServiceWrapper = new ServiceWrapper(mApplication.getApplicationContext());
        mReactNativeHost = new BaseReactNativeHost(mApplication);
        initJsBundlePath(mApplication);
        FrescoUtil.init(mApplication);
        // Dev mode is read from the "SDKBridge" preferences, defaulting to 0, so the value
        // persists across restarts.
        int devMode = mApplication.getSharedPreferences("SDKBridge", Context.MODE_MULTI_PROCESS)
                .getInt("devMode", 0);
        Const.setDevMode(devMode);
        YubaServiceManager.getInstance().bindService(mApplication);
        // Resetting the flag makes Yuba.start choose MainActivity until the flag is set again.
        SPUtils.setMainActivityExit(mApplication, false);
        Yuba.addOnSDKEventListener(mOnSDKEventListener);
    }

    /**
     * Returns null until init has created the wrapper; createService does nothing in that case.
     */
    public ServiceFactory getServiceFactory() {
        return mServiceWrapper != null? mServiceWrapper.getServiceFactory() : null;
    }

    public  ServiceWrapper getServiceWrapper() {
        return mServiceWrapper;
    }

    public void createService(BaseFragmentActivity activity) {
        if (mServiceWrapper != null) {
            mServiceWrapper.create(activity);
            mServiceWrapper.addCreatedActivity(activity);
        }
    }

    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * Replaces each hot-update path with the files directory, a separator and its current value;
     * for example, a value "x" becomes "<filesDir>/x".
     */
    private void initJsBundlePath(Application application) {
        String dirPath = application.getFilesDir().getPath();
        HotUpdateService.HOT_UPDATE_BUNDLE_PATH = dirPath + File.separator + HotUpdateService.HOT_UPDATE_BUNDLE_PATH;
        HotUpdateService.HOT_UPDATE_TEMP_PATH = dirPath + File.separator  + HotUpdateService.HOT_UPDATE_TEMP_PATH;
        HotUpdateService.HOT_UPDATE_UNZIP_PATH = dirPath + File.separator  + HotUpdateService.HOT_UPDATE_UNZIP_PATH;
        HotUpdateService.HOT_UPDATE_MERGE_PATH = dirPath + File.separator  + HotUpdateService.HOT_UPDATE_MERGE_PATH;
        HotUpdateService.HOT_UPDATE_BACKUP_PATH = dirPath + File.separator  + HotUpdateService.HOT_UPDATE_BACKUP_PATH;
    }

    private OnSDKEventListener mOnSDKEventListener = new OnSDKEventListener() {
        @Override
        public void onEvent(Context context, String s) {
            // A malformed payload, an unknown type or a missing "extra" field ends in the catch
            // block, so the event is dropped without an error reaching the caller.
            try {
                JSONObject jsonObject = new JSONObject(s);
                switch (jsonObject.getInt("type")) {
                    case 2001:
                        jsonObject = jsonObject.getJSONObject("extra");
                        Yuba.jmpPersonalSpace(context, jsonObject.getString("friend_id"), jsonObject.getInt("from"));
                        break;
                    case 2002:
                        String postId = jsonObject.getJSONObject("extra").getString("post_id");
                        // An empty post_id is replaced by "0" before opening the post detail.
                        Yuba.jmpPostDetail(context, TextUtils.isEmpty(postId)? "0" : postId);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
