/*
 * A lazily created single instance that tells whether Build.MODEL falls into one of two hard-coded
 * model groups, using prefix matches.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.os.Build;

/**
 * 机型识别
 */
public class DeviceModelChecker {
    public static DeviceModelChecker instance = null;

    private DeviceModelChecker() {}

    /**
     * Synchronized so that two threads calling at once cannot both create an instance.
     */
    public static synchronized DeviceModelChecker getInstance() {
        if (null == instance) {
            instance = new DeviceModelChecker();
        }
        return instance;
    }

    /**
     * 判断是否属于第一组特定机型
     * 
     * @return true：是 false：不是
     */
    public boolean isLegacyModel() {
        return Build.MODEL.startsWith("N5207")
                || Build.MODEL.startsWith("7i")
                || Build.MODEL.startsWith("ATH-AL00")
                || Build.MODEL.startsWith("N5117")
                || Build.MODEL.startsWith("N5209")
                || Build.MODEL.startsWith("N1T");
    }

    /**
     * 判断是否是特定型号机器
     * 
     * @return true：是 false：不是
     */
    public boolean isSpecialModel() {
        // MI NOTE Pro counts only when Build.ID differs from LRX22G. Because these are prefix
        // checks, any model beginning with one of these strings qualifies.
        return Build.MODEL.startsWith("Nexus 6") || Build.MODEL.startsWith("ZTE U9180")
                || (Build.MODEL.startsWith("MI NOTE Pro") && !Build.ID.equals("LRX22G"))
                || Build.MODEL.startsWith("Moto X Pro");
    }

}
