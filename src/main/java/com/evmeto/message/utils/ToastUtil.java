package com.evmeto.message.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.yuba.util.SdkToastUtil;

/**
 * Toasts of the message pages, shown on the application context.
 */
public class ToastUtil {

    public static void showMessage(String message) {
        if (TextUtils.isEmpty(message) || MessageApplication.context == null) {
            return;
        }
        Toast.makeText(MessageApplication.context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The "connection failed" toast for a request that ended with that code.
     */
    public static void showNoConnMessage(int code) {
        if (MessageApplication.context == null) {
            return;
        }
        showMessage(MessageApplication.context.getString(R.string.im_connect_error));
    }

    /**
     * The centered toast with a state icon: 1 success, 2 failure.
     */
    public static void showLoadToast(Context context, int state, String message) {
        SdkToastUtil.loadToast(context, state, message);
    }
}
