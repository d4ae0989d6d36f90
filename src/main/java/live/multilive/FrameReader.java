/*
 * Reads rendered GL textures back into CPU memory through two pixel pack buffers used in turn, so
 * each readback starts asynchronously and is mapped on a later call. readFrame draws the texture
 * into a BaseMagicFilter framebuffer and starts a read into the current buffer through
 * RecordEngine.readPixelsPbo. Once warmed up, it first maps that same buffer to copy out the
 * pixels its earlier read left there. reset and release tear down the buffers and the render
 * target, and each method makes GL calls that need a current OpenGL ES 3 context.
 */
package live.multilive;

import android.opengl.GLES10;
import android.opengl.GLES30;
import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import live.RecordEngine;
import live.gl.magic.BaseMagicFilter;
import live.gl.magic.FlipTransform;

public class FrameReader {
    private static final int PBO_COUNT = 2;
    private int[] pboIds;
    private ByteBuffer mappedBuffer;
    private int readIndex;
    private long frameCount;
    private int width, height;
    /**
     * Reused output array of four bytes per pixel; readFrame returns this same array, so each call
     * overwrites the previous result.
     */
    private byte[] pixelBytes;
    private FloatBuffer flippedTexCoords;
    private FloatBuffer texCoords;
    private BaseMagicFilter renderTarget;

    public FrameReader(int w, int h) {
        this.width = w;
        this.height = h;
        this.frameCount = 0;
        this.mappedBuffer = null;
        this.pixelBytes = new byte[this.width * this.height * 4];
        this.pboIds = new int[PBO_COUNT];
        this.initPboBuffers();
        this.initBuffers();
    }

    private void initBuffers() {
        if (this.renderTarget == null) {
            this.renderTarget = new BaseMagicFilter();
            this.renderTarget.init();
            this.renderTarget.setInputSize(this.width, this.height);
            this.renderTarget.setOutputSize(this.width, this.height);
            this.renderTarget.initFramebuffers(this.width, this.height);
        }
        if (this.flippedTexCoords == null) {
            // Allocates four bytes per float of FlipTransform.TEXTURE_COORDS; the eight floats put
            // here must fit in that length.
            this.flippedTexCoords = ByteBuffer.allocateDirect(FlipTransform.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.flippedTexCoords.put(new float[]{1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f}).position(0);
                    
        }
        if (this.texCoords == null) {
            this.texCoords = ByteBuffer.allocateDirect(FlipTransform.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.texCoords.put(FlipTransform.TEXTURE_COORDS).position(0);
        }
    }

    private void initPboBuffers() {
        GLES30.glGenBuffers(PBO_COUNT, this.pboIds, 0);
        for (int i = 0; i < PBO_COUNT; i++) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, this.pboIds[i]);
            // Allocates width*height*4 bytes per buffer with no initial data, matching the range
            // mapped in readFrame.
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, this.width * this.height * 4, null, GLES30.GL_DYNAMIC_READ);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }
    }
    
    public void reset() {
        this.frameCount = 0;
        this.readIndex = 0;
        // release nulls renderTarget so that initBuffers builds a new one; the texture coordinate
        // buffers are kept and reused.
        this.release();
        this.initPboBuffers();
        this.initBuffers();
    }

    public void release() {
        GLES30.glDeleteBuffers(PBO_COUNT, this.pboIds, 0);
        if (this.renderTarget != null) {
            this.renderTarget.destroy();
            this.renderTarget = null;
        }
    }

    public byte[] readFrame(int texture) {
        byte[] frameRef = null;
        // Returns null for a non-positive texture, or after release until reset.
        if (texture > 0 && this.renderTarget != null) {
            this.renderTarget.renderToFramebuffer(texture, this.texCoords, this.flippedTexCoords);
            // the first frames only start asynchronous reads; later frames map a PBO filled earlier
            if (this.frameCount <= PBO_COUNT) {
                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.renderTarget.getCurrentFramebuffer());
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, this.pboIds[this.readIndex]);
                GLES30.glReadBuffer(GLES30.GL_BACK);
                RecordEngine.readPixelsPbo(this.width, this.height);
                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
            } else {
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, this.pboIds[this.readIndex]);
                Buffer buff = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, this.width * this.height * 4, GLES30.GL_MAP_READ_BIT);
                if (buff != null && buff instanceof ByteBuffer) {
                    this.mappedBuffer = (ByteBuffer) buff;
                    this.mappedBuffer.order(ByteOrder.nativeOrder());
                    // Copies the pixels out before glUnmapBuffer, since the mapped memory is
                    // invalid once it is unmapped.
                    this.mappedBuffer.get(this.pixelBytes);
                    this.mappedBuffer.rewind();
                    frameRef = this.pixelBytes;
                }
                GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.renderTarget.getCurrentFramebuffer());
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, this.pboIds[this.readIndex]);
                GLES30.glReadBuffer(GLES30.GL_BACK);
                RecordEngine.readPixelsPbo(this.width, this.height);
                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
            }
            // Alternates 0, 1, 0, ... so each buffer is read back two calls after its read was
            // started.
            this.readIndex = (this.readIndex + 1) % PBO_COUNT;
            this.frameCount++;
        }
        return frameRef;
    }

    public static boolean isGles3Supported() {
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }
        // Takes the single character after "OpenGL ES ", so "OpenGL ES 3.2" gives 3 and true; a
        // string that ends right after the prefix reaches the IndexOutOfBounds branch.
        String extensionString = GLES10.glGetString(GLES10.GL_VERSION);
        int pos = extensionString.indexOf("OpenGL ES ");
        if (pos == -1) {
            return false;
        }
        try {
            return Integer.parseInt(extensionString.substring(pos + "OpenGL ES ".length(),
                    pos + "OpenGL ES ".length() + 1)) >= 3;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

}
