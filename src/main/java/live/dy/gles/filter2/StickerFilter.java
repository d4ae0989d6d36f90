/*
 * Composites an animated sticker, built from numbered PNG frames, over the middle of each input
 * frame in an offscreen framebuffer. loadSticker decodes the frames on a TaskRunner thread into
 * frameBitmaps while holding frameLock, then marks the filter loaded. renderFilter picks the
 * current frame by elapsed wall-clock time, uploads it to stickerTexture and blends it in with the
 * shader. reset cancels any load in progress and clears the frames and timing state. init must run
 * on the GL thread before rendering, and onOutputSizeChanged creates the framebuffer that
 * rendering writes into.
 */
package live.dy.gles.filter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import live.RecordEngine;
import live.dy.DYLiveCoreInstance;
import live.dy.configuration.VideoConfiguration;
import live.recorder.data.FrameInfo;
import live.dy.gles.BaseFilter;
import live.dy.gles.faceeffect.io.BitmapLoader;
import live.dy.gles.faceeffect.model.StickerConfig;
import live.dy.gles.utils.GlUtils;
import live.dy.observe.TaskRunner;

public class StickerFilter extends BaseFilter {
    protected int positionLocation;
    protected int textureCoordLocation;
    protected int inputTextureLocation;
    protected int inputTexture2Location;
    protected int flipStickerLocation;
    protected int alphaLocation;
    protected int aspectRatioLocation;
    /**
     * GL texture holding the current sticker frame, or -1 when there is none; uploadBitmap
     * receives it and returns the id to keep.
     */
    protected int stickerTexture;

    private StickerConfig sticker;
    private boolean loaded = false;
    /**
     * The loader checks this between frames, so reset can stop a load early.
     */
    private boolean cancelled = false;
    /**
     * Held by the loader for its whole run and by clearBitmaps, so clearing waits until the loader
     * finishes or returns at a cancelled check.
     */
    private ReentrantLock frameLock = new ReentrantLock();
    private int frameIndex = 0;
    protected LinkedList<Bitmap> frameBitmaps = new LinkedList<Bitmap>();
    /**
     * Time accumulated toward the next frame change, plus the clock value of the last check, where
     * -1 means counting restarts.
     */
    private long elapsedTime = 0;
    private long lastFrameTime = -1;

    public StickerFilter() {
        // The fragment shader changes only a centered box that spans the full height and 0.575
        // times aspectRatio of the width in texture space. It maps that box onto the whole sticker
        // and mixes the blended color in by alpha. With aspectRatio 720/1280 = 0.5625, the box
        // spans x from about 0.338 to 0.662.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform int flipSticker;\n" +
                "uniform float aspectRatio; // ratio=height/width\n"+
                "uniform float alpha;\n" +
                "\n" +
                "    vec4 blendNormal(vec4 c1, vec4 c2) {\n"+
                "        vec4 outputColor;\n"+
                "        outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n"+
                "        outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n"+
                "        outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n"+
                "        outputColor.a = c1.a + c2.a * (1.0 - c1.a);\n"+
                "        return outputColor;\n"+
                "    }\n"+
                "\n" +
                "    void main(){\n" +
                "        gl_FragColor = texture2D(inputImageTexture,textureCoordinate);\n" +
                "        vec2 resize = vec2(0.575*aspectRatio,1.0);\n" +
                "        vec2 target = vec2(0.5, 0.5);\n" +
                "\n" +
                "        if(textureCoordinate.x<=(target.x+resize.x*0.5) && textureCoordinate.x>(target.x-resize.x*0.5) &&\n" +
                "                textureCoordinate.y<=(target.y+resize.y*0.5) && textureCoordinate.y>(target.y-resize.y*0.5) )\n" +
                "        {\n" +
                "            float x_coord = (textureCoordinate.x-target.x+resize.x*0.5)/resize.x;\n" +
                "            float y_coord = (textureCoordinate.y-target.y+resize.y*0.5)/resize.y;\n" +
                "            vec2 coordUse;  if (flipSticker == 1) {\n" +
                "            coordUse = vec2( x_coord, 1.0 - y_coord );\n" +
                "        } else {\n" +
                "            coordUse = vec2( x_coord, y_coord );\n" +
                "        }\n" +
                "            vec4 pickSample = texture2D(inputImageTexture2, coordUse);\n" +
                "            gl_FragColor = mix(gl_FragColor, blendNormal(pickSample, gl_FragColor), alpha);\n" +
                "        }\n" +
                "    }\n");
    }

    @Override
    public int renderFilter(int textureId, float[] texMatrix) {
        // Frames pass through unchanged until the loader finishes.
        if (!loaded) {
            return textureId;
        }

        updateStickerFrame();

        int finalTextureId = textureId;
        // With no uploaded frame the input also passes through; this lasts for the first
        // frameDuration after rendering starts, as traced in checkFrameDuration.
        if (stickerTexture != -1) {
            GlUtils.checkGlError("DYGLBackgroundEffectFilter-->onDrawToTexture-->S");
            useProgram();

            bindFrameBuffer(frameBufferIds[0]);
            enableVertexAttributes(positionLocation, textureCoordLocation);
            if (finalTextureId != -1) {
                // The input goes on unit 0 and the sticker on unit 3, matching the sampler indices
                // set for each.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(getTextureTarget(), finalTextureId);
                GLES20.glUniform1i(inputTextureLocation, 0);
            }
            //sticker
            GLES20.glUniform1i(flipStickerLocation, 1);
            // With alpha 1 the shader's mix gives the blended color outright; flipSticker, set
            // just above to 1, mirrors the sticker's y coordinate.
            GLES20.glUniform1f(alphaLocation, 1.0f);
            // Width over height of the framebuffer, for example 720/1280 = 0.5625, which sets the
            // sticker box width in the shader.
            float aspectRatio = (float)fboWidth / fboHeight;
            GLES20.glUniform1f(aspectRatioLocation, aspectRatio);
            if(stickerTexture != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, stickerTexture);
                GLES20.glUniform1i(inputTexture2Location, 3);
            }
            drawQuad();
            disableVertexAttributes(positionLocation, textureCoordLocation);
            // turn off sticker
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            // Unbinds the sticker from unit 3 and leaves unit 0 active for the next pass.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            unbindFrameBuffer();

            GlUtils.checkGlError("DYGLBackgroundEffectFilter-->onDrawToTexture-->E");
            // The framebuffer's texture now holds the composite and is returned in place of the
            // input.
            finalTextureId = textureIds[0];
        }

        return finalTextureId;
    }

    @Override
    public void init() {
        super.init();
        // These locations depend on the programId built by super.init, so the lookups must follow
        // it.
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        textureCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        inputTexture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        flipStickerLocation  = GLES20.glGetUniformLocation(programId, "flipSticker");
        alphaLocation = GLES20.glGetUniformLocation(programId,"alpha");
        aspectRatioLocation = GLES20.glGetUniformLocation(programId,"aspectRatio");
    }

    @Override
    public void onOutputSizeChanged(int gpuWidth, int gpuHeight, FrameInfo frameInfo, VideoConfiguration videoConfig) {
        super.onOutputSizeChanged(gpuWidth, gpuHeight, frameInfo, videoConfig);
        // Without a video configuration no framebuffer is created.
        if (videoConfig == null) {
            return;
        }

        // The framebuffer is sized from the preview dimensions in frameInfo, not from gpuWidth and
        // gpuHeight.
        createFrameBuffers(frameInfo.getPreviewWidth(), frameInfo.getPreviewHeight());
    }

    @Override
    public void destroy() {
        super.destroy();
        // reset after super.destroy cancels any running load and drops the decoded frames.
        reset();
    }

    public void loadSticker(StickerConfig sticker) {
        this.sticker = sticker;
        // Clears a cancel left by an earlier reset so the new load can run.
        cancelled = false;
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The current sticker is read from the field, since reset() may clear it meanwhile
                if (StickerFilter.this.sticker != null) {
                    frameLock.lock();
                    try {
                        int frames = StickerFilter.this.sticker.frames;
                        for (int i = 0; i < frames; i ++) {
                            if (cancelled) {
                                return;
                            }
                            // Frame files use three-digit numbers: folder "star" with i = 7 gives
                            // "<path>/star_007.png", which is then looked up under the resource
                            // directory.
                            String path = String.format(StickerFilter.this.sticker.path + "/" + StickerFilter.this.sticker.folderName + "_%03d.png", i);
                            try {
                                String baseDir = DYLiveCoreInstance.getInstance().getResourceDir();
                                // An empty resource directory stops the loop but still marks the
                                // filter loaded, keeping whatever frames were decoded before it.
                                if (TextUtils.isEmpty(baseDir)) {
                                    break;
                                }
                                Bitmap bit = BitmapLoader.decodeBitmap(baseDir + File.separator + path);
                                // A bitmap decoded after cancellation is dropped, and this return
                                // still runs the finally block that releases frameLock.
                                if (cancelled) {
                                    return;
                                }
                                frameBitmaps.addLast(bit);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // loaded is set only once every frame has been tried without a
                        // cancellation.
                        loaded = true;
                    } catch (Exception e) {
                        RecordEngine.logError("##########", e.toString());
                    } finally {
                        frameLock.unlock();
                    }
                }
            }
        });
    }

    public void clearBitmaps() {
        frameLock.lock();
        if (frameBitmaps != null && frameBitmaps.size() > 0) {
            for (Bitmap b : frameBitmaps) {
                if (!b.isRecycled()) {
                    b.isRecycled();
                }
            }

            // The list is emptied under frameLock, the same lock the loader holds while appending.
            frameBitmaps.clear();
        }
        frameLock.unlock();
    }

    public void reset(){
        // cancelled is set before clearBitmaps, so a running loader exits at its next check and
        // releases the lock that clearBitmaps waits on.
        cancelled = true;
        loaded = false;
        sticker = null;
        lastFrameTime = -1;
        elapsedTime = 0;
        frameIndex = 0;
        // Dropping the id makes renderFilter pass input through until a new frame is uploaded.
        stickerTexture = -1;
        clearBitmaps();
    }

    private void updateStickerFrame() {
        // With no frames or no config, no sticker is drawn this frame.
        if (frameBitmaps == null || frameBitmaps.size() == 0) {
            stickerTexture = -1;
            return;
        }

        if (sticker == null) {
            stickerTexture = -1;
            return;
        }

        long frameDuration = sticker.frameDuration;
        if (checkFrameDuration(frameDuration)) {
            // Wraps the index, so with 3 frames it runs 0, 1, 2, then back to 0. Between advances
            // stickerTexture keeps the last upload, so the same frame is drawn again.
            if (frameIndex >= frameBitmaps.size()) {
                frameIndex = 0;
            }

            Bitmap frameBitmap = frameBitmaps.get(frameIndex);
            stickerTexture = GlUtils.uploadBitmap(frameBitmap, stickerTexture, false);
            frameIndex ++;
        }
    }

    // Accumulates elapsed time and reports when a whole frame duration has passed
    private boolean checkFrameDuration(long frameDuration) {
        long ts = System.currentTimeMillis();
        // When counting restarts, lastFrameTime is seeded with the current time, so that call adds
        // 0.
        if (lastFrameTime == -1) {
            lastFrameTime = ts;
        }

        elapsedTime += ts - lastFrameTime;
        boolean result = false;
        // Example with frameDuration 40: calls at 1000, 1020 and 1045 accumulate 0, 20 and 45, so
        // the third call returns true. Counting then restarts from the next call's time. A
        // frameDuration of 0 or less returns true on every call.
        if (elapsedTime >= frameDuration) {
            elapsedTime = 0;
            lastFrameTime = -1;
            result = true;
        } else {
            lastFrameTime = ts;
        }

        return result;
    }
}
