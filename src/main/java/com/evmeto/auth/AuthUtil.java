/*
 * Produces signed request addresses through the native library "Auth", exposed through one lazily
 * created shared instance. The static initializer records whether the library loaded, buildAuthUrl
 * calls the native makeUrl only when it did, and getSign forwards the same eight arguments to
 * buildAuthUrl unchanged.
 */
package com.evmeto.auth;

public class AuthUtil {
    private static AuthUtil authUtil = null;

    private AuthUtil() {
    }

    /**
     * The method itself is synchronized on the class, so the inner locked null check runs while
     * that lock is already held.
     */
    public static synchronized AuthUtil getInstance() {
        if (authUtil == null) {
            synchronized (AuthUtil.class) {
                if (authUtil == null) {
                    authUtil = new AuthUtil();
                }
            }
        }
        return authUtil;
    }

    private static boolean loaded;

    static {
        // Without the library every address is built unsigned (empty), so the app still runs.
        try {
            System.loadLibrary("Auth");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
    }

    /**
     * 通过本地库生成带签名的地址
     */
    public synchronized String buildAuthUrl(String rid, String rt, String uid, String gid, String[] param, String[] paramValue, String appId,
                                            boolean isPC) {
        // Synchronized on the shared instance, so concurrent callers reach the native signer one
        // at a time.
        return loaded ? makeUrl(rid, rt, uid, gid, param, paramValue, appId, isPC) : "";
    }

    public String getSign(String rid, String rt, String uid, String gid, String[] param, String[] paramValue, String appId,
                          boolean isPC) {
        return buildAuthUrl(rid, rt, uid, gid, param, paramValue, appId, isPC);
    }

    private native String makeUrl(String rid, String rt, String uid, String gid, String[] param, String[] paramValue, String appId,
                                  boolean isPC);

}
