package com.evmeto.push.utils;

/**
 * Names the push channels and system flavours, with a switch that turns each constant into its
 * display string.
 */
public enum Platform {

    EMUI,
    MIUI,
    FLYME,
    JPUSH,
    UMENG,
    GETUI;

    /**
     * Every case returns the constant's own name, so for all six constants the result equals
     * platform.name(); a constant added without a case would return "".
     */
    public static String platform(Platform platform) {
        String platName = "";
        switch (platform) {
            case EMUI:
                platName = "EMUI";
                break;
            case MIUI:
                platName = "MIUI";
                break;
            case FLYME:
                platName = "FLYME";
                break;
            case JPUSH:
                platName = "JPUSH";
                break;
            case UMENG:
                platName = "UMENG";
                break;
            case GETUI:
                platName = "GETUI";
                break;
        }
        return platName;
    }
}
