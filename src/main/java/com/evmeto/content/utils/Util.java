/*
 * Small static helpers for dp-to-pixel conversion, replacing two escaped tokens, and
 * range-checking a region code.
 */
package com.evmeto.content.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Utility class.
 */
public final class Util {

    /**
     * 密度转换
     */
    public static float dpToPx(Context context, float dipValue){
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float sf = metrics.density;
        // The added 0.5 makes a later truncating int cast round to nearest; 150 dp at density 2
        // gives 300.5.
        return dipValue * sf + 0.5f;
    }

    public static String decodeEscapedText(String escapedString) {
        // The plus signs are escaped because replaceAll takes a regex.
        return escapedString.replaceAll("U\\+002C", ",").replaceAll("U\\+005D", "]");
    }


    public static boolean isInvalidRegionCode(String regionCode){
        // Characters 2 to 4 are read as a number, so "xx012" gives 12, which is valid. A string
        // shorter than five characters, or one with non-digits there, throws.
        int regionCode2 = Integer.parseInt(regionCode.substring(2, 5));
        if((regionCode2 < 1 || regionCode2 > 34)){
            return true;
        }
        return false;
    }
}
