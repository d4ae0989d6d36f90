/*
 * Overlays an animated PNG sticker sequence onto a video texture, placed either from face
 * landmarks or from a fixed sticker position. loadFrames decodes the frame bitmaps on a background
 * task while holding the lock, and sets ready once the loop finishes. Each drawToTexture call then
 * uploads the current bitmap, advancing one frame per configured duration. It sets the uniforms
 * for one face slot and draws the input and sticker into the filter's own framebuffer. The shader
 * has five face slots, but drawToTexture fills only slot 0, and reset cancels loading, deletes the
 * sticker texture and empties the bitmap list.
 */
package live.dy.gles.filter2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import live.dy.DYLiveCoreInstance;
import live.dy.configuration.VideoConfiguration;
import live.recorder.data.FrameInfo;
import live.dy.gles.BaseFilter;
import live.dy.gles.faceeffect.io.BitmapLoader;
import live.dy.gles.faceeffect.model.StickerConfig;
import live.dy.gles.faceeffect.model.StickerInfo;
import live.dy.gles.filter.util.LandmarkIndex;
import live.dy.gles.filter.util.PointUtils;
import live.dy.gles.utils.GlUtils;
import live.dy.task.TaskRunner;

/**
 * Render-thread state (uniform locations, sticker texture, animation counters) is shared with a
 * loader thread that fills frames and sets ready; the ReentrantLock guards the frames list between
 * them.
 */
public class FaceEffectFilter extends BaseFilter {

    protected int positionLoc;
    protected int texCoordLoc;
    protected int inputTextureLoc;
    protected int inputTexture2Loc;
    protected int faceCountLoc;
    protected int flipStickerLoc;

    protected int alphaLoc;

    protected int frameTexture;
    /**
     * One location per shader face slot; the five entries match the uniforms alignPoint0..4,
     * size0..4 and rotateMatrix0..4 looked up in onInit.
     */
    protected int[] alignPointLocs = {-1, -1, -1, -1, -1};
    protected int[] sizeLocs = {-1, -1, -1, -1, -1};
    protected int[] rotateMatrixLocs = {-1, -1, -1, -1, -1};

    protected float alpha = 1.f;

    /**
     * Written by the loader thread and read by the render thread, hence volatile; it stays false
     * until a load loop runs to completion.
     */
    private volatile boolean ready = false;
    /**
     * Set by reset so a running load task stops at its next check, before or after decoding a
     * bitmap.
     */
    private volatile boolean cancelled = false;
    private boolean enabled = false;

    protected LinkedList<Bitmap> frames;
    /**
     * Scratch 4x4 matrix rebuilt by both uniform-update methods on every draw, so its contents
     * never carry over between frames.
     */
    float[] matrix = new float[16];

    /**
     * Stay 0 until onOutputSizeChanged receives a FrameInfo; until then ratio is 0/0 and the
     * sticker geometry becomes NaN.
     */
    private int frameHeight = 0;
    private int frameWidth = 0;

    private ReentrantLock lock = new ReentrantLock();

    /**
     * Animation state: frameIndex is the next bitmap to upload, and the two time fields feed
     * isIntervalElapsed.
     */
    private int frameIndex = 0;
    private long elapsedMillis = 0;
    private long lastTimeMillis = -1;

    private StickerConfig config;
    private StickerInfo sticker;

    public FaceEffectFilter() {
        // For each slot i below faceCnt, the shader mirrors x, multiplies by rotateMatrix i and
        // tests the point against a box of size i centred on alignPoint i. Points inside the box
        // map to 0..1 sticker coordinates; with centre (0.5,0.5) and size (0.2,0.1), x=0.45 maps
        // to (0.45-0.5+0.1)/0.2=0.25. The sticker colour is composited over the frame, then mixed
        // in by alpha.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "            precision highp float;\n    varying highp vec2 textureCoordinate;\n\n    uniform sampler2D inputImageTexture;\n    uniform sampler2D inputImageTexture2;\n\n    uniform int faceCnt;\n    uniform int flipSticker;\n    uniform int mirrorSticker;\n    uniform vec2 alignPoint0;\n    uniform vec2 alignPoint1;\n    uniform vec2 alignPoint2;\n    uniform vec2 alignPoint3;\n    uniform vec2 alignPoint4;\n    uniform vec2 size0;\n    uniform vec2 size1;\n    uniform vec2 size2;\n    uniform vec2 size3;\n    uniform vec2 size4;\n    uniform mat4 rotateMatrix0;\n    uniform mat4 rotateMatrix1;\n    uniform mat4 rotateMatrix2;\n    uniform mat4 rotateMatrix3;\n    uniform mat4 rotateMatrix4;\n    uniform float alpha;\n\n    vec4 blendNormal(vec4 c1, vec4 c2) {\n        vec4 outputColor;\n        outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n        outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n        outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n        outputColor.a = c1.a + c2.a * (1.0 - c1.a);\n        return outputColor;\n    }\n\n    void main() {\n        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n        if (faceCnt < 1) {\n            return;\n        }\n        if (faceCnt > 0) {\n            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n            originCoord = rotateMatrix0 * originCoord;\n            if (originCoord.x <= (alignPoint0.x + size0.x * 0.5) && originCoord.x > (alignPoint0.x - size0.x * 0.5) &&\n                    originCoord.y <= (alignPoint0.y + size0.y * 0.5) && originCoord.y > (alignPoint0.y - size0.y * 0.5)) {\n                float x_coord = (originCoord.x - alignPoint0.x + size0.x * 0.5) / size0.x;\n                float y_coord;\n                if (originCoord.y > alignPoint0.y) {\n                    y_coord = (originCoord.y - alignPoint0.y + size0.y * 0.5) / size0.y;\n                } else {\n                    y_coord = (originCoord.y - alignPoint0.y + size0.y * 0.5) / size0.y;\n                }\n                vec2 coordUse;            if (flipSticker == 1) {\n                    coordUse = vec2(x_coord, 1.0 - y_coord);\n                } else {\n                    coordUse = vec2(x_coord, y_coord);\n                }\n                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n            }\n        }\n        if (faceCnt > 1) {\n            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n            originCoord = rotateMatrix1 * originCoord;\n            if (originCoord.x <= (alignPoint1.x + size1.x * 0.5) && originCoord.x > (alignPoint1.x - size1.x * 0.5) &&\n                    originCoord.y <= (alignPoint1.y + size1.y * 0.5) && originCoord.y > (alignPoint1.y - size1.y * 0.5)) {\n                float x_coord = (originCoord.x - alignPoint1.x + size1.x * 0.5) / size1.x;\n                float y_coord;\n                if (originCoord.y > alignPoint1.y) {\n                    y_coord = (originCoord.y - alignPoint1.y + size1.y * 0.5) / size1.y;\n                } else {\n                    y_coord = (originCoord.y - alignPoint1.y + size1.y * 0.5) / size1.y;\n                }\n                vec2 coordUse;            if (flipSticker == 1) {\n                    coordUse = vec2(x_coord, 1.0 - y_coord);\n                } else {\n                    coordUse = vec2(x_coord, y_coord);\n                }\n                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n            }\n        }\n        if (faceCnt > 2) {\n            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n            originCoord = rotateMatrix2 * originCoord;\n            if (originCoord.x <= (alignPoint2.x + size2.x * 0.5) && originCoord.x > (alignPoint2.x - size2.x * 0.5) &&\n                    originCoord.y <= (alignPoint2.y + size2.y * 0.5) && originCoord.y > (alignPoint2.y - size2.y * 0.5)) {\n                float x_coord = (originCoord.x - alignPoint2.x + size2.x * 0.5) / size2.x;\n                float y_coord;\n                if (originCoord.y > alignPoint2.y) {\n                    y_coord = (originCoord.y - alignPoint2.y + size2.y * 0.5) / size2.y;\n                } else {\n                    y_coord = (originCoord.y - alignPoint2.y + size2.y * 0.5) / size2.y;\n                }\n                vec2 coordUse;            if (flipSticker == 1) {\n                    coordUse = vec2(x_coord, 1.0 - y_coord);\n                } else {\n                    coordUse = vec2(x_coord, y_coord);\n                }\n                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n            }\n        }\n        if (faceCnt > 3) {\n            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n            originCoord = rotateMatrix3 * originCoord;\n            if (originCoord.x <= (alignPoint3.x + size3.x * 0.5) && originCoord.x > (alignPoint3.x - size3.x * 0.5) &&\n                    originCoord.y <= (alignPoint3.y + size3.y * 0.5) && originCoord.y > (alignPoint3.y - size3.y * 0.5)) {\n                float x_coord = (originCoord.x - alignPoint3.x + size3.x * 0.5) / size3.x;\n                float y_coord;\n                if (originCoord.y > alignPoint3.y) {\n                    y_coord = (originCoord.y - alignPoint3.y + size3.y * 0.5) / size3.y;\n                } else {\n                    y_coord = (originCoord.y - alignPoint3.y + size3.y * 0.5) / size3.y;\n                }\n                vec2 coordUse;            if (flipSticker == 1) {\n                    coordUse = vec2(x_coord, 1.0 - y_coord);\n                } else {\n                    coordUse = vec2(x_coord, y_coord);\n                }\n                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n            }\n        }\n        if (faceCnt > 4) {\n            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n            originCoord = rotateMatrix4 * originCoord;\n            if (originCoord.x <= (alignPoint4.x + size4.x * 0.5) && originCoord.x > (alignPoint4.x - size4.x * 0.5) &&\n                    originCoord.y <= (alignPoint4.y + size4.y * 0.5) && originCoord.y > (alignPoint4.y - size4.y * 0.5)) {\n                float x_coord = (originCoord.x - alignPoint4.x + size4.x * 0.5) / size4.x;\n                float y_coord;\n                if (originCoord.y > alignPoint4.y) {\n                    y_coord = (originCoord.y - alignPoint4.y + size4.y * 0.5) / size4.y;\n                } else {\n                    y_coord = (originCoord.y - alignPoint4.y + size4.y * 0.5) / size4.y;\n                }\n                vec2 coordUse;            if (flipSticker == 1) {\n                    coordUse = vec2(x_coord, 1.0 - y_coord);\n                } else {\n                    coordUse = vec2(x_coord, y_coord);\n                }\n                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n            }\n        }\n\n/*\n    vec2 v1 = vec2(0,0);\n    vec2 v2 = vec2(0.5,0);\n    vec2 v3 = vec2(1,0);\n    vec2 v4 = vec2(0.5,0.5);\n    vec2 v5 = vec2(0,1);\n    vec2 v6 = vec2(0.5,1);\n    vec2 v7 = vec2(1,1);\n    vec2 v8 = vec2(0.25,0.25);\n    vec2 v9 = vec2(0.75,0.75);\n    vec2 v10 = vec2(0.25,0.75);\n    vec2 v11 = vec2(0.75,0.25);\n    if (distance(textureCoordinate, v1) < 0.01)\n    {\n      gl_FragColor = vec4(1, 0, 0, 0);\n    }\n    if (distance(textureCoordinate, v2) < 0.01)\n    {\n      gl_FragColor = vec4(1, 0, 0, 0);\n    }\n    if (distance(textureCoordinate, v3) < 0.01)\n    {\n      gl_FragColor = vec4(1, 0, 0, 0);\n    }\n    if (distance(textureCoordinate, v4) < 0.01)\n    {\n      gl_FragColor = vec4(0, 1, 0, 0);\n    }\n    if (distance(textureCoordinate, v5) < 0.01)\n    {\n      gl_FragColor = vec4(0, 1, 0, 0);\n    }\n    if (distance(textureCoordinate, v6) < 0.01)\n    {\n      gl_FragColor = vec4(0, 1, 0, 0);\n    }\n    if (distance(textureCoordinate, v7) < 0.01)\n    {\n      gl_FragColor = vec4(0, 1, 0, 0);\n    }\n    if (distance(textureCoordinate, v8) < 0.01)\n    {\n      gl_FragColor = vec4(0, 1, 0, 0);\n    }\n    if (distance(textureCoordinate, v9) < 0.01)\n    {\n      gl_FragColor = vec4(0, 1, 0, 0);\n    }\n    if (distance(textureCoordinate, v10) < 0.01)\n    {\n      gl_FragColor = vec4(0, 1, 0, 0);\n    }\n    if (distance(textureCoordinate, v11) < 0.01)\n    {\n      gl_FragColor = vec4(0, 1, 0, 0);\n    }\n    */\n    }\n");

        // Starts empty; loadFrames appends to it and clearFrames empties it, both under the lock.
        frames = new LinkedList<>();
    }

    @Override
    public int renderFilter(int textureId, float[] matrix) {
        return textureId;
    }

    public int drawToTexture(int textureId, PointF[] landmarks, int pitchAngle) {
        // Before loading finishes, or after reset, the caller gets its own texture back and
        // nothing is drawn.
        if (!ready) return textureId;

        // Must run before anything is drawn, because it may replace frameTexture; -1 means no
        // bitmap could be uploaded yet.
        updateFrameTexture();
        if (frameTexture == -1) return textureId;

        GlUtils.trace("DYGLFaceEffectFilter-->onDrawToTexture-->S");

        useProgram();

        bindFramebuffer(frameBufferIds[0]);
        enableAttribs(positionLoc, texCoordLoc);

        // Alpha is forced to 1 and flipping off, so the sticker fully covers the frame inside its
        // box.
        GLES20.glUniform1f(alphaLoc, 1.f);
        GLES20.glUniform1i(flipStickerLoc, 0);
        // With landmarks, slot 0 follows the face; without them, faceCnt starts at 0 and
        // applyStickerUniforms raises it to 1 only when a fixed sticker is set.
        if (landmarks != null) {
            GLES20.glUniform1i(faceCountLoc, 1);
            updateStickerUniforms(0, landmarks, pitchAngle);
        } else {
            GLES20.glUniform1i(faceCountLoc, 0);
            applyStickerUniforms();
        }

        if (frameTexture != -1) {
            // The sticker goes on texture unit 3 and the input on unit 0; each sampler uniform is
            // set to the matching unit number.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
            GLES20.glUniform1i(inputTexture2Loc, 3);
        }

        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(getTextureTarget(), textureId);
            GLES20.glUniform1i(inputTextureLoc, 0);
        }

        // Renders into framebuffer 0, so the result is in textureIds[0], not in the caller's
        // texture.
        drawQuad();

        GLES20.glBindTexture(getTextureTarget(), 0);
        disableAttribs(positionLoc, texCoordLoc);

        unbindFramebuffer();

        GlUtils.trace("DYGLFaceEffectFilter-->onDrawToTexture-->E");

        return textureIds[0];
    }

    @Override
    public void onInit() {
        // The base class must build programId first, because every lookup below queries it.
        super.onInit();

        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");

        inputTextureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        inputTexture2Loc = GLES20.glGetUniformLocation(programId, "inputImageTexture2");

        faceCountLoc = GLES20.glGetUniformLocation(programId, "faceCnt");
        flipStickerLoc = GLES20.glGetUniformLocation(programId, "flipSticker");

        // Name suffixes 0..4 follow the array lengths, so a new slot needs both a longer array and
        // a matching uniform in the shader.
        for (int i = 0; i < alignPointLocs.length; i++)
            alignPointLocs[i] = GLES20.glGetUniformLocation(programId, "alignPoint" + i);
        for (int i = 0; i < sizeLocs.length; i++)
            sizeLocs[i] = GLES20.glGetUniformLocation(programId, "size" + i);
        for (int i = 0; i < rotateMatrixLocs.length; i++)
            rotateMatrixLocs[i] = GLES20.glGetUniformLocation(programId, "rotateMatrix" + i);

        alphaLoc = GLES20.glGetUniformLocation(programId, "alpha");
    }

    @Override
    public void onOutputSizeChanged(int width, int height, FrameInfo frameInfo, VideoConfiguration configuration) {
        super.onOutputSizeChanged(width, height, frameInfo, configuration);

        // Frame dimensions override the output size and also feed the aspect ratio that every
        // sticker calculation divides by.
        if (frameInfo != null) {
            setOutputSize(frameInfo.getWidth(), frameInfo.getHeight());
            frameHeight = frameInfo.getHeight();
            frameWidth = frameInfo.getWidth();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so loading is cancelled and the bitmaps are dropped even
        // once the GL objects are gone.
        reset();
        System.gc();
    }

    public void loadFrames(StickerConfig config) {
        // Read by the worker each time it is used, so a reset that nulls config before the task
        // starts makes the task do nothing.
        this.config = config;

        cancelled = false;

        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (FaceEffectFilter.this.config != null) {
                    // The lock is held for the whole load, so updateFrameTexture's tryLock fails
                    // and the texture is not updated until decoding ends.
                    lock.lock();
                    try {
                        for (int i = 0, count = FaceEffectFilter.this.config.frames; i < count; i++) {
                            // Cancellation is checked before and after each decode, so reset stops
                            // the load within one bitmap, and ready is then never set.
                            if (cancelled) return;

                            // Frame names are zero-padded to three digits: folderName "s" with i=7
                            // gives path/s_007.png, resolved under the resource directory.
                            String filepath = String.format(FaceEffectFilter.this.config.path + '/' + FaceEffectFilter.this.config.folderName + "_%03d." + "png", i);
                            String zipPath = DYLiveCoreInstance.getInstance().getResourceDir();
                            if (!TextUtils.isEmpty(zipPath)) {
                                Bitmap frame = BitmapLoader.load(zipPath + File.separator + filepath);
                                if (cancelled) return;
                                frames.addLast(frame);
                            } else {
                                // With no resource directory the loop stops, but ready is still
                                // set, and the list may hold no bitmaps.
                                break;
                            }
                        }
                        // Reached only when the loop ends without cancellation or exception; an
                        // exception leaves ready false.
                        ready = true;
                    } catch (Exception e) {
                        // stop loading on failure
                    } finally {
                        lock.unlock();
                    }
                }
            }
        });
    }

    public void setSticker(StickerInfo sticker) {
        this.sticker = sticker;
    }

    public void clearFrames() {
        // Blocks until any running load releases the lock; reset sets cancelled first, so the
        // loader exits quickly.
        lock.lock();
        if (frames != null && frames.size() > 0) {
            for (Bitmap bitmap : frames) {
                if (!bitmap.isRecycled()) {
                    bitmap.isRecycled();
                }
            }
            frames.clear();
        }
        lock.unlock();
    }

    public void reset() {
        // The order matters: cancelling and clearing ready first stops both the loader and the
        // next drawToTexture before state is torn down.
        cancelled = true;

        ready = false;
        config = null;
        sticker = null;

        enabled = false;

        lastTimeMillis = -1;
        elapsedMillis = 0;
        frameIndex = 0;
        // Releases the current texture and forces updateFrameTexture to allocate a new one on the
        // next upload.
        if (frameTexture != -1) {
            // Deleting a GL texture needs the GL context current, so reset belongs on the render
            // thread.
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
        }
        frameTexture = -1;

        clearFrames();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void applyStickerUniforms() {
        // Uses config without a check, so a sticker must be set only after loadFrames has stored a
        // config.
        if (sticker != null) {
            GLES20.glUniform1i(faceCountLoc, 1);

            int texH = frameHeight;
            int texW = frameWidth;
            // With the ratio written as width over height, a 1280x720 frame gives 1.78 and a
            // 720x1280 frame 0.5625.
            float ratio = 1.f * texW / texH;

            // Width scales the configured frame width by sticker.right relative to scaleWidth;
            // height keeps the configured aspect, so config 300x400 gives height = width*4/3.
            float width = sticker.right * (220.f / config.scaleWidth) * config.width;
            float height = width * config.height / config.width;

            // The matrix turns points half a turn about (0.5,0.5), working in a space where x is
            // divided by ratio so the turn is not sheared.
            Matrix.setIdentityM(matrix, 0);
            Matrix.scaleM(matrix, 0, ratio, 1, 1);

            float offsetX = 0.5f / ratio;
            Matrix.translateM(matrix, 0, offsetX, 0.5f, 0.f);
            Matrix.rotateM(matrix, 0, -180, 0.f, 0.f, 1.f);
            offsetX = 0.5f / ratio;
            Matrix.translateM(matrix, 0, -offsetX, -0.5f, 0.f);
            Matrix.scaleM(matrix, 0, 1.f / ratio, 1, 1);

            // The fixed sticker is centred at (left, top); the box size is divided by constants,
            // with y also divided by ratio.
            GLES20.glUniform2fv(alignPointLocs[0], 1, new float[]{sticker.left, sticker.top}, 0);
            GLES20.glUniform2fv(sizeLocs[0], 1, new float[]{width / 720.f, height / (720.f * ratio)}, 0);
            GLES20.glUniformMatrix4fv(rotateMatrixLocs[0], 1, false, matrix, 0);
        }
    }

    /**
     * Slot numFace must be below 5; landmarks must contain every index used, or array access
     * fails.
     */
    protected void updateStickerUniforms(int numFace, PointF[] landmarks, int pitchAngle) throws NullPointerException {
        int texH = frameHeight;
        int texW = frameWidth;
        float ratio = 1.f * texW / texH;

        // These two table entries are converted to frame coordinates, and the line between them
        // gives the tilt of the sticker.
        PointF nose111 = PointUtils.toFrameCoords(landmarks[LandmarkIndex.indices[27]], texH, texW);
        PointF nose651 = PointUtils.toFrameCoords(landmarks[LandmarkIndex.indices[30]], texH, texW);
        float angle = angleBetween(nose651, nose111);

        PointF alignPoint = new PointF();
        int offsetX = config.alignX;
        int offsetY = config.alignY;

        // Integer halves of the sticker frame, so a width of 301 gives 150.
        int frameWidthHalf = config.width >> 1;
        int frameHeightHalf = config.height >> 1;

        PointF startPoint = PointUtils.toFrameCoords(landmarks[LandmarkIndex.indices[config.leftIndex]], texH, texW);
        PointF endPoint = PointUtils.toFrameCoords(landmarks[LandmarkIndex.indices[config.rightIndex]], texH, texW);

        // sticker size scales with the distance between the start and end landmarks
        double distance = distance2(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        // Example: a distance of 200 with scaleWidth 100 and a config width of 300 gives width
        // 600, and with a config height of 400 gives height 800.
        float width = (float) distance / config.scaleWidth * config.width;
        float height = width * config.height / config.width;

        // average of the configured landmarks, x mirrored
        int size = config.alignIndexList.length;
        for (int i = 0; i < size; i++) {
            int index = config.alignIndexList[i];
            // Mirrors x as 1 - x, matching the shader, which samples at 1 - textureCoordinate.x.
            alignPoint.x += 1 - landmarks[LandmarkIndex.indices[index]].x;
            alignPoint.y += landmarks[LandmarkIndex.indices[index]].y;
        }

        // A frame whose height/width is below 0.75 uses 0.75*width as the reference: 1280 wide by
        // 720 high gives 960, while 720 by 1280 gives 1280.
        float refRadius = 1.f * texH / texW < 0.75f ? 0.75f * texW : texH;
        // The offset from the configured anchor to the sticker's centre, in landmark-distance
        // units; x is negated and divided by refRadius, y by the frame width.
        float[] center = {-(float) ((float) (frameWidthHalf - offsetX) / config.width * distance / refRadius),
                (float) ((float) (frameHeightHalf - offsetY) / config.height * distance / texW),
                0.f, 1.f};
        float[] rotate = new float[16];
        Matrix.setIdentityM(rotate, 0);
        // The offset is turned by the face angle, converted from radians to degrees, so the
        // sticker stays attached as the head tilts.
        Matrix.rotateM(rotate, 0, 180.f * angle / 3.1415927f, 0.f, 0.f, 1.f);
        Matrix.multiplyMV(center, 0, rotate, 0, center, 0);

        // Vertical offset scales with head pitch between 0.5 and 1.5: 0 degrees keeps it, 30
        // degrees multiplies it by 1.25.
        float pitchRev = (float) Math.sin(pitchAngle * Math.PI / 180.f) * 0.5f + 1.f;
        center[1] *= pitchRev;

        // x is negated back and scaled by ratio into texture space, then added to the averaged
        // landmark position.
        float offX = (-center[0]) * ratio;
        float offY = center[1];
        float facex = alignPoint.x / size;
        float facey = alignPoint.y / size;
        alignPoint.x = facex + offX;
        alignPoint.y = facey + offY;

        // combine the rotation around the aligned point into one matrix
        Matrix.setIdentityM(matrix, 0);
        // Same structure as the fixed-sticker matrix, but the turn is about the aligned point by
        // the face angle, so the shader's box test rotates with the face.
        Matrix.scaleM(matrix, 0, ratio, 1, 1);
        float offsetAlignX = alignPoint.x / ratio;
        Matrix.translateM(matrix, 0, offsetAlignX, alignPoint.y, 0.f);
        Matrix.rotateM(matrix, 0, 180.f * angle / 3.1415927f, 0, 0, 1.f);
        offsetAlignX = alignPoint.x / ratio;
        Matrix.translateM(matrix, 0, -offsetAlignX, -alignPoint.y, 0.f);
        Matrix.scaleM(matrix, 0, 1.f / ratio, 1, 1);

        // update aligned point
        GLES20.glUniform2fv(alignPointLocs[numFace], 1, new float[]{alignPoint.x, alignPoint.y}, 0);
        // Width is divided by frame height and height by frame width, giving the normalized box
        // the shader compares against.
        GLES20.glUniform2fv(sizeLocs[numFace], 1, new float[]{width / texH, height / texW}, 0);
        GLES20.glUniformMatrix4fv(rotateMatrixLocs[numFace], 1, false, matrix, 0);
    }

    private float angleBetween(PointF p1, PointF p2) {
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        // Rotates atan2 by a quarter turn: dx=0 with dy=-1 gives 0, dx=0 with dy=1 gives -pi.
        return (float) -Math.atan2(dy, dx) - (float) Math.PI / 2.f;
    }

    protected double distance2(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    private void updateFrameTexture() {
        // tryLock keeps the render thread from waiting on the loader; while the lock is held, the
        // previous frameTexture is kept.
        if (!lock.tryLock()) return;
        try {
            if (frames == null || frames.size() == 0) {
                frameTexture = -1;
            } else {
                if (config == null) {
                    frameTexture = -1;
                } else if (isIntervalElapsed(config.frameDuration)) {
                    // Wraps around after the last bitmap, so three frames play as 0,1,2,0 and so
                    // on.
                    if (frameIndex >= frames.size()) frameIndex = 0;
                    // Reuses the existing texture id when there is one; after reset it is -1, so a
                    // new texture is created.
                    frameTexture = GlUtils.loadTexture(frames.get(frameIndex), frameTexture, false);
                    ++frameIndex;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    private boolean isIntervalElapsed(long intervalMillis) {
        long now = System.currentTimeMillis();
        // The first call after a fire only records the time; with a 40 ms interval, calls at 1000,
        // 1025 and 1050 fire on the third call, since 25+25 >= 40.
        if (lastTimeMillis == -1) {
            lastTimeMillis = now;
        }

        long difference = now - lastTimeMillis;
        elapsedMillis += difference;

        boolean done = false;
        if (elapsedMillis >= intervalMillis) {
            // Resets to -1 instead of now, so the gap between a firing call and the next call is
            // not counted toward the next interval.
            elapsedMillis = 0;
            lastTimeMillis = -1;

            done = true;
        } else {
            lastTimeMillis = now;
        }

        return done;
    }
}
