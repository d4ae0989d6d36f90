/*
 * Draws one textured quad with an OpenGL ES 2.0 program and serves as the base for filters that
 * override its hooks. The constructor fills direct vertex and texture-coordinate buffers. init
 * then builds the program and looks up attribute and uniform handles, which needs a current GL
 * context. Each draw makes the program current and runs queued uniform updates. It then binds the
 * coordinate buffers and the input texture, calls onPreDraw, draws, and calls onPostDraw. The
 * uniform setters never call GL directly: they enqueue, under a lock, work that the next draw runs
 * while the program is current.
 */
package live.gl.magic;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class BaseFilter {
    public static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    public static final String DEFAULT_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";
    public final String fragmentShader;
    /**
     * Uniform updates waiting for the next draw, kept first-in first-out and drained by
     * runPendingTasks.
     */
    private final LinkedList<Runnable> pendingTasks;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;
    public String vertexShader;
    protected int program;
    protected int positionHandle;
    protected int textureCoordHandle;
    protected int inputTextureHandle;
    protected int strengthHandle;
    /**
     * Size that subclasses use as the offscreen viewport; setOutputSize only stores it.
     */
    protected int outputWidth;
    protected int outputHeight;
    protected boolean initialized;
    /**
     * Size that subclasses restore the viewport to after an offscreen pass.
     */
    protected int surfaceWidth;
    protected int surfaceHeight;

    public BaseFilter() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public BaseFilter(final String vertexShader, final String fragmentShader) {
        this.pendingTasks = new LinkedList<>();
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        (this.vertexBuffer = ByteBuffer.allocateDirect(FlipTransform.VERTEX_COORDINATES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(FlipTransform.VERTEX_COORDINATES).position(0);
        (this.textureBuffer = ByteBuffer.allocateDirect(FlipTransform.TEXTURE_COORDINATES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(FlipTransform.getTextureCoordinates(Rotation.NORMAL, false, true)).position(0);
    }

    public void setTextureCoordinates(final float[] array) {
        // clear resets the position and limit to the capacity. An array longer than the buffer
        // throws BufferOverflowException, and a shorter one leaves the earlier values after it in
        // place.
        textureBuffer.clear();
        textureBuffer.put(array).position(0);
    }

    public void setTexCoords(final float[] array) {
        setTextureCoordinates(array);
    }

    public void setVertices(final float[] array) {
        setVertexCoordinates(array);
    }

    public void setVertexCoordinates(final float[] array) {
        vertexBuffer.clear();
        vertexBuffer.put(array).position(0);
    }

    public void init() {
        // destroy runs first so that a repeated init releases what the previous one held, through
        // subclass onDestroy, before the program and handles are replaced.
        destroy();
        onInit();
        initialized = true;
        // Runs after the flag is set; the base version only queues strength = 1.0, which is
        // uploaded on the next draw.
        onInitialized();
    }

    protected void onInit() {
        // A handle is -1 when the shader lacks that name. GL ignores uniform calls at location -1,
        // so a strength value on a shader without it has no effect.
        program = TextureLoader.createProgram(vertexShader, fragmentShader);
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        inputTextureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        strengthHandle = GLES20.glGetUniformLocation(program, "strength");
        initialized = true;
    }

    protected void onInitialized() {
        setFloat(strengthHandle, 1.0f);
    }

    public final void destroy() {
        initialized = false;
        onDestroy();
    }

    protected void onDestroy() {
    }

    public void release() {
        destroy();
    }

    public void setOutputSize(final int outputWidth, final int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    public int drawWithBuffers(final int n, final FloatBuffer floatBuffer, final FloatBuffer floatBuffer2) {
        // Returns -1 when nothing was drawn and 1 after the quad is drawn.
        if (!initialized) {
            return -1;
        }
        GLES20.glUseProgram(program);
        // Queued tasks run after glUseProgram because glUniform writes into the current program.
        runPendingTasks();
        floatBuffer.position(0);
        // Two GL_FLOAT components per vertex, tightly packed, so with four vertices each buffer
        // needs at least 8 floats.
        GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 0, floatBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        floatBuffer2.position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, 5126, false, 0, floatBuffer2);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        // With -1, no texture is bound and the draw samples whatever is bound already. Otherwise
        // the texture goes to unit GL_TEXTURE0 as GL_TEXTURE_2D, and the sampler is pointed at
        // unit 0.
        if (n != -1) {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, 0);
            GLES20.glBindTexture(3553, n);
            GLES20.glUniform1i(inputTextureHandle, 0);
        }
        // Hook that runs with the program current and the attributes and input texture bound, so
        // subclasses can add their own uniforms or textures here.
        onPreDraw();
        // A GL_TRIANGLE_STRIP of 4 vertices covers the quad with two triangles.
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        onPostDraw();
        GLES20.glBindTexture(3553, 0);
        return 1;
    }

    /**
     * Same pass as drawWithBuffers, but with the filter's own buffers from the constructor or the
     * coordinate setters.
     */
    public int drawFrame(final int n) {
        if (!initialized) {
            return -1;
        }
        GLES20.glUseProgram(program);
        runPendingTasks();
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, 5126, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        if (n != -1) {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, 0);
            GLES20.glBindTexture(3553, n);
            GLES20.glUniform1i(inputTextureHandle, 0);
        }
        onPreDraw();
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        onPostDraw();
        GLES20.glBindTexture(3553, 0);
        return 1;
    }

    protected void onPreDraw() {
    }

    protected void onPostDraw() {
    }

    /**
     * Each task is removed only after it has run. If one throws, the loop stops and the trace is
     * printed. The failing task then stays at the head and runs again on the next draw, ahead of
     * those queued after it.
     */
    protected void runPendingTasks() {
        try {
            while (!pendingTasks.isEmpty()) {
                final Runnable runnable = pendingTasks.peek();
                if (runnable != null) {
                    runnable.run();
                    pendingTasks.remove();
                }
            }
            pendingTasks.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getProgram() {
        return program;
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getTextureCoordHandle() {
        return textureCoordHandle;
    }

    public int getInputTextureHandle() {
        return inputTextureHandle;
    }

    /**
     * These setters capture their arguments; arrays are captured by reference, so changes made to
     * them before the next draw are what gets uploaded.
     */
    protected void setInteger(final int n, final int n2) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1i(n, n2);
            }
        });
    }

    protected void setFloat(final int n, final float n2) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(n, n2);
            }
        });
    }

    protected void setFloatVec2(final int n, final float[] array) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(n, 1, FloatBuffer.wrap(array));
            }
        });
    }

    protected void setFloatVec3(final int n, final float[] array) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(n, 1, FloatBuffer.wrap(array));
            }
        });
    }

    protected void setFloatVec4(final int n, final float[] array) {
        runOnDraw(new Runnable()
        {
            @Override
            public void run()
            {
                GLES20.glUniform4fv(n, 1, FloatBuffer.wrap(array));
            }
        });
    }

    protected void setFloatArray(final int n, final float[] array) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The count is array.length, so the whole array is uploaded to the uniform array
                // starting at location n.
                GLES20.glUniform1fv(n, array.length, FloatBuffer.wrap(array));
            }
        });
    }

    protected void setPoint(final int n, final PointF pointF) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(n, 1, new float[]{pointF.x, pointF.y}, 0);
            }
        });
    }

    protected void setUniformMatrix3(final int n, final float[] array) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix3fv(n, 1, false, array, 0);
            }
        });
    }

    protected void setUniformMatrix4(final int n, final float[] array) {
        runOnDraw(new Runnable() {
            @Override
            public void run() { GLES20.glUniformMatrix4fv(n, 1, false, array, 0); } });
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized(pendingTasks) {
            pendingTasks.addLast(runnable);
        }
    }

    /**
     * Stored only; subclasses read it to restore the viewport after drawing offscreen.
     */
    public void setViewSize(final int surfaceWidth, final int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    public void setDisplaySize(final int surfaceWidth, final int surfaceHeight) {
        setViewSize(surfaceWidth, surfaceHeight);
    }

    /**
     * Does nothing here; subclasses read their settings from the array.
     */
    public void setParams(final int[] array) {
    }
}
