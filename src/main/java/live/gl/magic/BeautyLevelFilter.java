/*
 * Skin-beauty filter that packs four settings into the vec4 uniform params and sets
 * singleStepOffset from the output size. Its fragment shader comes from the core instance: variant
 * 1 when MagicFilterParam.isFallbackNeeded returns true, otherwise 0. During init, onInit looks up
 * both handles and queues the stored skin values. setOutputSize queues the step offset, and
 * setParams, setBeautyParams or setBeautyLevel queue new params; all of these are uploaded on the
 * next draw.
 */
package live.gl.magic;

import android.content.Context;
import android.opengl.GLES20;

import live.DYLiveCore;
import live.RecordEngine;

public class BeautyLevelFilter extends BaseMagicFilter {
    private int paramsHandle;
    private int singleStepOffsetHandle;
    private float skinBlur;
    private float skinBright;
    private float skinTone;
    private float skinSmooth;

    public BeautyLevelFilter(Context context) {
        super("" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", DYLiveCore.getInstance().getShaderString(MagicFilterParam.isFallbackNeeded() ? 1 : 0));

        // Defaults are already in shader scale; onInit applies them as {0.69, 0.64, 0.19, 0.18}.
        skinBlur = 0.31f;
        skinBright = 0.36f;
        skinTone = 0.81f;
        skinSmooth = 0.18f;
    }

    @Override
    protected void onInit() {

        super.onInit();
        singleStepOffsetHandle = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        paramsHandle = GLES20.glGetUniformLocation(getProgram(), "params");

        // Queued, not uploaded, so a later init re-applies the stored skin fields.
        applyBeautyParams(skinBlur, skinBright, skinTone, skinSmooth);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void setStepOffset(float videoWidth, float videoHeight) {

        // The step is two pixels in texture coordinates: a width of 720 gives about 0.00278, and a
        // zero size gives Infinity.
        setFloatVec2(singleStepOffsetHandle, new float[]{2.0f / videoWidth, 2.0f / videoHeight});
    }

    @Override
    public void setOutputSize(int width, int height) {

        super.setOutputSize(width, height);
        // Runs after super so that the base output size is already stored; the offset is queued
        // for the next draw.
        setStepOffset(width, height);

    }

    @Override
    public void setParams(int[] params) {

        super.setParams(params);
        // Needs at least four entries; anything shorter is ignored and leaves bypass unchanged.
        if (params != null && params.length > 3) {
            bypass = false;
            setBeautyParams(params[0], params[1], params[2], params[3]);
        }
    }

    public void setBeautyParams(int blur, int bright, int tone, int smooth) {

        // Worked example: blur 50 gives 0.335, uploaded as 0.665; tone 100 gives 0.85, uploaded as
        // 0.15; smooth 100 gives 0.2, uploaded as is.
        float realBlur = blur / 100.0f * 0.67f;
        float realBright = bright / 100.0f * 0.37f;
        float realTone = tone / 100.0f * 0.25f + 0.6f;
        float realSmooth = smooth / 100.0f * 0.2f;

        skinBlur = realBlur;
        skinBright = realBright;
        skinTone = realTone;
        skinSmooth = realSmooth;

        applyBeautyParams(realBlur, realBright, realTone, realSmooth);
    }

    public void applyBeautyParams(float blur, float bright, float tone, float smooth) {

        RecordEngine.logDebug("ZC_", "value:" + blur + " " + bright + " " + tone + " " + smooth);
        // The first three values are uploaded as one minus the value; smooth is not inverted.
        setFloatVec4(paramsHandle, new float[]{1.0f - blur, 1.0f - bright, 1.0f - tone, smooth});
    }

    public void setBeautyLevel(int level) {

        RecordEngine.logDebug("ZC_B", "[setBeautyLevel] level:" + level);
        // Levels 1 to 5 queue fixed vectors without updating the skin fields, so a later init
        // restores the setBeautyParams values. Any other level leaves params unchanged.
        switch (level) {
            case 5:
                setFloatVec4(paramsHandle, new float[]{0.33f, 0.63f, 0.4f, 0.35f});

                break;
            case 4:
                setFloatVec4(paramsHandle, new float[]{0.4f, 0.7f, 0.38f, 0.3f});

                break;
            case 3:
                setFloatVec4(paramsHandle, new float[]{0.6f, 0.8f, 0.25f, 0.25f});

                break;
            case 2:
                setFloatVec4(paramsHandle, new float[]{0.8f, 0.9f, 0.2f, 0.2f});

                break;
            case 1:
                setFloatVec4(paramsHandle, new float[]{1.0f, 1.0f, 0.15f, 0.15f});

                break;
            default:
                break;
        }
    }
}
