package live.gl.magic;

import javax.microedition.khronos.opengles.GL10;

import live.RecordEngine;

/**
 * What the device's GPU allows the beauty filters, read once from the GL context when a surface
 * is created, and the default beauty values of the settings screens (0 to 100 each).
 */
public class MagicFilterParam {
    private static final String TAG = "ZC_JAVA_MagicFilterParam";

    /** GL_RENDERER of the device, empty before initParams. */
    public static String gpuName = "";
    /** GL_MAX_TEXTURE_SIZE of the device, 0 before initParams. */
    public static int maxTextureSize = 0;

    private static final int DEFAULT_R = 50;
    private static final int DEFAULT_G = 50;
    private static final int DEFAULT_B = 50;
    private static final int DEFAULT_A = 50;

    /**
     * Reads the GPU's name and texture limit; needs the GL thread's context.
     */
    public static void initParams(GL10 gl) {
        if (gl == null) {
            return;
        }
        String renderer = gl.glGetString(GL10.GL_RENDERER);
        gpuName = renderer == null ? "" : renderer;
        int[] size = new int[1];
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, size, 0);
        maxTextureSize = size[0];
        RecordEngine.logInfo(TAG, "gpu:" + gpuName + ", maxTextureSize:" + maxTextureSize);
    }

    /**
     * Older GPUs (Mali-400 series, PowerVR SGX, Adreno 2xx) get the simpler beauty shader.
     */
    public static boolean isFallbackNeeded() {
        String name = gpuName.toLowerCase();
        return name.contains("mali-4") || name.contains("powervr sgx") || name.contains("adreno (tm) 2");
    }

    /**
     * A 1280x720 preview is used when the GPU is known, is not one of the older ones and takes
     * textures of at least 2048 pixels.
     */
    public static boolean isHighResolutionEnabled() {
        return maxTextureSize >= 2048 && !isFallbackNeeded();
    }

    public static int getDefaultR() {
        return DEFAULT_R;
    }

    public static int getDefaultG() {
        return DEFAULT_G;
    }

    public static int getDefaultB() {
        return DEFAULT_B;
    }

    public static int getDefaultA() {
        return DEFAULT_A;
    }

    /**
     * The four parameters of the magic (skin tone) filter start at the beauty defaults.
     */
    public static int getFirstParam() {
        return DEFAULT_R;
    }

    public static int getSecondParam() {
        return DEFAULT_G;
    }

    public static int getThirdParam() {
        return DEFAULT_B;
    }

    public static int getFourthParam() {
        return DEFAULT_A;
    }
}
