/*
 * GL filter that lays one animated sticker, whose frames FrameSequenceEffect loads, over the
 * incoming image inside a centered band whose width follows the output aspect ratio. Uniform
 * locations are looked up again after every reset and restart. draw sets the flip, alpha and
 * aspect uniforms and binds sticker textures to units 3 and up before the base draw, and releaseGl
 * unbinds them afterwards.
 */
package live.gl.magic.effect;

import android.opengl.GLES20;

public class FlipStickerEffect extends FrameSequenceEffect {
    /**
     * Inside a box centered at (0.5, 0.5), full height and 0.575*aspectRatio wide, the coordinate
     * is remapped to 0..1 across the box and flipped vertically when flipSticker is 1. blendNormal
     * then puts the sticker on top of the frame, and alpha mixes the result in. For a 1280x720
     * output aspectRatio is 0.5625, the box is about 0.323 wide and x runs from about 0.338 to
     * 0.662; for 720x1280 it is about 1.02 wide and covers the whole frame.
     */
    public static final String FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform int flipSticker;\n" +
            "uniform float aspectRatio; // ratio=height/width\n" +
            "uniform float alpha;\n" +
            "\n" +
            "    vec4 blendNormal(vec4 c1, vec4 c2) {\n" +
            "        vec4 outputColor;\n" +
            "        outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n" +
            "        outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n" +
            "        outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n" +
            "        outputColor.a = c1.a + c2.a * (1.0 - c1.a);\n" +
            "        return outputColor;\n" +
            "    }\n" +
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
            "            vec2 coordUse; " +
            " if (flipSticker == 1) {\n" +
            "            coordUse = vec2( x_coord, 1.0 - y_coord );\n" +
            "        } else {\n" +
            "            coordUse = vec2( x_coord, y_coord );\n" +
            "        }\n" +
            "            vec4 pickSample = texture2D(inputImageTexture2, coordUse);\n" +
            "            gl_FragColor = mix(gl_FragColor, blendNormal(pickSample, gl_FragColor), alpha);\n" +
            "        }\n" +
            "    }\n";
    protected int alphaLocation2;
    protected int flipLocation;
    protected int aspectLocation;

    public FlipStickerEffect() {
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
                "}", FRAGMENT_SHADER);
    }

    @Override
    public void restart() {
        super.restart();
        loadUniformLocations();
    }

    @Override
    protected void onReset() {
        // reset has just rebuilt textureLocations, so the lookup below writes into the fresh
        // array.
        loadUniformLocations();
        super.onReset();
    }

    /**
     * Texture entry i maps to uniform inputImageTexture(i+2). Only inputImageTexture2 exists in
     * the shader, so the others get location -1, and GL ignores glUniform calls on -1.
     */
    private void loadUniformLocations() {
        flipLocation = GLES20.glGetUniformLocation(getProgram(), "flipSticker");
        alphaLocation2 = GLES20.glGetUniformLocation(getProgram(), "alpha");
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
        aspectLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
    }

    @Override
    public void draw() {
        if (ready) {
            // Flip is always on and alpha is set to 1 here; advanceFrame later writes its own
            // alpha to the same uniform during super.draw.
            GLES20.glUniform1i(flipLocation, 1);
            GLES20.glUniform1f(alphaLocation2, 1.0f);
            GLES20.glUniform1f(aspectLocation, (float) outputHeight / (float) outputWidth);
            for (int i = 0; i < textures.length; i++) {
                if (textures[i] == -1) {
                    break;
                }
                // Sticker texture i goes to unit i+3, so textures[0] sits on GL_TEXTURE3; the loop
                // stops at the first unused -1 entry.
                int actualTexture = i + 3;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + actualTexture);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glUniform1i(textureLocations[i], actualTexture);
            }
        }

        super.draw();

    }


    @Override
    public void releaseGl() {
        super.releaseGl();


        // Unbinds the same units draw used and returns the active unit to GL_TEXTURE0 each time,
        // so later binds land on unit 0.
        if (ready) {
            for (int i = 0; i < textures.length; i++) {
                if (textures[i] == -1) {
                    break;
                }
                int actualTexture = i + 3;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + actualTexture);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            }
        }

    }


}
