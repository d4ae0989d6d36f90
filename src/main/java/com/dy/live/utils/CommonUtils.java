/*
 * Static helpers that read colours, strings and drawables from the application's resources, check
 * whether any network is connected, and format large counts with the 万 suffix.
 */
package com.dy.live.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;

import tv.douyu.base.SoraApplication;

public class CommonUtils {

    /**
     * Read once when the class loads, so SoraApplication.getInstance() must already return the
     * running application before any method here is first used.
     */
    private static  Resources resouces =SoraApplication.getInstance().getResources();

    public static int getColor(int id) {
        return getColorById(id);
    }

    public static int getColorById(int id) {
        return resouces.getColor(id);
    }

    public static String getString(int id) {
        return getStringById(id);
    }

    public static String getStringById(int id) {
        return resouces.getString(id);
    }

    public static Drawable getDrawable(int id) {
        return getDrawableById(id);
    }

    public static Drawable getDrawableById(int id) {
        return resouces.getDrawable(id);
    }

    /*
     *判断当前网络是否已经连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo != null) {
                for (int i = 0; i < mNetworkInfo.length; i++) {
                    // Returns true as soon as any network reports CONNECTED; a null manager or a
                    // null network array gives false.
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }



    public static String formatNumber(long num) {
        String fomated = "";
        if (num < 10000 && num > -10000) {
            fomated = num + "";
            return fomated;
        }
        // Values of 10000 and above, or -10000 and below, are shown in units of ten thousand,
        // rounded half-up to one decimal. For example, 123456 gives 12.3万, 10000 gives 1.0万 and
        // -25000 gives -2.5万.
        double dFomatTimes = (double) num / (double) 10000;
        BigDecimal bg = new BigDecimal(dFomatTimes);
        BigDecimal dFomat = bg.setScale(1, BigDecimal.ROUND_HALF_UP);
        fomated = dFomat + "万";

        return fomated;
    }



}
