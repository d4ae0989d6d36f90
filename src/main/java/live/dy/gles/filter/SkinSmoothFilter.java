/*
 * init looks up the shader's locations, and onOutputSizeChanged sizes the frame buffer and the
 * sampling step from the camera preview. setExtraTextures turns the first parameter into the
 * strength, and renderFilter sets both uniforms on every draw and returns the frame buffer's
 * texture. Smoothing therefore runs at preview resolution, not at the video size.
 */
package live.dy.gles.filter;

import android.opengl.GLES20;

import live.dy.configuration.VideoConfiguration;
import live.dy.gles.BaseFilter;
import live.dy.gles.utils.GlShaderSources;
import live.dy.gles.utils.GlUtils;
import live.recorder.data.FrameInfo;

/**
 * First pass of the basic beauty chain: an edge-preserving smoothing of the skin. Each pixel is
 * mixed with the average of eight neighbours two texels away, weighted down where the neighbour's
 * colour differs much, so edges stay sharp. The first extra parameter (0..100) sets the strength.
 */
public class SkinSmoothFilter extends BaseFilter {

    private static final String TAG = "DYGLSkinSmoothFilter";
    /**
     * A neighbour's weight falls from 1 for the same colour to 0 at an RGB distance of 0.25 or
     * more; a distance of 0.1 gives 1 - 0.4 = 0.6. The centre pixel always has weight 1, so the
     * divisor is never zero. Strength then mixes between the original and the smoothed colour.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform vec2 stepOffset;\n"
            + "uniform float strength;\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 center = texture2D(inputTexture, textureCoordinate);\n"
            + "    vec3 sum = center.rgb;\n"
            + "    float weight = 1.0;\n"
            + "    for (int x = -1; x <= 1; x++) {\n"
            + "        for (int y = -1; y <= 1; y++) {\n"
            + "            if (x == 0 && y == 0) continue;\n"
            + "            vec3 c = texture2D(inputTexture, textureCoordinate + vec2(float(x), float(y)) * stepOffset).rgb;\n"
            + "            float w = 1.0 - min(distance(c, center.rgb) * 4.0, 1.0);\n"
            + "            sum += c * w;\n"
            + "            weight += w;\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = vec4(mix(center.rgb, sum / weight, strength), center.a);\n"
            + "}";

    protected int positionLoc = -1;
    protected int texCoordLoc = -1;
    protected int inputTextureLoc = -1;
    protected int stepOffsetLoc = -1;
    protected int strengthLoc = -1;
    /**
     * Distance in texture coordinates between the centre and its neighbours, set from the preview
     * size.
     */
    private final float[] stepOffset = new float[2];
    /**
     * Default until a parameter arrives: 0 leaves the frame unchanged and 1 gives the full
     * smoothed colour.
     */
    private float strength = 0.5f;

    public SkinSmoothFilter() {
        super(GlShaderSources.PASSTHROUGH_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void init() {
        super.init();
        GlUtils.checkGlError(TAG + "-->surfaceCreate-->S");
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        inputTextureLoc = GLES20.glGetUniformLocation(programId, "inputTexture");
        stepOffsetLoc = GLES20.glGetUniformLocation(programId, "stepOffset");
        strengthLoc = GLES20.glGetUniformLocation(programId, "strength");
        GlUtils.checkGlError(TAG + "-->surfaceCreate-->E");
    }

    @Override
    public void onOutputSizeChanged(int width, int height, FrameInfo cameraInfo, VideoConfiguration configuration) {
        super.onOutputSizeChanged(width, height, cameraInfo, configuration);
        // The buffer and step keep their previous values when the preview size is missing or not
        // positive.
        if (cameraInfo != null && cameraInfo.getPreviewWidth() > 0 && cameraInfo.getPreviewHeight() > 0) {
            createFrameBuffers(cameraInfo.getPreviewWidth(), cameraInfo.getPreviewHeight());
            // Two texels in texture coordinates: a 720x1280 preview gives about 0.00278 across and
            // 0.00156 down.
            stepOffset[0] = 2.0f / cameraInfo.getPreviewWidth();
            stepOffset[1] = 2.0f / cameraInfo.getPreviewHeight();
        }
    }

    @Override
    public void setExtraTextures(int[] params) {
        super.setExtraTextures(params);
        if (params != null && params.length > 0) {
            // The value is clamped to 0..100 and then scaled, so 70 gives 0.7, 150 gives 1.0 and
            // -5 gives 0. A null or empty array keeps the previous strength.
            strength = Math.max(0, Math.min(100, params[0])) / 100.0f;
        }
    }

    @Override
    public int renderFilter(int textureId, float[] texMatrix) {
        GlUtils.checkGlError(TAG + "-->onDrawToTexture-->S");
        useProgram();
        bindFrameBuffer(frameBufferIds[0]);
        enableAttributes(positionLoc, texCoordLoc);
        // Uniforms are set after useProgram because glUniform writes to the program currently in
        // use.
        GLES20.glUniform2fv(stepOffsetLoc, 1, stepOffset, 0);
        GLES20.glUniform1f(strengthLoc, strength);
        if (textureId != -1) {
            bindInputTexture(inputTextureLoc, GLES20.GL_TEXTURE0, textureId, 0);
        }
        drawQuad();
        unbindTexture();
        disableAttributes(positionLoc, texCoordLoc);
        unbindFrameBuffer();
        GlUtils.checkGlError(TAG + "-->onDrawToTexture-->E");
        return textureIds[0];
    }
}
