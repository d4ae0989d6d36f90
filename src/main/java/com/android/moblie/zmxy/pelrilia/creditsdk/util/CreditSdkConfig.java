package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Settings of the credit SDK: the open API gateway, the names the face steps log and request under,
 * the app id and the liveness model shipped in assets.
 */
public class CreditSdkConfig {

    private static final String BASE_URL = "https://zmopenapi.zmxy.com.cn/openapi.do";
    private static final String FACE_DETECT_NAME = "FaceDetect";
    private static final String FACE_AUTH_NAME = "FaceAuth";
    private static final String MODEL_ASSET = "model";

    /** "default" until the host app sets its own id. */
    private static String appId = "default";

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static String getFaceDetectName() {
        return FACE_DETECT_NAME;
    }

    public static String getFaceAuthName() {
        return FACE_AUTH_NAME;
    }

    public static boolean isValidAppId() {
        return !TextUtils.isEmpty(appId) && !"default".equals(appId);
    }

    /**
     * The liveness model's bytes from assets; null when the asset can't be read.
     */
    public static byte[] loadModelAsset(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(MODEL_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.get().e("CreditSdkConfig", "load model failed: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
