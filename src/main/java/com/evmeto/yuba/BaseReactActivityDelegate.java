/*
 * Builds the initial props handed to the JavaScript root: an "init_type" page type plus an
 * "init_params" bundle. getLaunchOptions first reads the pending page type and its parameters from
 * shared preferences through getSPParams; SchemeActivity writes these values. It then adds a
 * main-tab choice driven by the unread count, login details and environment values. The React host
 * is taken from YubaApplication rather than created here.
 */
package com.evmeto.yuba;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.SPUtils;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;

import javax.annotation.Nullable;

public class BaseReactActivityDelegate extends ReactActivityDelegate {

    /**
     * The activity passed in, used for shared preferences and login lookups.
     */
    private Context mContext;
    /**
     * Page type from the last getSPParams call; type 0 is the only one for which an unread count
     * can switch the main tab.
     */
    private int mInitPageType;
    /**
     * Per-page values built by getSPParams. They are null for types 0 and 5. For unknown types
     * they keep whatever an earlier call left, because the default branch assigns nothing.
     */
    private Bundle mInitPageParams;
    private DYLog logger = new DYLog(BaseReactActivityDelegate.class.getSimpleName());

    public BaseReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        mContext = activity;
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        logger.d("native --> get launch options");

        // Read before getSPParams. If it is positive and the page type is 0, the main tab index
        // becomes 2 and the count is reset, e.g. count 3 with type 0 gives init_mainIndex 2. With
        // type 2 the index is not set and the count is kept.
        int dyUnReadCount = Yuba.getDyUnreadCount();
        getSPParams();

        Bundle initProperties = new Bundle();

        initProperties.putInt("init_type", mInitPageType);

        // Only types whose params are null (0 and 5) get a new bundle with tab index 0; pages that
        // carry params get no index here.
        if (mInitPageParams == null) {
            mInitPageParams = new Bundle();
            mInitPageParams.putInt("init_mainIndex", 0);
        }
        if (dyUnReadCount > 0 && mInitPageType == 0) {
            mInitPageParams.putInt("init_mainIndex", 2);

            Yuba.setDyUnreadCount(0);
        }
        // A login_info bundle is attached even when logged out, then empty; uid is turned into a
        // string by concatenation.
        boolean isLogin = LoginUser.isLogin(mContext);
        mInitPageParams.putBoolean("is_login", isLogin);
        Bundle loginInfo = new Bundle();
        if (isLogin) {
            LoginUser loginUser = LoginUser.getLoginUser(mContext);

            loginInfo.putString("token", loginUser.token);
            loginInfo.putString("uid", loginUser.uid + "");
            loginInfo.putString("nickName", loginUser.nickname);
            loginInfo.putInt("level", loginUser.level);
        }

        mInitPageParams.putBundle("login_info", loginInfo);
        // These environment values are added for every page type; diff_time is sent as a string.
        mInitPageParams.putBoolean("is_run_local", false);
        mInitPageParams.putBoolean("is_release", Const.IS_RELEASE);
        mInitPageParams.putString("host", Const.DYURL.prefix);
        mInitPageParams.putString("device_id", LocalBridge.getDeviceId());
        mInitPageParams.putString("diff_time", LocalBridge.getDiffTime() + "");

        initProperties.putBundle("init_params", mInitPageParams);

        return initProperties;
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        return YubaApplication.getInstance().getReactNativeHost();
    }

    /**
     * Opens the same file SchemeActivity writes to. MODE_MULTI_PROCESS makes values written by
     * another process be reread. Missing keys fall back to "", false or 0.
     */
    private void getSPParams() {
        SharedPreferences appParams = mContext.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        int pageType = appParams.getInt("init_page_type", 0);

        logger.d("native --> get sp appParams: pageType " + pageType);

        mInitPageType = pageType;

        // Each known case replaces the bundle with just the keys that page needs, e.g. type 2 with
        // post_id "12" and no stored post_from gives {post_id "12", post_from 0}.
        switch (pageType) {
            case 1:
                mInitPageParams = new Bundle();
                mInitPageParams.putString("group_id", appParams.getString("group_id", ""));
                mInitPageParams.putBoolean("is_anchor", appParams.getBoolean("is_anchor", false));
                mInitPageParams.putBoolean("use_anchor_id", appParams.getBoolean("use_anchor_id", false));
                break;
            case 2:
                mInitPageParams = new Bundle();
                mInitPageParams.putString("post_id", appParams.getString("post_id", ""));
                mInitPageParams.putInt("post_from", appParams.getInt("post_from", 0));
                break;
            case 3:
                mInitPageParams = new Bundle();
                mInitPageParams.putString("post_id", appParams.getString("post_id", ""));
                mInitPageParams.putString("answer_id", appParams.getString("answer_id", ""));
                mInitPageParams.putString("group_id", appParams.getString("group_id", ""));
                break;
            case 4:
                mInitPageParams = new Bundle();
                mInitPageParams.putString("user_id", appParams.getString("user_id", ""));
                break;
            // Clearing the params lets getLaunchOptions build the default bundle with main tab 0.
            case 0:
            case 5:
                mInitPageParams = null;
                break;
            default:
                break;
        }

        logger.d("native --> get sp appParams end: pageType " + mInitPageType + ", bundle " + mInitPageParams);
    }
}
