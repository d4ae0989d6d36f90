/*
 * renderFilter copies the five face points it needs and the two levels into fields, then calls the
 * base class's renderToFramebuffer. onPreDraw uploads those fields as uniforms, and the fragment
 * shader remaps each sample coordinate before reading the texture. The uniform locations come from
 * onInit. When the draw yields no output, the caller gets its own texture back.
 */
package live.gl.magic;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * Face shaping pass of the camera renderer: enlarges the eyes and slims the cheeks around the face
 * landmarks (106-point numbering, coordinates normalised to 0..1 of the image). Both levels run
 * 0..1; with no face, or both levels at 0, the input texture is passed on untouched.
 */
public class MagicFaceFilter extends BaseMagicFilter {

    /**
     * Indices in the 106-point numbering, looked up through FaceLandmarks.indexMap; 105 is the
     * largest, which the length check relies on.
     */
    private static final int LEFT_EYE = 104;
    private static final int RIGHT_EYE = 105;
    private static final int NOSE_TIP = 46;
    private static final int LEFT_CHEEK = 4;
    private static final int RIGHT_CHEEK = 28;

    /**
     * enlarge samples nearer the centre inside the radius, with weight = 1 - level*0.25*(1 -
     * (d/r)^2). At level 1 the centre gets 0.75 (about 1.33x magnification), d=r/2 gets 0.8125 and
     * d=r gets 1, so the edge joins the untouched image. pull moves the sample away from the nose
     * by (1 - d/r)^2 * level * 0.15 of the cheek-to-nose vector; at the cheek point with level 1
     * that is 15% of the way. A level of 0 leaves coordinates unchanged. The radii are half the
     * eye distance and 0.4 of the cheek distance.
     */
    private static final String FACE_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 leftEye;\n" +
            "uniform vec2 rightEye;\n" +
            "uniform vec2 noseTip;\n" +
            "uniform vec2 leftCheek;\n" +
            "uniform vec2 rightCheek;\n" +
            "uniform float eyeLevel;\n" +
            "uniform float faceLevel;\n" +
            "vec2 enlarge(vec2 coord, vec2 center, float radius, float level) {\n" +
            "    float dist = distance(coord, center);\n" +
            "    if (dist >= radius) return coord;\n" +
            "    float weight = 1.0 - level * 0.25 * (1.0 - (dist / radius) * (dist / radius));\n" +
            "    return center + (coord - center) * weight;\n" +
            "}\n" +
            "vec2 pull(vec2 coord, vec2 from, vec2 to, float radius, float level) {\n" +
            "    float dist = distance(coord, from);\n" +
            "    if (dist >= radius) return coord;\n" +
            "    float weight = (1.0 - dist / radius);\n" +
            "    return coord - (to - from) * weight * weight * level * 0.15;\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 coord = textureCoordinate;\n" +
            "    float eyeRadius = distance(leftEye, rightEye) * 0.5;\n" +
            "    coord = enlarge(coord, leftEye, eyeRadius, eyeLevel);\n" +
            "    coord = enlarge(coord, rightEye, eyeRadius, eyeLevel);\n" +
            "    float cheekRadius = distance(leftCheek, rightCheek) * 0.4;\n" +
            "    coord = pull(coord, leftCheek, noseTip, cheekRadius, faceLevel);\n" +
            "    coord = pull(coord, rightCheek, noseTip, cheekRadius, faceLevel);\n" +
            "    gl_FragColor = texture2D(inputImageTexture, coord);\n" +
            "}";

    /**
     * Filled in onInit from the compiled program; zero before that.
     */
    private int leftEyeLocation;
    private int rightEyeLocation;
    private int noseTipLocation;
    private int leftCheekLocation;
    private int rightCheekLocation;
    private int eyeLevelLocation;
    private int faceLevelLocation;

    /**
     * Keep the last values set; copy leaves an entry as it was when its point is null.
     */
    private final float[] leftEye = new float[2];
    private final float[] rightEye = new float[2];
    private final float[] noseTip = new float[2];
    private final float[] leftCheek = new float[2];
    private final float[] rightCheek = new float[2];
    private float eyeLevel;
    private float faceLevel;

    public MagicFaceFilter() {
        super(DEFAULT_VERTEX_SHADER, FACE_FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        // The base init runs first so that program is set before the locations are looked up.
        super.onInit();
        leftEyeLocation = GLES20.glGetUniformLocation(program, "leftEye");
        rightEyeLocation = GLES20.glGetUniformLocation(program, "rightEye");
        noseTipLocation = GLES20.glGetUniformLocation(program, "noseTip");
        leftCheekLocation = GLES20.glGetUniformLocation(program, "leftCheek");
        rightCheekLocation = GLES20.glGetUniformLocation(program, "rightCheek");
        eyeLevelLocation = GLES20.glGetUniformLocation(program, "eyeLevel");
        faceLevelLocation = GLES20.glGetUniformLocation(program, "faceLevel");
    }

    /**
     * Draws the texture reshaped around the face points into this filter's framebuffer and
     * returns the result; the input is returned when there is nothing to do.
     */
    public int renderFilter(int texture, PointF[] points, float eyeLevel, float faceLevel) {
        // Nothing is drawn when the points are null or fewer than 106, or when both levels are at
        // most 0; one negative level passes if the other is positive.
        if (points == null || points.length <= LEFT_EYE || points.length <= RIGHT_EYE
                || (eyeLevel <= 0 && faceLevel <= 0)) {
            return texture;
        }
        copy(points[FaceLandmarks.indexMap[LEFT_EYE]], leftEye);
        copy(points[FaceLandmarks.indexMap[RIGHT_EYE]], rightEye);
        copy(points[FaceLandmarks.indexMap[NOSE_TIP]], noseTip);
        copy(points[FaceLandmarks.indexMap[LEFT_CHEEK]], leftCheek);
        copy(points[FaceLandmarks.indexMap[RIGHT_CHEEK]], rightCheek);
        // Stored for onPreDraw to upload.
        this.eyeLevel = eyeLevel;
        this.faceLevel = faceLevel;
        int output = renderToFramebuffer(texture, vertexBuffer, textureBuffer);
        // -1 from the base draw means no output, so the input is passed on.
        return output == -1 ? texture : output;
    }

    private static void copy(PointF point, float[] target) {
        if (point != null) {
            target[0] = point.x;
            target[1] = point.y;
        }
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // glUniform calls act on the program in use; each call re-sends all five points and both
        // levels.
        GLES20.glUniform2fv(leftEyeLocation, 1, leftEye, 0);
        GLES20.glUniform2fv(rightEyeLocation, 1, rightEye, 0);
        GLES20.glUniform2fv(noseTipLocation, 1, noseTip, 0);
        GLES20.glUniform2fv(leftCheekLocation, 1, leftCheek, 0);
        GLES20.glUniform2fv(rightCheekLocation, 1, rightCheek, 0);
        GLES20.glUniform1f(eyeLevelLocation, eyeLevel);
        GLES20.glUniform1f(faceLevelLocation, faceLevel);
    }
}
