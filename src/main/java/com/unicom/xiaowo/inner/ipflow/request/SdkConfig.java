/*
 * Holds one static string shared across the process; it is null until assigned.
 */
package com.unicom.xiaowo.inner.ipflow.request;

import java.io.Serializable;

public class SdkConfig implements Serializable {

    public static String cachedValue;

}
