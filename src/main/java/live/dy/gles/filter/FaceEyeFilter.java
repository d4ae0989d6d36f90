/*
 * Warps the face and eyes toward chosen strengths, using ten landmark points from face detection
 * and a fragment program taken from the core instance. Once init registers the filter,
 * FilterManager calls update with FacePoints, whose points become both the current and the cached
 * set. Each renderFilter call eases the eye and face strengths up toward their targets while
 * points are present. Once detection sends null, it eases them down on the cached points, so the
 * effect fades rather than snapping off. setExtraTextures sets both targets and the pair reported
 * by getOutputTextures.
 */
package live.dy.gles.filter;

import android.graphics.PointF;

import java.nio.FloatBuffer;
import java.util.Observable;
import java.util.Observer;

import live.dy.DYLiveCoreInstance;
import live.dy.model.FacePoints;
import live.recorder.data.FrameInfo;
import live.dy.configuration.VideoConfiguration;
import live.dy.detect.FilterManager;
import live.dy.gles.BaseFilter;
import live.dy.gles.utils.GlUtils;
import live.dy.log.Logger2;

import static android.opengl.GLES20.*;

/**
 * Face and eye shaping filter driven by the detected face points.
 */
public class FaceEyeFilter extends BaseFilter implements Observer {

    private static final String TAG = "DYGLFaceEyeFilter";
    protected int imageTextureLoc;
    protected int texCoordLoc;
    protected int positionLoc;
    public int location0Loc;
    public int location1Loc;
    public int location2Loc;
    public int location3Loc;
    public int location4Loc;
    public int location5Loc;
    public int location6Loc;
    public int location7Loc;
    public int location8Loc;
    public int location9Loc;

    public int eyeParamLoc;
    public int faceParamLoc;
    public int switchParamLoc;
    public int switchParam1Loc;
    public int aspectLoc;

    /**
     * Latest landmarks; null when the last notification carried no face.
     */
    public PointF[] facePoints = null;
    /**
     * Last non-null landmarks, kept after facePoints is cleared so the fade-out still has
     * positions to use.
     */
    public PointF[] cachedFacePoints = null;
    /**
     * Strengths currently sent to the shader, moved toward the targets by one step per frame.
     */
    public float faceParam = 0, eyeParam = 0;
    /**
     * Values the strengths ramp up to; setFaceParam and setEyeParam replace them.
     */
    public float targetEyeParam = 1.2f, targetFaceParam = 1.2f;

    public int faceOrientation = 0;

    /**
     * Holds the two raw params from setExtraTextures, returned as the same array by
     * getOutputTextures.
     */
    private int[] outputSize = new int[2];

    public FaceEyeFilter() {
        super( "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                DYLiveCoreInstance.getInstance().getString(5));
    }

    @Override
    public void init() {
        super.init();
        GlUtils.trace("DYGLFaceEyeFilter-->surfaceCreate-->S");
        positionLoc = glGetAttribLocation(programHandle, "position");
        texCoordLoc = glGetAttribLocation(programHandle, "inputTextureCoordinate");
        imageTextureLoc = glGetUniformLocation(programHandle, "inputImageTexture");

        // GET LOCATIONS
        location0Loc = glGetUniformLocation(programHandle, "location0");
        location1Loc = glGetUniformLocation(programHandle, "location1");
        location2Loc = glGetUniformLocation(programHandle, "location2");
        location3Loc = glGetUniformLocation(programHandle, "location3");
        location4Loc = glGetUniformLocation(programHandle, "location4");
        location5Loc = glGetUniformLocation(programHandle, "location5");
        location6Loc = glGetUniformLocation(programHandle, "location6");
        location7Loc = glGetUniformLocation(programHandle, "location7");
        location8Loc = glGetUniformLocation(programHandle, "location8");
        location9Loc = glGetUniformLocation(programHandle, "location9");

        eyeParamLoc = glGetUniformLocation(programHandle, "eyeParam");
        faceParamLoc = glGetUniformLocation(programHandle, "faceParam");
        switchParamLoc = glGetUniformLocation(programHandle, "switchParam");
        switchParam1Loc = glGetUniformLocation(programHandle, "switchParam1");
        aspectLoc = glGetUniformLocation(programHandle, "aspect");

        GlUtils.trace("DYGLFaceEyeFilter-->surfaceCreate-->S");

        FilterManager.getInstance().register(this, FilterManager.FilterType.FACEEYE);
    }


    @Override
    public void onOutputSizeChanged(int width, int height, FrameInfo frame, VideoConfiguration config) {
        super.onOutputSizeChanged(width, height, frame, config);
        if (null != frame) {
            updateSize(frame.getWidth(), frame.getHeight());
        }

        FilterManager.getInstance().setFrameInfo(frame, FilterManager.FilterType.FACEEYE);
    }

    @Override
    public int renderFilter(int textureId, float[] cubeBuff) {

        // Losing the face resets both strengths, so a returning face ramps up from zero again.
        if (FilterManager.getInstance().hasFace() == false) {
            faceParam = 0f;
            eyeParam = 0f;
        }

        GlUtils.trace("DYGLFaceEyeFilter-->onDrawToTexture-->S");
        useProgram();
        bindFramebuffer(frameBufferIds[0]);
        enableAttribs(positionLoc, texCoordLoc);
        if(textureId != -1) {

            glActiveTexture(GL_TEXTURE0);
            glBindTexture(getTextureTarget(), textureId);
            glUniform1i(imageTextureLoc, 0);
        }

        // With fresh points, strengths rise by 0.01 per frame, so a target of 0.5 takes about 50
        // frames. With only cached points they fall by 0.1, so 0.5 is gone in about 5 frames. With
        // neither, no face uniforms are set this frame.
        if (null != facePoints) {
            processWithFace();
            applyFacePoints(facePoints);
        } else if (null != cachedFacePoints) { // fade the effect out on the last known points
            processNoFace();
            applyFacePoints(cachedFacePoints);
        }

        drawQuad();

        glBindTexture(getTextureTarget(), 0);

        disableAttribs(positionLoc, texCoordLoc);

        unbindFramebuffer();
        GlUtils.trace("DYGLFaceEyeFilter-->onDrawToTexture-->E");
        // Always returns this filter's own output, whether or not any face uniforms were set.
        return textureIds[0];
    }

    @Override
    public void destroy() {
        super.destroy();

        FilterManager.getInstance().unregister(this, FilterManager.FilterType.FACEEYE);

        faceParam = 0;
        eyeParam = 0;
        facePoints = null;
    }

    @Override
    public void setExtraTextures(int[] params) {
        super.setExtraTextures(params);
        // params must be non-null with at least two entries. params[0] drives the eye and
        // params[1] the face, both as percentages.
        outputSize[0] = params[0];
        outputSize[1] = params[1];

        setEyeParam(params[0]);
        setFaceParam(params[1]);
    }

    @Override
    public int[] getOutputTextures() {
        return outputSize;
    }

    /**
     * Sets the strength and its target together, so 30 gives 0.3 at once, with no ramp.
     */
    public void setFaceParam(int fParam) {
        faceParam = 1f * fParam / 100;
        targetFaceParam = faceParam;
    }

    public void setEyeParam(int eParam) {
        eyeParam = 1f * eParam / 100;
        targetEyeParam = eyeParam;
    }

    /**
     * Needs at least 70 points, since index 69 is read. Landmark indices 4, 8, 12, 30, 68, 69, 48,
     * 54, 7 and 9 fill location0 to location9 in that order.
     */
    private void applyFacePoints(PointF[] facePoints) {
        if (facePoints != null) {
            glUniform2fv(location0Loc, 1,
                    FloatBuffer.wrap(new float[]{facePoints[4].x, facePoints[4].y}));
            glUniform2fv(location1Loc, 1,
                    FloatBuffer.wrap(new float[]{facePoints[8].x, facePoints[8].y}));
            glUniform2fv(location2Loc, 1,
                    FloatBuffer.wrap(new float[]{facePoints[12].x, facePoints[12].y}));
            glUniform2fv(location3Loc, 1,
                    FloatBuffer.wrap(new float[]{facePoints[30].x, facePoints[30].y}));
            glUniform2fv(location4Loc, 1,
                    FloatBuffer.wrap(new float[]{facePoints[68].x, facePoints[68].y}));
            glUniform2fv(location5Loc, 1,
                    FloatBuffer.wrap(new float[]{facePoints[69].x, facePoints[69].y}));
            glUniform2fv(location6Loc, 1,
                    FloatBuffer.wrap(new float[]{facePoints[48].x, facePoints[48].y}));
            glUniform2fv(location7Loc, 1,
                    FloatBuffer.wrap(new float[]{facePoints[54].x, facePoints[54].y}));
            glUniform2fv(location8Loc, 1,
                    FloatBuffer.wrap(new float[]{facePoints[7].x, facePoints[7].y}));
            glUniform2fv(location9Loc, 1,
                    FloatBuffer.wrap(new float[]{facePoints[9].x, facePoints[9].y}));

            // Both strengths are scaled by 1.2 before upload, so 0.5 is sent as 0.6.
            glUniform1f(faceParamLoc, faceParam * 1.2f);
            glUniform1f(eyeParamLoc, eyeParam * 1.2f);

            // Keep it default...
            glUniform1f(switchParamLoc, 1.0f);
            glUniform1f(switchParam1Loc, 1.0f);
            // The aspect is fixed at 0.75 whatever the frame size.
            glUniform1f(aspectLoc, 3f / 4f);
        }
    }

    private void processWithFace() {
        Logger2.debug(TAG, "@@@@processWithFace -- > fFaceParam = " +
                targetFaceParam + "  fEyeParam = " + targetEyeParam+" faceParam = "+faceParam+"  eyeParam = "+eyeParam);

        // Steps first and clamps afterwards, so an overshooting step lands exactly on the target.
        // A value already above the target, such as after a lower target is set, drops straight to
        // it.
        if (eyeParam < targetEyeParam) {
            eyeParam += 0.01f;
        }

        if (faceParam < targetFaceParam) {
            faceParam+= 0.01f;
        }

        if (eyeParam > targetEyeParam) {
            eyeParam = targetEyeParam;
        }

        if (faceParam > targetFaceParam) {
            faceParam = targetFaceParam;
        }
    }

    private void processNoFace() {

        Logger2.debug(TAG, "$$$$processNoFace -- > fFaceParam = " +
                targetFaceParam + "  fEyeParam = " + targetEyeParam+" faceParam = "+faceParam+"  eyeParam = "+eyeParam);


        // The same pattern in reverse: subtract 0.1, then clamp at zero.
        if (eyeParam > 0.0) {
            eyeParam -= 0.1f;
        }

        if (faceParam > 0.0) {
            faceParam -= 0.1f;
        }

        if (eyeParam < 0.0) {
            eyeParam = 0.0f;
        }

        if (faceParam < 0.0) {
            faceParam = 0.0f;
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        FacePoints fps = (FacePoints)o;
        // A null notification clears only the current points; cachedFacePoints stays for the
        // fade-out.
        if (null == fps) {
            facePoints = null;
            return;
        }
        facePoints = fps.points;
        faceOrientation = fps.orientation;
        cachedFacePoints = facePoints;
    }
}
