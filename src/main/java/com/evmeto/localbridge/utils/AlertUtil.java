/*
 * Keeps one process-wide loading dialog behind a lazily created singleton: showLoadingDialog
 * builds or reuses the dialog and shows it if hidden, hideLoadingDialog dismisses it if showing,
 * and a jump flag is set true on every show call and otherwise only changed through setJump.
 */
package com.evmeto.localbridge.utils;

import android.content.Context;

import com.evmeto.localbridge.widget.LoadingDialog;

public class AlertUtil {

    private LoadingDialog mLoadingDialog;

    private Context mLoadingContext;

    private boolean mJump;

    private static AlertUtil mInstance;

    private AlertUtil() {
    }

    public static AlertUtil getInstance() {
        if (mInstance == null) {
            synchronized (AlertUtil.class) {
                if (mInstance == null) {
                    mInstance = new AlertUtil();
                }
            }
        }
        return mInstance;
    }

    public void showLoadingDialog(Context context) {
        try {
            mJump = true;
            // A null context shows nothing and leaves any existing dialog untouched, though the
            // jump flag has already been set to true.
            if (context != null) {
                // The dialog is built with the context passed in; later calls reuse it only while
                // they pass the same context.
                if (mLoadingDialog == null || mLoadingContext != context) {
                    mLoadingDialog = new LoadingDialog.Builder(context).create();
                    mLoadingContext = context;
                }

                if (! mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }

        } catch (Exception ex) {

        }

    }

    public void hideLoadingDialog() {
        try {
            // The dialog object is kept after dismissal, so a later show with the same context
            // reuses it.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }

        } catch (Exception ex) {

        }

    }

    public void setJump(boolean jump) {
        mJump = jump;
    }

    public boolean getJump() {
        return mJump;
    }

}
