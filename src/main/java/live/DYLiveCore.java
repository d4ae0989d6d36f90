/*
 * Keeps one process-wide holder for a Context, a mask bitmap, an overlay bitmap and a shader
 * callback, all set together by init. The bitmap getters return what init stored, while the shader
 * and frame getters forward to the callback and return null until one is set. release recycles the
 * bitmaps not yet recycled and tells the callback to release, but leaves the fields set, so
 * getters still return the recycled bitmaps until init runs again.
 */
package live;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 直播核心
 */
public class DYLiveCore {
    public static final float BEAUTY_RATIO_C = 0.36f;
    public static final float BEAUTY_RATIO_E = 0.18f;
    public static final float BEAUTY_RATIO_D = 0.81f;
    public static final float BEAUTY_RATIO_B = 0.31f;

    /**
     * Public and static, so setEnabled and direct writes change it for every caller, not only
     * through the singleton.
     */
    public static boolean enabled = true;


    private static DYLiveCore instance;
    private static boolean debugEnabled = false;


    private Context context;
    private Bitmap overlayBitmap;
    private Bitmap maskBitmap;

    private OpenGLShaderCallBack shaderCallback;

    /**
     * Creates the instance lazily and re-checks under the class lock so concurrent first calls
     * create only one instance.
     */
    public static DYLiveCore getInstance() {
        if (instance == null) {
            synchronized (DYLiveCore.class) {
                if (instance == null) {
                    instance = new DYLiveCore();
                }
            }
        }

        return instance;
    }

    /**
     * Replaces all four references at once; a null callback makes the shader and frame getters
     * return null.
     */
    public void init(Context context, Bitmap maskBitmap, Bitmap overlayBitmap, OpenGLShaderCallBack shaderCallback) {
        this.context = context;
        this.maskBitmap = maskBitmap;
        this.overlayBitmap = overlayBitmap;
        this.shaderCallback = shaderCallback;

    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public Context getContext() {
        return context;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public Bitmap getProcessedBitmap(boolean enableFilterPic) {
        return shaderCallback!=null?shaderCallback.getFrameBitmap(enableFilterPic):null;
    }

    public Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    /**
     * getShaderString returns the callback's getShaderSource, and getShaderSource returns its
     * getShaderName.
     */
    public String getShaderString(int type) {
        return shaderCallback!=null?shaderCallback.getShaderSource(type):null;
    }

    public String getShaderSource(int type){
        return shaderCallback!=null?shaderCallback.getShaderName(type):null;
    }

    public void release() {
        // Each bitmap is checked first, so calling release twice does not recycle a bitmap again.
        if (maskBitmap != null && !maskBitmap.isRecycled()){
            maskBitmap.recycle();
        }

        if (overlayBitmap != null && !overlayBitmap.isRecycled()){
            overlayBitmap.recycle();
        }

        if (shaderCallback!=null){
            shaderCallback.onRelease();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
