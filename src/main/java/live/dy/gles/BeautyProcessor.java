/*
 * Draws a texture full-screen onto the encoder's surface, blends an optional bitmap overlay from
 * an EventCallback on top, then asks the owning CameraSurfaceVideoEncoder to encode the frame.
 * initGL compiles the pass-through program and looks up its handles. setup stores the view size
 * and builds the full-quad buffers. setEncodeFrame turns the callback's rectangle into clip-space
 * corners using that view size, so setup should run before setEncodeFrame. drawFrame uses all of
 * this state on each frame, on the thread whose GL context holds the program.
 */
package live.dy.gles;

import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import live.recorder.data.EventCallback;
import live.recorder.data.FrameInfo;
import live.dy.gles.utils.GlShaderSources;
import live.dy.gles.utils.GlUtils;
import live.dy.surface.encoder.CameraSurfaceVideoEncoder;

public class BeautyProcessor{
	private static final String LOG_TAG = "DYGLEncoderFilter";

	/**
	 * Attribute and uniform locations looked up in initGL; -1 until then.
	 */
	protected int positionHandle = -1;
	protected int textureCoordHandle = -1;
	protected int transformHandle = -1;
	protected int textureHandle = -1;
	public int programId;

	private FrameInfo cameraInfo;

	private int viewWidth;
	private int viewHeight;
	/**
	 * Texture holding the overlay bitmap; -1 until the first drawFrame with a bitmap creates it.
	 */
	private int encodeTextureId = -1;
	public FloatBuffer vertexBuffer;
	public FloatBuffer textureBuffer;
	/**
	 * Despite the name, holds the overlay's four corner positions in clip space, built by
	 * computeVertices and fed as the position attribute in drawEncodeFrame.
	 */
	private FloatBuffer flippedTextureBuffer;

	private CameraSurfaceVideoEncoder owner;

	private EventCallback encodeFrame;

	public BeautyProcessor(CameraSurfaceVideoEncoder owner){
		this.owner = owner;
	}

	public void setEncodeFrame(EventCallback encodeFrame){
		this.encodeFrame = encodeFrame;
		// The corners are computed once here from the view size that setup stored; a later setup
		// with another size does not recompute them.
		computeVertices(encodeFrame);
	}

	public void initGL(){
		GlUtils.checkGlError("initGL_S");
		// The fragment shader samples a plain sampler2D, so the textureId given to drawFrame must
		// be a GL_TEXTURE_2D texture.
		programId = GlUtils.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
				"#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform sampler2D inputTexture;\nvarying vec2  textureCoordinate;\nvoid main() {\n  gl_FragColor = texture2D(inputTexture, textureCoordinate);\n}\n");
		this.positionHandle = GLES20.glGetAttribLocation(this.programId, "position");
		this.textureCoordHandle = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
		this.transformHandle = GLES20.glGetUniformLocation(this.programId, "textureTransform");
		this.textureHandle = GLES20.glGetUniformLocation(this.programId, "inputTexture");
		GlUtils.checkGlError("initGL_E");
	}

	public void setup(FrameInfo cameraInfo, int width, int height) {
		this.cameraInfo = cameraInfo;
		this.viewWidth = width;
		this.viewHeight = height;
		createBuffers();
	}

	public void release(){
		// Both branches end in owner.releaseEgl(); only the first also drains the encoder with no
		// data and rebuilds programId and the handles through initGL.
		if (owner.createSurface()){
			owner.drainEncoder(null, 0, 0);
			owner.releaseEgl();
			initGL();
		}else{
			owner.releaseEgl();
		}
	}

	public void drawFrame(int textureId, final float[] texnstureMatrix) {
		GlUtils.checkGlError("draw_S");
		// Uses the size given to setup; before setup it is 0 × 0 and nothing visible is drawn.
		GLES20.glViewport(0, 0, viewWidth, viewHeight);
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		/* 将程序加入到OpenGL ES2.0环境 */
		GLES20.glUseProgram(programId);
		/*
		 * 启用顶点的句柄
		 */
		/*
		 * positionHandle:将顶点属性数据传递给这个句柄
		 * 2：每个顶点属性的元素个数
		 * GL_FLOAT:每个元素的类型
		 * false：用于指定是否需要将定点属性数据归一化，通常可设置为FALSE
		 * 0：用于指定一个顶点属性中与别一个顶点属性中可能存在多少个压缩元素
		 * vertexBuffer:顶点坐标像素数据
		 */
		this.vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);
		// Positions are reset before each pointer call because the Android binding reads from the
		// buffer's current position.
		this.textureBuffer.position(0);
		GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(textureCoordHandle);

		// With -1 nothing is bound here, and the quad samples whatever texture unit 0 already
		// holds.
		if (textureId != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glUniform1i(textureHandle, 0);
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		
		// The overlay is drawn after the camera quad so it blends over it, and before the
		// attributes are disabled because it reuses the same program and handles.
		drawEncodeFrame();

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		/*
		 * 禁止顶点数组的句柄
		 */
		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(textureCoordHandle);

		// Encoding is requested only after both draws, so the encoded frame includes the overlay.
		owner.encodeFrame();
		GlUtils.checkGlError("draw_E");
	}

	private void drawEncodeFrame(){
		// With no callback or no bitmap there is no overlay and no change to blend state.
		if (encodeFrame == null || encodeFrame.bitmap == null) {
			return;
		}
		GLES20.glEnable(GLES20.GL_BLEND);
		this.flippedTextureBuffer.position(0);
		// Positions come from the overlay rectangle while the texture coordinates are the normal
		// full set, so the whole bitmap is stretched into that rectangle.
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.flippedTextureBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);
		this.textureBuffer.position(0);
		GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
		GLES20.glEnableVertexAttribArray(textureCoordHandle);

		// The bitmap is uploaded only the first time; after that encodeTextureId stays set, and
		// later bitmaps on the callback are not uploaded by this method.
		if (encodeTextureId == -1){
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, encodeFrame.bitmap, 0);

			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			encodeTextureId = textures[0];
		}
		if(encodeTextureId != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, encodeTextureId);
			GLES20.glUniform1i(textureHandle, 0);
		}
		// Alpha blend: result = src × a + dst × (1 − a), so a bitmap pixel with alpha 0.25 keeps
		// 75% of the camera pixel beneath.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Converts the callback's pixel rectangle to clip coordinates. With a 720 × 1280 view and x
	 * 20, y 40, width 100, height 60, flipMode 0: left = (360−20−100)/360 ≈ 0.667, right = 340/360
	 * ≈ 0.944, top = 600/640 = 0.9375, bottom = 540/640 = 0.84375. Neither flip applies, so both
	 * axes are negated to x −0.944..−0.667 and y −0.9375..−0.84375. That places the rectangle 20
	 * px from the left edge and 40 px from the bottom edge of clip space.
	 */
	private float[] computeVertices(EventCallback encodeData){
		if (encodeData == null) return null;
		// flipMode 2 mirrors both axes, 4 only the horizontal one, 1 only the vertical one, and
		// any other value mirrors neither.
		boolean flippedHorizontal = encodeData.flipMode == 2 || encodeData.flipMode == 4;
		boolean flippedVertical = encodeData.flipMode == 1 || encodeData.flipMode == 2;
		float left = (viewWidth / 2f - encodeData.x - encodeData.width) / (viewWidth / 2f);
		float top = (viewHeight / 2f - encodeData.y) / (viewHeight / 2f);
		float right = (viewWidth / 2f - encodeData.x) / (viewWidth / 2f);
		float buttom = (viewHeight / 2f - encodeData.y  - encodeData.height ) / (viewHeight / 2f);
		// Negating and swapping keeps left < right and bottom < top, so only the rectangle's
		// placement is mirrored about the center, not the image inside it.
		if (!flippedHorizontal) {
			float temp = left;
			left = -right;
			right = -temp;
		}
		if (!flippedVertical) {
			float temp = top;
			top = -buttom;
			buttom = -temp;
		}
		// The order bottom-left, top-left, bottom-right, top-right forms the two triangles of a
		// GL_TRIANGLE_STRIP.
		float[] vertices = {
				left, buttom,
				left, top,
				right, buttom,
				right, top
		};
		// 4 bytes per float in native byte order, as a direct buffer GL can read.
		ByteBuffer flippedBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		flippedBuffer.order(ByteOrder.nativeOrder());
		flippedTextureBuffer = flippedBuffer.asFloatBuffer();
		flippedTextureBuffer.put(vertices);
		flippedTextureBuffer.position(0);
		return vertices;
	}

	/**
	 * Called from setup; both buffers are rebuilt on each call.
	 */
	private void createBuffers() {
		vertexBuffer = ByteBuffer.allocateDirect(GlShaderSources.FULL_QUAD_VERTEX_COORDS.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(GlShaderSources.FULL_QUAD_VERTEX_COORDS).position(0);
		textureBuffer = ByteBuffer.allocateDirect(GlShaderSources.TEXTURE_COORDS_NORMAL.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureBuffer.put(GlShaderSources.TEXTURE_COORDS_NORMAL).position(0);
	}

	/**
	 * Overwrites vertexBuffer in place from its current position, which drawFrame leaves at 0;
	 * setup must have created the buffer first.
	 */
	private void setFlipped(boolean enabled) {
		if (enabled) {
			vertexBuffer.put(GlShaderSources.FLIPPED_QUAD_VERTEX_COORDS).position(0);
		} else {
			vertexBuffer.put(GlShaderSources.FULL_QUAD_VERTEX_COORDS).position(0);
		}
	}
	/**
	 * Writes the same arrays into vertexBuffer as setFlipped; textureBuffer is not touched.
	 */
	private void setFlippedTexture(boolean enabled) {
		if (enabled) {
			vertexBuffer.put(GlShaderSources.FLIPPED_QUAD_VERTEX_COORDS).position(0);
		} else {
			vertexBuffer.put(GlShaderSources.FULL_QUAD_VERTEX_COORDS).position(0);
		}
	}

	/**
	 * Both calls write vertexBuffer, so the result is either the flipped or the full quad
	 * positions.
	 */
	public void setFlipAll(boolean enabled) {
		setFlipped(enabled);
		setFlippedTexture(enabled);
	}

	// Names the renderer calls these by.
	public void configure(FrameInfo cameraInfo, int width, int height) { setup(cameraInfo, width, height); }
	public void setEventCallback(EventCallback encodeFrame) { setEncodeFrame(encodeFrame); }
	/** Makes the encoder surface current, creating it on the first call. */
	public void makeCurrent() { release(); }
	/** Mirrors what is encoded. */
	public void setEnabled(boolean flipped) { setFlipAll(flipped); }
}
