/*
 * Plays a numbered PNG sequence as a GL filter. bindItem resets state and, when the item has
 * frames, sizes the frames array and queues a single-thread task that decodes the files in order.
 * Loading frame 0 marks the effect initialized and queues its texture upload, after which ready is
 * true. Each draw calls advanceFrame, which swaps the next decoded bitmap into textures[0] once
 * frameDuration has passed, loops back to frame 0, and lowers alpha while a fade is set. frames
 * and textures are shared between the loader thread and drawing and are changed under lock.
 */
package live.gl.magic.effect;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import live.DYLiveCore;
import live.gl.effectinterface.FaceEffectCallback;
import live.gl.magic.BaseMagicFilter;
import live.gl.magic.TextureLoader;
import live.gl.magic.geometry.EffectItem;
import live.gl.magic.util.TextureUtil;

public class FrameSequenceEffect extends BaseMagicFilter {
    private static final boolean debug = false;

    protected Bitmap[] frames;
    /**
     * Four texture entries, -1 meaning unused; index 0 holds the current frame.
     */
    protected int[] textures = null;
    protected int[] textureLocations = null;
    protected int alphaLocation;
    protected float alpha = 1.0f;
    protected float fadeStep = 0.0f;

    protected EffectItem item;
    protected final Object lock = new Object();

    //  비동기 로딩 관련
    private ExecutorService executor;
    private Future<Integer> loadTask;
    private Bitmap currentBitmap;

    public FaceEffectCallback callback;
    private boolean active;
    boolean ready = false;
    private long lastFrameTime;
    private int frameIndex = 0;
    private final boolean enabled;

    FrameSequenceEffect() {
        enabled = false;
        this.active = false;

    }

    FrameSequenceEffect(String vertexCode, String fragCode) {
        super(vertexCode, fragCode);
        enabled = false;
        this.active = false;

    }


    public void bindItem(EffectItem item) {
        this.item = item;
        reset();
    }

    protected TimerCallback finishCallback;

    public void setActive(boolean newActive) {
        active = newActive;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * A loader still running keeps going, but loadFrame then finds frames null and stores nothing.
     * item is cleared last, so bindItem is needed before playing again.
     */
    public void release() {
        initialized = false;

        // 비동기 로딩 작업 취소
        cancelLoading();

        finishCallback = null;

        // 프레임 메모리 해제
        synchronized (lock) {
            if (frames != null) {
                for (Bitmap frame : frames) {
                    if (frame != null && !frame.isRecycled()) {
                        frame.recycle();
                    }
                }
            }
            frames = null;

            // 텍스처 삭제
            if (textures != null) {
                GLES20.glDeleteTextures(4, textures, 0);
            }
        }

        item = null;
    }


    /**
     * A true result also rewinds to frame 0, restores full alpha and clears any fade.
     */
    public boolean isPlayable() {
        if (initialized && frames != null && frames.length > 0) {
            frameIndex = 0;
            alpha = 1.0f;
            fadeStep = 0.0f;
            return true;
        }

        return false;
    }

    @Override
    public void restart() {
        super.restart();
        reset();
    }


    protected void onReset() {
    }

    /**
     * glGetUniformLocation needs a valid program and GL context. The executor is rebuilt here if
     * stop has shut it down, and onReset runs last so subclasses see the fresh arrays.
     */
    public void reset() {
        frameIndex = 0;
        initialized = false;
        // 사용하지 않는 텍스처 슬롯은 -1
        textures = new int[]{-1, -1, -1, -1};
        textureLocations = new int[]{-1, -1, -1, -1};
        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");

        ready = false;
        alpha = 1.0f;
        fadeStep = 0.0f;
        lastFrameTime = System.currentTimeMillis();

        // 일반 큐 초기화
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }

        if (item != null && item.frames > 0) {
            allocateFrames();
        }
        onReset();
    }

    @Override
    public void stop() {
        super.stop();
        shutdownExecutor();
    }


    private void allocateFrames() {
        synchronized (lock) {
            frames = new Bitmap[item.frames];
        }
        startLoading();
    }

    private void startLoading() {
        // The earlier task is cancelled without interruption, and the new one is queued on the
        // same single thread, so it starts only after the old one returns.
        if (loadTask != null && !loadTask.isDone()) {
            loadTask.cancel(false);
        }

        loadTask = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return loadAllFrames();
            }


            public Integer loadAllFrames() throws Exception {
                if (item != null) {
                    int frames = item.frames;
                    for (int i = 0; i < frames; i++) {
                        // Checking the interrupt between files lets shutdownExecutor's
                        // cancel(true) stop loading after the current frame.
                        if (Thread.currentThread().isInterrupted()) {
                            return 0;
                        }
                        loadFrame(i);
                    }
                }
                return 0;
            }
        });


    }

    // 작업 취소
    private void cancelLoading() {
        if (loadTask != null && !loadTask.isDone()) {
            loadTask.cancel(false);  // 실행 중인 작업을 강제로 중지하지는 않음
        }
    }


    // Executor 종료
    private void shutdownExecutor() {
        // 모든 작업 즉시 중지 필요시
        if (loadTask != null && !loadTask.isDone()) {
            loadTask.cancel(true);  // 실행 중인 작업 강제 중지
        }

        if (executor != null) {
            // 모든 작업 중단 및 스레드 종료 요청
            executor.shutdownNow();
            executor = null;  // 참조 제거
        }
    }


    protected void loadFrame(int index) {
        // For item.path face_effect/effect/heart/spark, folder spark and index 7 this gives
        // face_effect/effect/heart/spark/spark_007.png.
        String filePath = String.format(item.path + "/" + item.folderName + "_%03d" + ParamKeys.PNG_EXT, index);
        try {
            synchronized (lock) {
                // 메모리 해제 후에는 로드하지 않도록 객체 유무 체크
                if (frames != null) {

                    // 프레임 로드
                    currentBitmap = TextureUtil.loadFileBitmap(DYLiveCore.getInstance().getContext(), filePath);

                    // 배열 프레임 로드..
                    frames[index] = currentBitmap;
                }
            }
        } catch (Exception e) {
            // A failed file is reported and skipped, leaving its entry null; advanceFrame does not
            // step past an entry that is still null.
            if (callback != null) {
                callback.onError(e, e.getMessage());
            }
        }

        if (index == 0) {
            initialized = true;
            // The field is copied to a local because later frames may overwrite currentBitmap
            // before the queued Runnable runs.
            final Bitmap firstFrame = currentBitmap;
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        // 첫 번째 프레임 처리
                        frames[0] = firstFrame;
                        // The upload goes through runOnDraw instead of calling GL on the loader
                        // thread; ready turns true only once it has run.
                        textures[0] = TextureLoader.loadTexture(firstFrame, textures[0], false);
                        ready = true;
                    }
                }
            });
        }
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        draw();
    }

    @Override
    protected void onPostDraw() {
        releaseGl();
        super.onPostDraw();
    }

    @Override
    public void draw() {
        super.draw();
        advanceFrame();
    }

    protected void advanceFrame() {
        // Does nothing without an item. The wrap below keeps frameIndex under item.frames, so this
        // check only guards a changed item.
        if (item == null || frameIndex >= item.frames) {
            return;
        }

        GLES20.glUniform1f(alphaLocation, alpha);
        // The step needs strictly more than frameDuration: with 50 ms frames and draws every 16 ms
        // the frame changes about every fourth draw, at 64 ms. If the next bitmap is not loaded
        // yet, frameIndex and lastFrameTime stay, so the next draw retries.
        long currentTime = System.currentTimeMillis();
        // 프레임 시간 체크
        if (currentTime - lastFrameTime > item.frameDuration) {

            synchronized (lock) {
                Bitmap frame = frames[frameIndex];

                if (frame != null && !frame.isRecycled()) {
                    textures[0] = TextureLoader.loadTexture(frame, textures[0], false);
                    frameIndex++;

                    if (frameIndex >= item.frames) {
                        frameIndex = 0;
                    }
                    lastFrameTime = currentTime;
                }
            }

            // The fade steps once per elapsed frame period even when the frame did not change.
            // Once alpha drops below zero it is clamped, the fade stops and finishCallback fires
            // once.
            if (fadeStep > 0.0f) {
                alpha -= fadeStep;
                if (alpha < 0.0f) {
                    alpha = 0.0f;
                    fadeStep = 0.0f;
                    if (finishCallback != null) {
                        finishCallback.onComplete();
                    }
                }
            }
        }
    }

    @Override
    public void releaseGl() {
        super.releaseGl();
    }

    public int processPoints(final int textureId, final PointF[] ptCloud, final int buffId) {
        return getOutputTexture(textureId);
    }

    public void setCallback(FaceEffectCallback callback) {
        this.callback = callback;
    }

    /**
     * Turns a duration into a per-step decrement: frameDuration 40 and duration 2000 give 0.02, so
     * alpha reaches zero after about 50 frame periods, near 2000 ms. Without an item nothing
     * changes.
     */
    public void setFadeDuration(float duration) {
        if (item != null) {
            fadeStep = item.frameDuration / duration;
        }
    }


    private void handleMessage(String getMsg) {
    }
}
