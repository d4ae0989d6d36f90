/*
 * Static helpers that validate and parse numeric strings and look up a gift's image URL through
 * the shared gift info manager, returning null when the gift is unknown.
 */
package com.dy.live.widgets.dialog.energy;

import android.text.TextUtils;

import com.dy.live.common.GiftInfoManager;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GiftBean;

public class EnergyBox {

    public static boolean isValidNumber(String num) {
        if (TextUtils.isEmpty(num)) {
            return false;
        }
        return NumberUtils.isNumber(num);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well, so null, "" or "12a" all
     * return defaultValue.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getGiftImageUrl(String giftId){
        GiftBean giftBean = GiftInfoManager.getInstance().getGiftBean(giftId);
        return giftBean != null ? giftBean.getMimg() : null;
    }

}
