package douyu.tv.air.secret;

import android.content.Context;

/**
 * The app's third-party keys (QQ app key, Alipay credit app id, Taobao union id/key/ad zone, JD
 * Kepler key/secret). The values are hidden in the original build and are not part of this copy,
 * so every getter answers "" (no key): callers then run without the third-party service, e.g.
 * MD5.desEncrypt returns its input unencrypted.
 */
public class SecretUtil {

    private static final String NO_KEY = "";

    public static String getQQAppKey(Context context) {
        return NO_KEY;
    }

    public static String getALIZMRZAppId(Context context) {
        return NO_KEY;
    }

    public static String getTaoBaoUnionAppId(Context context) {
        return NO_KEY;
    }

    public static String getTaoBaoUnionAppKey(Context context) {
        return NO_KEY;
    }

    public static String getTaoBaoUnionAdZone(Context context) {
        return NO_KEY;
    }

    public static String getJDKeplerKey(Context context) {
        return NO_KEY;
    }

    public static String getJDKeplerSecret(Context context) {
        return NO_KEY;
    }
}
