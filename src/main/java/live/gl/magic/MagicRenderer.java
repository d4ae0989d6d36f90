package live.gl.magic;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import live.RecordEngine;
import live.gl.GLCameraView;
import live.gl.effectinterface.FaceEffectCallback;
import live.gl.magic.effect.EffectLoader;
import live.gl.magic.effect.EffectManager;

/**
 * Base of the camera renderer: the sizes of surface, preview and image, the chosen beauty filter
 * (filterType and filter) with its levels, and the face effect (effectFilter) with its callback.
 * Filter changes are made on the GL thread through the view's queueEvent.
 */
public abstract class MagicRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "ZC_JAVA_MagicRenderer";

    protected final Context context;
    protected final GLCameraView surfaceView;

    /** Quad buffers of the camera pass. */
    protected final FloatBuffer vertexBuffer;
    protected final FloatBuffer textureBuffer;

    /** The external camera texture; -1 when none exists. */
    protected int cachedTexture = -1;

    protected int surfaceWidth;
    protected int surfaceHeight;
    protected int previewWidth;
    protected int previewHeight;
    protected int imageWidth = -1;
    protected int imageHeight = -1;

    /** Selected beauty filter: 0 none, 4 lookup-table colour filter, others the beauty level filter. */
    protected int filterType;
    protected BaseMagicFilter filter;

    /** Beauty levels of the camera pass (0..100). */
    protected int beautyLevel;
    protected int whiteningLevel;

    /** Face smoothing ramps (current values) and their targets, 0..1. */
    protected float smoothLevel;
    protected float smoothLevelCopy;
    protected float slimLevel;
    protected float slimLevelCopy;

    protected boolean faceEffectEnabled;
    protected boolean extraFilterEnabled;

    /** The face effect, and whether one is loaded and may play. */
    protected EffectManager effectFilter;
    protected volatile boolean filterReady;
    protected FaceEffectCallback faceCallback;

    /** 0 portrait, 1 landscape: the layout the filters are sized for. */
    protected int intensity;

    private String lookupName;
    private int[] filterValues;
    private int strength = 100;

    public MagicRenderer(Context context, GLCameraView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
        vertexBuffer = ByteBuffer.allocateDirect(FlipTransform.VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(FlipTransform.VERTICES).position(0);
        textureBuffer = ByteBuffer.allocateDirect(FlipTransform.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(FlipTransform.TEXTURE_NO_ROTATION).position(0);
    }

    /**
     * Sizes the beauty filter to the surface and the image.
     */
    protected void updateFilterParams() {
        if (filter != null) {
            filter.setOutputSize(surfaceWidth, surfaceHeight);
            filter.setInputSize(previewWidth, previewHeight);
            if (imageWidth > 0 && imageHeight > 0) {
                filter.initFramebuffers(imageWidth, imageHeight);
            }
        }
    }

    /**
     * The renderer is done: the face effect stops and no more reports go out.
     */
    public void onFilterReady() {
        filterReady = false;
        faceEffectEnabled = false;
        faceCallback = null;
    }

    public void release() {
        onFilterReady();
    }

    /**
     * Background frames are handled by the camera renderer; here nothing more happens.
     */
    public void onPause() {
    }

    protected void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setFilterType(int type) {
        setFilter(type);
    }

    /**
     * Replaces the beauty filter on the GL thread; the last name, values and strength are
     * applied to the new one.
     */
    public void setFilter(final int type) {
        filterType = type;
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.destroy();
                    filter = null;
                }
                if (type == 0) {
                    return;
                }
                BaseMagicFilter newFilter = type == 4 ? new MagicBeautyFilter() : new BeautyLevelFilter(context);
                newFilter.init();
                filter = newFilter;
                if (lookupName != null) {
                    filter.setLookupName(lookupName);
                }
                if (filterValues != null) {
                    filter.setParams(filterValues);
                }
                filter.setOpacity(strength);
                updateFilterParams();
            }
        });
        surfaceView.requestRender();
    }

    public void clearFilter() {
        setFilter(0);
    }

    /**
     * Chooses the colour lookup table by name.
     */
    public void setFilterParams(String name) {
        lookupName = name;
        if (filter != null) {
            filter.setLookupName(name);
        }
    }

    public void setFilterValues(int[] values) {
        filterValues = values;
        if (filter != null) {
            filter.setParams(values);
        }
    }

    /**
     * Opacity of the colour filter, percent.
     */
    public void setStrength(int strength) {
        this.strength = strength;
        if (filter != null) {
            filter.setOpacity(strength);
        }
    }

    /**
     * Loads a face effect (type "sticker" for stickers, any other for effects) on the GL thread
     * and lets it play; the callback hears of loading, errors and the face. A null or empty name
     * stops the current effect.
     */
    public void setFaceEffect(final String name, final String type, final long id, final long priority, final FaceEffectCallback callback) {
        faceCallback = callback;
        if (name == null || name.length() == 0) {
            filterReady = false;
            return;
        }
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (effectFilter == null) {
                    effectFilter = EffectManager.getInstance();
                }
                try {
                    if ("sticker".equalsIgnoreCase(type)) {
                        EffectLoader.loadSticker(effectFilter, name, String.valueOf(id));
                    } else {
                        EffectLoader.loadEffect(effectFilter, name, String.valueOf(id));
                    }
                    effectFilter.setCallback(callback);
                    effectFilter.getTimer().reset();
                    filterReady = true;
                    if (callback != null) {
                        callback.onResult(name, "", true);
                    }
                } catch (Exception e) {
                    RecordEngine.logError(TAG, "setFaceEffect " + name + ": " + e.getMessage());
                    filterReady = false;
                    if (callback != null) {
                        callback.onError(e, e.getMessage());
                    }
                }
            }
        });
    }

    public boolean isFaceModeEnabled() {
        return faceEffectEnabled;
    }

    public float getBlurParam() {
        return filter != null ? filter.getBlurSize() : 0f;
    }

    public float getWhiteParam() {
        return filter != null ? filter.getWhitenLevel() : 0f;
    }

    public float getSaturateParam() {
        return filter != null ? filter.getSmoothLevel() : 0f;
    }

    public float getContrastParam() {
        return filter != null ? filter.getContrastLevel() : 0f;
    }

    public void setBlurParam(int level) {
        if (filter != null) {
            filter.setBlurSize(level);
        }
    }

    public void setWhiteParam(int level) {
        whiteningLevel = level;
        if (filter != null) {
            filter.setWhitenLevel(level);
        }
    }

    public void setSaturateParam(int level) {
        if (filter != null) {
            filter.setSmoothLevel(level);
        }
    }

    public void setContrastParam(int level) {
        if (filter != null) {
            filter.setContrastLevel(level);
        }
    }

    /**
     * Beauty level of the camera pass, 0..100.
     */
    public void setBeautyParam(int level) {
        beautyLevel = level;
    }

    public void setGaussParam(int level) {
        if (filter != null) {
            filter.setSmooth(level);
        }
    }

    public void setSkinParam(int level) {
        if (filter != null) {
            filter.setRuddy(level);
        }
    }

    public void setBlurParamParam(int level) {
        if (filter != null) {
            filter.setWhitening(level);
        }
    }

    /**
     * Extra (blur) filtering of the camera frames is on while the radius is positive.
     */
    public void setBlurRadiusParam(int radius) {
        extraFilterEnabled = radius > 0;
    }

    /**
     * Target of the face smoothing ramp, 0..100.
     */
    public void setFaceParam(int level) {
        slimLevel = level / 100.0f;
    }

    /**
     * Target of the eye ramp, 0..100.
     */
    public void setEyeParam(int level) {
        slimLevelCopy = level / 100.0f;
    }

    public void setSwitchFaceParam(boolean opened) {
        faceEffectEnabled = opened;
    }

    public void setEnableFaceEyeParam(boolean opened) {
        faceEffectEnabled = opened;
    }
}
