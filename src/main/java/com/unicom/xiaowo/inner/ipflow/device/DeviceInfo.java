package com.unicom.xiaowo.inner.ipflow.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * SIM facts the order flow needs: the IMSI (read the old way before API 21 and through the default
 * subscription after it), whether it belongs to the Unicom network, and the id key for a number.
 */
public class DeviceInfo {

    /** MCC+MNC prefixes of the China Unicom network. */
    private static final String[] UNICOM_PREFIXES = {"46001", "46006", "46009"};

    public static String getImsiLegacy(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsiModern(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return "";
            }
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isUnicomNumber(String imsi) {
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }
        for (String prefix : UNICOM_PREFIXES) {
            if (imsi.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A name-based UUID of the seed (the callers pass the number plus the current time), without dashes.
     */
    public static String generateIdKey(String seed) {
        try {
            return UUID.nameUUIDFromBytes(seed.getBytes("UTF-8")).toString().replace("-", "");
        } catch (Exception e) {
            return "";
        }
    }
}
