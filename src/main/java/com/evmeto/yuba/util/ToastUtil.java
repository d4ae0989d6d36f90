package com.evmeto.yuba.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.yuba.bean.LvInfo;

public class ToastUtil {

    /**
     * A plain toast; nothing when the context or text is missing.
     */
    public static void showMessage(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    /**
     * The level / experience toast the React Native pages ask for (see ReactToast).
     */
    public static void showRnToast(Context context, LvInfo info) {
        if (context == null || info == null) {
            return;
        }
        ReactToast toast = new ReactToast(context);
        toast.setCustomView(info);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
