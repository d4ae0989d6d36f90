/*
 * Applies face-tracked effects and a full-frame animated sticker to each camera frame by chaining
 * several FaceEffectFilter passes and one StickerFilter pass, with each pass taking the texture
 * the previous one produced. setEffects registers this object with FilterManager for FACEEYE face
 * data, which arrives through update and is stored for the face passes. release unregisters it and
 * resets every pass. onOutputSizeChanged should run before setEffects, because setEffects forwards
 * the FrameInfo it stored. An optional timeout, counted from the last setEffects call, switches
 * everything off when it expires and reports that through the callback.
 */
package live.dy.gles.filter2;

import android.graphics.PointF;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import live.dy.DYFaceEffectCallback;
import live.dy.configuration.VideoConfiguration;
import live.recorder.data.FacePoints;
import live.recorder.data.FrameInfo;
import live.dy.gles.GLFilter;
import live.dy.gles.faceeffect.model.Placement;
import live.dy.observe.FilterManager;
import live.dy.observe.TaskRunner;

public class EffectFilter implements Observer, GLFilter {
    private static final int MAX_FACE_FILTERS = 4;

    private FrameInfo frameInfo;
    private DYFaceEffectCallback callback;
    /**
     * Fixed pool of four face passes created in the constructor; applyFaceEffects fills them by
     * index, so no more than four face effects are shown at once.
     */
    private LinkedList<FaceEffectFilter> faceEffectFilters;
    /**
     * Latest landmarks and face count from update; facePoints is null while FilterManager reports
     * no face.
     */
    private PointF[] facePoints;
    private int faceCount;

    private StickerFilter stickerFilter;
    /**
     * Milliseconds allowed per effect: -1 means no limit, 0 means effects are off and frames pass
     * through, and any positive value expires the effect after that long.
     */
    private long timeout = -1;
    /**
     * Set by applyFaceEffects, or by the first drawFrame while it is still -1; the timeout is
     * measured from it.
     */
    private long startTime = -1;
    private long lastUpdateTime = -1;

    private String effectPath = null;
    private String stickerPath = null;

    public EffectFilter() {
        faceEffectFilters = new LinkedList<>();
        if (faceEffectFilters != null) {
            for(int i = 0; i < 4; i ++) {
                faceEffectFilters.add(new FaceEffectFilter());
            }
        }

        stickerFilter = new StickerFilter();
    }

    @Override
    public void init() {
        if (faceEffectFilters != null) {
            for (FaceEffectFilter faceEffectFilter : faceEffectFilters) {
                faceEffectFilter.onInit();
            }
        }

        if (stickerFilter != null) {
            stickerFilter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height, FrameInfo frameInfo, VideoConfiguration videoConfig) {
        this.frameInfo = frameInfo;
        if (faceEffectFilters != null) {
            for (FaceEffectFilter faceEffectFilter : faceEffectFilters) {
                faceEffectFilter.onOutputSizeChanged(width, height, frameInfo, videoConfig);
            }
        }

        if (stickerFilter != null) {
            stickerFilter.onOutputSizeChanged(width, height, frameInfo, videoConfig);
        }
    }

    @Override
    public void destroy() {
        release();

        if (faceEffectFilters != null) {
            for (FaceEffectFilter faceEffectFilter : faceEffectFilters) {
                faceEffectFilter.onDestroy();
            }
        }


        if (stickerFilter != null) {
            stickerFilter.destroy();
        }

        // Shuts down the shared TaskRunner pool that StickerFilter.loadSticker uses for its
        // background frame decoding.
        TaskRunner.getInstance().shutdownPool();
    }


    @Override
    public int drawFrame(int textureId, float[] texMatrix) {
        int frameTexture = textureId;
        long currentTime = System.currentTimeMillis();

        // Example: with timeout 5000 and startTime 1000, drawing continues until currentTime
        // exceeds 6000. At 6001 the effect is released, the callback hears false once, and timeout
        // becomes 0 so later frames pass through unchanged.
        if (timeout != 0) {
            if (startTime == -1) {
                startTime = currentTime;
            }

            if (timeout != -1 && currentTime - startTime > timeout) {
                release();
                if (callback != null) {
                    callback.onEffectStateChanged(getEffectPath(), getStickerPath(), false);
                }
                timeout = 0;
            } else {
                // Enabled face passes run in list order, each taking the texture the previous one
                // produced; disabled passes are skipped and leave it unchanged.
                if (faceEffectFilters != null) {
                    for (FaceEffectFilter faceEffectFilter : faceEffectFilters) {
                        if (faceEffectFilter.isEnabled()) {
                            frameTexture = faceEffectFilter.drawToTexture(frameTexture, facePoints, faceCount);
                        }
                    }
                }

                // The sticker pass runs last in the chain, on whatever the face passes produced.
                if (stickerFilter != null) {
                    frameTexture = stickerFilter.drawToTexture(frameTexture, texMatrix);
                }
            }
        }
        return frameTexture;
    }

    /**
     * These GLFilter hooks do nothing here; this filter's only output is the texture drawFrame
     * returns, and getOutputTextures reports none.
     */
    @Override
    public void setPaused(boolean paused) {
    }

    @Override
    public void setExtraTextures(int[] textureIds) {
    }

    @Override
    public int[] getOutputTextures() {
        return new int[0];
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    /**
     * Stops face tracking updates and resets all effect filters.
     */
    public void release() {
        // Unregisters from FACEEYE updates before the passes are reset.
        FilterManager.getInstance().removeObserver(this, FilterManager.FilterType.FACEEYE);
        resetFaceEffectFilters();
        resetStickerFilter();

        System.gc();
        System.runFinalization();
        System.gc();
    }

    private void resetFaceEffectFilters() {
        if (faceEffectFilters != null) {
            for (FaceEffectFilter faceEffectFilter : faceEffectFilters) {
                faceEffectFilter.reset();
            }
        }
    }

    private void resetStickerFilter() {
        if (stickerFilter  != null) {
            stickerFilter.reset();
        }
    }

    public void setEffects(LinkedList<Placement> faceEffects, LinkedList<Placement> gestureEffects) {
        // Registration comes first so face data can flow while the passes load; frameInfo is
        // whatever onOutputSizeChanged stored last, and it is null if that method never ran.
        FilterManager.getInstance().addObserver(this, FilterManager.FilterType.FACEEYE);
        FilterManager.getInstance().setCameraInfo(frameInfo, FilterManager.FilterType.FACEEYE);

        // Sticker placements are applied before face placements; applyFaceEffects also restarts
        // the timeout clock.
        applyStickerEffects(gestureEffects);
        applyFaceEffects(faceEffects);
    }

    private void applyFaceEffects(LinkedList<Placement> faceEffects) {
        startTime = System.currentTimeMillis();
        this.resetFaceEffectFilters();

        // Placements pair with passes by index, up to the shorter list. For example, six
        // placements fill the four passes from the first four. A null placement leaves its pass as
        // reset.
        if (faceEffectFilters != null && faceEffects != null && faceEffects.size() != 0) {
            for (int i = 0; i < faceEffects.size() && i < faceEffectFilters.size(); i ++) {
                Placement faceEffect = faceEffects.get(i);
                FaceEffectFilter filter = faceEffectFilters.get(i);
                if (faceEffect != null) {
                    filter.loadFrames(faceEffect.anchor);
                    filter.setSticker(faceEffect.bounds);
                    filter.setEnabled(true);
                }
            }
        }
    }

    private void applyStickerEffects(LinkedList<Placement> gestureEffects) {
        this.resetStickerFilter();

        if (stickerFilter != null && gestureEffects != null && gestureEffects.size() != 0) {
            // Only the first gesture placement is used; its anchor is the StickerConfig whose
            // frames StickerFilter decodes.
            Placement placement = gestureEffects.get(0);
            if (placement != null) {
                stickerFilter.loadSticker(placement.anchor);
            }
        }
    }

    // Names the renderer calls these by.
    public void setSrt(String stickerPath) { setStickerPath(stickerPath); }
    /**
     * The argument becomes timeout, in milliseconds, since drawFrame compares it against
     * System.currentTimeMillis differences.
     */
    public void setEffectHandle(long timeout) { setTimeout(timeout); }
    public void setFaceEffectCallback(DYFaceEffectCallback callback) { setCallback(callback); }
    public void setLoadedOutputs(LinkedList<Placement> faceEffects, LinkedList<Placement> gestureEffects) { setEffects(faceEffects, gestureEffects); }
    public void clearEffect() { release(); }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setCallback(DYFaceEffectCallback callback) {
        this.callback = callback;
    }

    public String getEffectPath() {
        return effectPath;
    }

    public void setEffectPath(String effectPath) {
        this.effectPath = effectPath;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any non-null data must be a FacePoints, or the cast throws ClassCastException.
        FacePoints fps = (FacePoints) data;
        if (fps == null) {
            facePoints = null;
            // The callback is notified on every update, not only when the face state changes.
            if (callback != null) {
                callback.onFaceDetected(false);
            }
        } else {
            facePoints  = fps.points;
            // faceCount is taken from fps.height and is passed with facePoints to each enabled
            // face pass.
            faceCount = fps.height;
            if (callback != null) {
                callback.onFaceDetected(true);
            }
        }
    }
}
