/*
 * Static entry points into the native "blur" library. One call passes the pixel arrays, matrix, w,
 * h and r straight to native code. Another fetches a shader string for a type code after remapping
 * that code.
 */
package live.blur;

public class BlurJni {

    static {
        // This runs once, when the class is initialized. If the library cannot be loaded, class
        // initialization fails and none of the native calls can run.
        System.loadLibrary("blur");
    }

    public static void blurPixels(byte[] pixData, byte[] pixDataY, byte[] pixDataUV, int[] matrix, int w, int h, int r) {
        jniBlurPixels(pixData, pixDataY, pixDataUV, matrix, w, h, r);
    }

    /**
     * Codes 0 to 5 are permuted before reaching native code: 0 to 0, 2 to 1, 4 to 2, 1 to 3, 5 to
     * 4, 3 to 5. Any other value, such as 7 or -1, passes through unchanged, so getShader(4) asks
     * native code for entry 2.
     */
    public static String getShader(int type) {
        String shader;
        if (type == 0) {
            shader = jniShaderDesData(0);
        } else if (type == 2) {
            shader = jniShaderDesData(1);
        } else if (type == 4) {
            shader = jniShaderDesData(2);
        } else if (type == 1) {
            shader = jniShaderDesData(3);
        } else if (type == 5) {
            shader = jniShaderDesData(4);
        } else if (type == 3) {
            shader = jniShaderDesData(5);
        } else {
            shader = jniShaderDesData(type);
        }
        return shader;
    }

    public static String a(int type) {
        return getShader(type);
    }

    // Other names callers use for blurPixels.
    public static void applyBlur(byte[] pixData, byte[] pixDataY, byte[] pixDataUV, int[] matrix, int w, int h, int r) {
        blurPixels(pixData, pixDataY, pixDataUV, matrix, w, h, r);
    }

    public static void a(byte[] pixData, byte[] pixDataY, byte[] pixDataUV, int[] matrix, int w, int h, int r) {
        blurPixels(pixData, pixDataY, pixDataUV, matrix, w, h, r);
    }


    /**
     * Every blur overload ends here with its arguments untouched.
     */
    private static native void jniBlurPixels(byte[] pixData, byte[] pixDataY,
                                             byte[] pixDataUV, int[] matrix, int w, int h, int r);


    private static native String jniShaderDesData(int type);

}
