package com.android.moblie.zmxy.pelrilia.creditsdk.util;

/**
 * Prompts for the detector's action codes. Unlike MessageResolver.getErrorMessage, a code without a
 * prompt gives "", so the screen shows nothing for it.
 */
public class ErrorCodeUtil {

    public static String getMessage(int code) {
        switch (code) {
            case 1001:
            case 1002:
            case 1004:
            case 1006:
            case 1007:
            case 1013:
                return MessageResolver.getErrorMessage(code);
            default:
                return "";
        }
    }
}
