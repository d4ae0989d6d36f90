package com.evmeto.push.utils;

/**
 * Maps each phone maker constant to a manufacturer name string.
 */
public enum Brand {

    BRAND_HUAWEI,
    BRAND_XIAOMI,
    BRAND_MEIZU;

    /**
     * Casing differs per constant (HUAWEI, Xiaomi, Meizu), so any comparison against these strings
     * has to match them exactly.
     */
    public static String brand(Brand brand) {
        String brandName = "";
        switch (brand) {
            case BRAND_HUAWEI:
                brandName = "HUAWEI";
                break;
            case BRAND_XIAOMI:
                brandName = "Xiaomi";
                break;
            case BRAND_MEIZU:
                brandName = "Meizu";
                break;
        }
        return brandName;
    }
}
