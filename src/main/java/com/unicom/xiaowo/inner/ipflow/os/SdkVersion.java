/*
 * Reads Build.VERSION.SDK_INT once at class load into a constant that requests send as sysVersion.
 */
package com.unicom.xiaowo.inner.ipflow.os;

import android.os.Build;

/**
 * Android版本号
 */
public class SdkVersion {

    /** Android版本 */
    public static final int SDK_INT;

    static {
        SDK_INT = Build.VERSION.SDK_INT;
    }

}
