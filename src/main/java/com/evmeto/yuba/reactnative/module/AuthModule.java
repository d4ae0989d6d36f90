/*
 * Runs a third-party OAuth login through the UMShareAPI for one hard-coded platform and hands the
 * resulting uid to an OnAuthListener. Setting the listener is also what starts the login, and the
 * Context must be an Activity because it is cast for the verify call.
 */
package com.evmeto.yuba.reactnative.module;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 授权模块
 */

class AuthModule {

    private Context mContext;
    private OnAuthListener mOnAuthListener;

    private UMShareAPI mShareAPI;

    AuthModule(Context context) {
        this.mContext = context;
        mShareAPI = UMShareAPI.get(mContext);
    }

    void setOnAuthListener(OnAuthListener onAuthListener) {
        this.mOnAuthListener = onAuthListener;
        // Authorization starts here, right after the listener is stored, so the listener is in
        // place before any callback can arrive.
        onAuth();
    }

    private void onAuth() {
        mShareAPI.doOauthVerify((Activity) mContext, SHARE_MEDIA.SINA, umAuthListener);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(mContext, "Authorize succeed", Toast.LENGTH_SHORT).show();

            if (mOnAuthListener != null) {
                // Only success reaches the listener, with the uid read from the result map; error
                // and cancel only show a toast.
                String uid = data.get("uid");
                mOnAuthListener.onComplete(uid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mContext, "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 用户第三方授权回调
     */
    interface OnAuthListener {
        void onComplete(String uid);
    }
}
