/*
 * Shows a centred short toast with a success or failure icon and a message. It drops a repeat of
 * the same non-null message that comes within two seconds of that message's last display.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;

/**
 * Desc: toast工具类
 */
public class SdkToastUtil {
    /**
     * Static, so the repeat check spans all callers: the last non-null message and the time a
     * toast was last shown for a non-null message.
     */
    private static String oldMsg = "default";
    private static long time = 0;

    public static void loadToast(Context context, int state, String msg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.yb_sdk_zone_tost, null);
        ImageView iv_image = (ImageView) toastRoot.findViewById(R.id.iv_image);
        TextView tv_des = (TextView) toastRoot.findViewById(R.id.tv_des);

        // States 1 and 2 fall back to 成功 and 失败 when the message is null; any other state leaves
        // the icon and text as the layout defines them.
        if (state == 1) {
            iv_image.setImageResource(R.drawable.yb_sdk_zone_alert_success);
            if (msg != null) {
                tv_des.setText(msg);
            } else {
                tv_des.setText("成功");
            }
        } else if (state == 2) {
            iv_image.setImageResource(R.drawable.yb_sdk_zone_alert_fail);
            if (msg != null) {
                tv_des.setText(msg);
            } else {
                tv_des.setText("失败");
            }
        }
        // A different message shows at once, while the same one shows only after more than 2000
        // ms. For example, 已保存 at 0 ms shows, again at 1500 ms is dropped, and again at 2500 ms
        // shows. oldMsg updates even when a toast is dropped, but time updates only when one is
        // shown.
        if (msg != null) {
            if (!msg.equals(oldMsg)) {
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastRoot);
                toast.show();
                time = System.currentTimeMillis();
            } else {
                if (System.currentTimeMillis() - time > 2000) {
                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastRoot);
                    toast.show();
                    time = System.currentTimeMillis();
                }
            }
            oldMsg = msg;
        } else {
            // A null message bypasses the repeat check and leaves oldMsg and time untouched.
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastRoot);
            toast.show();
        }
    }
}
