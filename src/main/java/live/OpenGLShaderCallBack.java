package live;

import android.graphics.Bitmap;

/**
 * Supplied by the app to DYLiveCore: the pictures and the shader texts the GL filters use.
 */
public interface OpenGLShaderCallBack {

    /**
     * The picture drawn while the camera image is hidden; cropped selects the landscape form.
     * The caller owns the returned bitmap.
     */
    Bitmap getFrameBitmap(boolean cropped);

    /**
     * The fragment shader text of a filter type.
     */
    String getShaderSource(int index);

    /**
     * The shader name of a filter type.
     */
    String getShaderName(int index);

    /**
     * DYLiveCore is released.
     */
    void onRelease();
}
