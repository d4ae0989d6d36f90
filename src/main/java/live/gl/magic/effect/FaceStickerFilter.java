/*
 * Draws one sticker image over a camera frame into an offscreen framebuffer, placing, sizing and
 * rotating it from face landmarks. processPoints binds the framebuffer, program, quad and input
 * texture. updateFaces then has drawFaceStickers upload the slot uniforms and bind the sticker
 * textures before the quad is drawn. Those uniforms come from drawFace when landmarks exist, or
 * from startLoading for a centered preview when they don't. The fragment shader maps each pixel
 * into sticker space and blends the sticker where the pixel lands inside the slot's rectangle.
 * allocateFrames looks up the uniform locations on restart and reset, and transformMatrix is
 * scratch space shared by both placement paths.
 */
package live.gl.magic.effect;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;

import live.gl.magic.FaceLandmarks;
import live.gl.magic.geometry.FloatRect;
import live.gl.magic.util.PointUtil;

public class FaceStickerFilter extends FrameSequenceEffect {

  /**
   * For each slot k below faceCnt, the pixel's mirrored coordinate (1 - x, y) is multiplied by
   * rotateMatrixk and tested against a rectangle of sizek centered on alignPointk, open at the low
   * edge and closed at the high edge. Inside, it becomes a 0..1 sticker coordinate, and
   * blendNormal composites the sticker over the frame as premultiplied color, mixed in by alpha.
   * Example: alignPoint (0.5,0.5), size (0.2,0.1) and point (0.55,0.5) give (0.75,0.5). This class
   * only ever sets faceCnt to 0 or 1.
   */
  public static final String FRAGMENT_SHADER = "" +
   "            precision highp float;\n" +
      "    varying highp vec2 textureCoordinate;\n" +
      "\n" +
      "    uniform sampler2D inputImageTexture;\n" +
      "    uniform sampler2D inputImageTexture2;\n" +
      "\n" +
      "    uniform int faceCnt;\n" +
      "    uniform int flipSticker;\n" +
      "    uniform int mirrorSticker;\n" +
      "    uniform vec2 alignPoint0;\n" +
      "    uniform vec2 alignPoint1;\n" +
      "    uniform vec2 alignPoint2;\n" +
      "    uniform vec2 alignPoint3;\n" +
      "    uniform vec2 alignPoint4;\n" +
      "    uniform vec2 size0;\n" +
      "    uniform vec2 size1;\n" +
      "    uniform vec2 size2;\n" +
      "    uniform vec2 size3;\n" +
      "    uniform vec2 size4;\n" +
      "    uniform mat4 rotateMatrix0;\n" +
      "    uniform mat4 rotateMatrix1;\n" +
      "    uniform mat4 rotateMatrix2;\n" +
      "    uniform mat4 rotateMatrix3;\n" +
      "    uniform mat4 rotateMatrix4;\n" +
      "    uniform float alpha;\n" +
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
      "    void main() {\n" +
      "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
      "        if (faceCnt < 1) {\n" +
      "            return;\n" +
      "        }\n" +
      "        if (faceCnt > 0) {\n" +
      "            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n" +
      "            originCoord = rotateMatrix0 * originCoord;\n" +
      "            if (originCoord.x <= (alignPoint0.x + size0.x * 0.5) && originCoord.x > (alignPoint0.x - size0.x * 0.5) &&\n" +
      "                    originCoord.y <= (alignPoint0.y + size0.y * 0.5) && originCoord.y > (alignPoint0.y - size0.y * 0.5)) {\n" +
      "                float x_coord = (originCoord.x - alignPoint0.x + size0.x * 0.5) / size0.x;\n" +
      "                float y_coord;\n" +
      "                if (originCoord.y > alignPoint0.y) {\n" +
      "                    y_coord = (originCoord.y - alignPoint0.y + size0.y * 0.5) / size0.y;\n" +
      "                } else {\n" +
      "                    y_coord = (originCoord.y - alignPoint0.y + size0.y * 0.5) / size0.y;\n" +
      "                }\n" +
      "                vec2 coordUse;"+
      "            if (flipSticker == 1) {\n" +
      "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
      "                } else {\n" +
      "                    coordUse = vec2(x_coord, y_coord);\n" +
      "                }\n" +
      "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
      "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
      "            }\n" +
      "        }\n" +
      "        if (faceCnt > 1) {\n" +
      "            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n" +
      "            originCoord = rotateMatrix1 * originCoord;\n" +
      "            if (originCoord.x <= (alignPoint1.x + size1.x * 0.5) && originCoord.x > (alignPoint1.x - size1.x * 0.5) &&\n" +
      "                    originCoord.y <= (alignPoint1.y + size1.y * 0.5) && originCoord.y > (alignPoint1.y - size1.y * 0.5)) {\n" +
      "                float x_coord = (originCoord.x - alignPoint1.x + size1.x * 0.5) / size1.x;\n" +
      "                float y_coord;\n" +
      "                if (originCoord.y > alignPoint1.y) {\n" +
      "                    y_coord = (originCoord.y - alignPoint1.y + size1.y * 0.5) / size1.y;\n" +
      "                } else {\n" +
      "                    y_coord = (originCoord.y - alignPoint1.y + size1.y * 0.5) / size1.y;\n" +
      "                }\n" +
      "                vec2 coordUse;"+
      "            if (flipSticker == 1) {\n" +
      "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
      "                } else {\n" +
      "                    coordUse = vec2(x_coord, y_coord);\n" +
      "                }\n" +
      "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
      "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
      "            }\n" +
      "        }\n" +
      "        if (faceCnt > 2) {\n" +
      "            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n" +
      "            originCoord = rotateMatrix2 * originCoord;\n" +
      "            if (originCoord.x <= (alignPoint2.x + size2.x * 0.5) && originCoord.x > (alignPoint2.x - size2.x * 0.5) &&\n" +
      "                    originCoord.y <= (alignPoint2.y + size2.y * 0.5) && originCoord.y > (alignPoint2.y - size2.y * 0.5)) {\n" +
      "                float x_coord = (originCoord.x - alignPoint2.x + size2.x * 0.5) / size2.x;\n" +
      "                float y_coord;\n" +
      "                if (originCoord.y > alignPoint2.y) {\n" +
      "                    y_coord = (originCoord.y - alignPoint2.y + size2.y * 0.5) / size2.y;\n" +
      "                } else {\n" +
      "                    y_coord = (originCoord.y - alignPoint2.y + size2.y * 0.5) / size2.y;\n" +
      "                }\n" +
      "                vec2 coordUse;"+
      "            if (flipSticker == 1) {\n" +
      "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
      "                } else {\n" +
      "                    coordUse = vec2(x_coord, y_coord);\n" +
      "                }\n" +
      "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
      "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
      "            }\n" +
      "        }\n" +
      "        if (faceCnt > 3) {\n" +
      "            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n" +
      "            originCoord = rotateMatrix3 * originCoord;\n" +
      "            if (originCoord.x <= (alignPoint3.x + size3.x * 0.5) && originCoord.x > (alignPoint3.x - size3.x * 0.5) &&\n" +
      "                    originCoord.y <= (alignPoint3.y + size3.y * 0.5) && originCoord.y > (alignPoint3.y - size3.y * 0.5)) {\n" +
      "                float x_coord = (originCoord.x - alignPoint3.x + size3.x * 0.5) / size3.x;\n" +
      "                float y_coord;\n" +
      "                if (originCoord.y > alignPoint3.y) {\n" +
      "                    y_coord = (originCoord.y - alignPoint3.y + size3.y * 0.5) / size3.y;\n" +
      "                } else {\n" +
      "                    y_coord = (originCoord.y - alignPoint3.y + size3.y * 0.5) / size3.y;\n" +
      "                }\n" +
      "                vec2 coordUse;"+
      "            if (flipSticker == 1) {\n" +
      "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
      "                } else {\n" +
      "                    coordUse = vec2(x_coord, y_coord);\n" +
      "                }\n" +
      "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
      "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
      "            }\n" +
      "        }\n" +
      "        if (faceCnt > 4) {\n" +
      "            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n" +
      "            originCoord = rotateMatrix4 * originCoord;\n" +
      "            if (originCoord.x <= (alignPoint4.x + size4.x * 0.5) && originCoord.x > (alignPoint4.x - size4.x * 0.5) &&\n" +
      "                    originCoord.y <= (alignPoint4.y + size4.y * 0.5) && originCoord.y > (alignPoint4.y - size4.y * 0.5)) {\n" +
      "                float x_coord = (originCoord.x - alignPoint4.x + size4.x * 0.5) / size4.x;\n" +
      "                float y_coord;\n" +
      "                if (originCoord.y > alignPoint4.y) {\n" +
      "                    y_coord = (originCoord.y - alignPoint4.y + size4.y * 0.5) / size4.y;\n" +
      "                } else {\n" +
      "                    y_coord = (originCoord.y - alignPoint4.y + size4.y * 0.5) / size4.y;\n" +
      "                }\n" +
      "                vec2 coordUse;"+
      "            if (flipSticker == 1) {\n" +
      "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
      "                } else {\n" +
      "                    coordUse = vec2(x_coord, y_coord);\n" +
      "                }\n" +
      "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
      "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
      "            }\n" +
      "        }\n"+
      "\n" +
      "/*\n" +
      "    vec2 v1 = vec2(0,0);\n"+
      "    vec2 v2 = vec2(0.5,0);\n"+
      "    vec2 v3 = vec2(1,0);\n"+
      "    vec2 v4 = vec2(0.5,0.5);\n"+
      "    vec2 v5 = vec2(0,1);\n"+
      "    vec2 v6 = vec2(0.5,1);\n"+
      "    vec2 v7 = vec2(1,1);\n"+
      "    vec2 v8 = vec2(0.25,0.25);\n"+
      "    vec2 v9 = vec2(0.75,0.75);\n"+
      "    vec2 v10 = vec2(0.25,0.75);\n"+
      "    vec2 v11 = vec2(0.75,0.25);\n"+
      "    if (distance(textureCoordinate, v1) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(1, 0, 0, 0);\n"+
      "    }\n"+
      "    if (distance(textureCoordinate, v2) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(1, 0, 0, 0);\n"+
      "    }\n"+
      "    if (distance(textureCoordinate, v3) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(1, 0, 0, 0);\n"+
      "    }\n"+
      "    if (distance(textureCoordinate, v4) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(0, 1, 0, 0);\n"+
      "    }\n"+
      "    if (distance(textureCoordinate, v5) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(0, 1, 0, 0);\n"+
      "    }\n"+
      "    if (distance(textureCoordinate, v6) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(0, 1, 0, 0);\n"+
      "    }\n"+
      "    if (distance(textureCoordinate, v7) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(0, 1, 0, 0);\n"+
      "    }\n"+
      "    if (distance(textureCoordinate, v8) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(0, 1, 0, 0);\n"+
      "    }\n"+
      "    if (distance(textureCoordinate, v9) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(0, 1, 0, 0);\n"+
      "    }\n"+
      "    if (distance(textureCoordinate, v10) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(0, 1, 0, 0);\n"+
      "    }\n"+
      "    if (distance(textureCoordinate, v11) < 0.01)\n"+
      "    {\n"+
      "      gl_FragColor = vec4(0, 1, 0, 0);\n"+
      "    }\n"+
      "    */\n"+
      "    }\n";

  protected int faceCntLocation;
  protected int flipStickerLocation;

  /**
   * One entry per shader slot 0..4, filled by allocateFrames; a -1 location makes the matching
   * glUniform call a silent no-op.
   */
  protected int[] alignPointLocations = {-1, -1, -1, -1, -1};
  protected int[] sizeLocations = {-1, -1, -1, -1, -1};
  protected int[] rotateMatrixLocations = {-1, -1, -1, -1, -1};
  /**
   * Frame size used only by startLoading to normalize the preview sticker; drawFace uses cropWidth
   * and cropHeight instead.
   */
  protected int faceWidth;
  protected int faceHeight;

  /**
   * Only its right value is read, as a scale factor for the preview sticker; while null, frames
   * without landmarks get no sticker.
   */
  FloatRect stickerState = null;

  /**
   * The vertex stage passes positions and texture coordinates through unchanged, so all placement
   * math runs per fragment.
   */
  public FaceStickerFilter() {
    super("attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}",
        FRAGMENT_SHADER);
  }

  public void setStickerState(FloatRect stickerState) {
    this.stickerState = stickerState;
  }

  @Override
  public void restart() {
    // Locations are re-queried after the base restart, so they come from whatever program
    // getProgram returns at that point.
    super.restart();
    allocateFrames();
  }

  @Override
  protected void onReset() {
    // Here the lookup runs before the base reset, the reverse of restart's order.
    allocateFrames();
    super.onReset();
  }

  /**
   * Every uniform is found by its exact name in FRAGMENT_SHADER, so renaming one side alone yields
   * -1. Sticker texture i maps to inputImageTexture(i+2): index 0 is inputImageTexture2, the only
   * such sampler the shader declares, and higher indices get -1.
   */
  private void allocateFrames() {
    faceCntLocation = GLES20.glGetUniformLocation(getProgram(), "faceCnt");
    flipStickerLocation = GLES20.glGetUniformLocation(getProgram(), "flipSticker");

    for (int i = 0; i < alignPointLocations.length; i++) {
        alignPointLocations[i] = GLES20.glGetUniformLocation(getProgram(), "alignPoint"+i);
    }

    for (int i = 0; i < sizeLocations.length; i++) {
      sizeLocations[i] = GLES20.glGetUniformLocation(getProgram(), "size"+i);
    }

      for (int i = 0; i < rotateMatrixLocations.length; i++) {
          rotateMatrixLocations[i] = GLES20.glGetUniformLocation(getProgram(), "rotateMatrix"+i);
      }

    for (int i = 0; i < textureLocations.length; i++) {
      textureLocations[i] = GLES20.glGetUniformLocation(getProgram(),
          "inputImageTexture" + (i + 2));
    }

  }

  /**
   * Does nothing until ready. With landmarks, only slot 0 is placed. A NullPointerException from
   * drawFace goes to callback instead of aborting the frame, and any uniform not yet uploaded
   * keeps its old value. Without landmarks, faceCnt is cleared and startLoading may enable a
   * centered preview.
   */
  private void drawFaceStickers(PointF[] faces, int angle) {

    if(ready){

      GLES20.glUniform1i(flipStickerLocation, 0);

      if (faces != null) {
        GLES20.glUniform1i(faceCntLocation, 1);
        try{
          //计算贴纸的变换矩阵并传送到GPU
          drawFace(0, faces, angle);
        } catch (NullPointerException e)
        {
          if(callback != null)
            callback.onError(e, e.getMessage());
        }

      } else {
        GLES20.glUniform1i(faceCntLocation, 0);

        startLoading();
      }

      // Sticker frames use texture units 3 and up, leaving unit 0 to the camera input. The loop
      // stops at the first -1 entry, so textures must be packed from index 0.
      for (int i = 0; i < textures.length && textures[i] != -1; i++) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
        GLES20.glUniform1i(textureLocations[i], 3 + i);
      }
    }//end if
  }

  /**
   * Sets this frame's uniforms and texture bindings, then hands off to the base draw.
   */
  public void updateFaces(PointF[] faces, int angle) {
    drawFaceStickers(faces, angle);
    super.draw();
  }

  @Override
  public int getOutputTexture(int inputTexture) {
    return super.getOutputTexture(inputTexture);
  }

  @Override
  public void releaseGl() {
    super.releaseGl();

    // Undoes the sticker bindings from drawFaceStickers, resetting the active unit to 0 each time
    // so later binds land on the input's unit.
    if(ready){

      for (int i = 0; i < textures.length && textures[i] != -1; i++) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      }
    }
  }

  protected void setVec2Uniform(int location, float[] v) {
    GLES20.glUniform2fv(location, 1, v, 0);
  }

  /**
   * The array is in android.opengl.Matrix's column-major layout; transpose must stay false, since
   * OpenGL ES 2.0 rejects true.
   */
  protected void setMatrixUniform(int location, float[] m) {
    GLES20.glUniformMatrix4fv(location, 1, false, m, 0);
  }


  /**
   * Computes slot faceIndex's center, size and matrix. The roll comes from landmarks 27 and 30,
   * and the width from the distance between item.leftIndex and item.rightIndex. The center is the
   * mean of the item.alignIndexList landmarks plus the item's rotated anchor offset.
   */
  protected void drawFace(int faceIndex, PointF[] faces, int angle) throws NullPointerException {
    int videoWidth = cropWidth;
    int videoHeight = cropHeight;
    // Height over width, e.g. 1280/720 ≈ 1.78; it converts between frame x and aspect-correct
    // units in the matrix below.
    float ratio = (float) videoHeight / videoWidth;
    PointF left_eye = PointUtil.mirrorPoint(faces[FaceLandmarks.indexMap[27]], videoWidth, videoHeight);
    float rotate = angleBetween(
        PointUtil.mirrorPoint(faces[FaceLandmarks.indexMap[30]], videoWidth, videoHeight),
        left_eye);

    PointF face_center = new PointF();

    int anchor_x = item.alignX;
    int anchor_y = item.alignY;
    // Half the sticker size, rounded down (301 gives 150); subtracting alignX and alignY gives the
    // anchor's offset from the sticker center.
    int anchor_width = item.width >> 1;
    int anchor_height = item.height >> 1;

    PointF leye = PointUtil.mirrorPoint(faces[FaceLandmarks.indexMap[item.leftIndex]], videoWidth, (videoHeight));
    PointF reye = PointUtil.mirrorPoint(faces[FaceLandmarks.indexMap[item.rightIndex]], videoWidth, (videoHeight));
    double dist_eye = distance3(leye.x, leye.y, reye.x, reye.y);
    // Width scales with eye distance: dist_eye 100, scaleWidth 200 and width 400 give pixel_x 200;
    // height 300 then gives pixel_y 150, keeping the aspect.
    float pixel_x = (float) dist_eye / item.scaleWidth * item.width;
    float pixel_y = item.height * pixel_x / item.width;
    int length = item.alignIndexList.length;
    // Sums mirrored x (1 - x, matching the shader) and plain y; dividing by length below means an
    // empty list gives 0/0, i.e. NaN.
    for (int i :
        item.alignIndexList) {
      face_center.x += 1.0f - faces[FaceLandmarks.indexMap[i]].x;
      face_center.y += faces[FaceLandmarks.indexMap[i]].y;
    }


    float w_i = (float) videoWidth / videoHeight;
    float s_i = 0.75f;
    // Frames narrower than 3:4 use 0.75 × height, otherwise width: 720x1280 has w_i 0.5625, giving
    // 960, while 1280x720 gives 1280.
    float base_length = w_i < s_i ? s_i * videoHeight : videoWidth;
    float ndc_x = (float) ((1f * (anchor_width - anchor_x) / item.width * dist_eye) / base_length);
    float ndc_y = (float) ((1f * (anchor_height - anchor_y) / item.height * dist_eye) / (videoHeight));

    // x is negated here and negated again, with aspect scaling, in translate_x.
    float[] anchor = new float[]{(-ndc_x), ndc_y, 0, 1};

    float[] rotM = new float[16];
    Matrix.setIdentityM(rotM, 0);
    // Rotates the offset by the roll, converted from radians to the degrees rotateM takes.
    Matrix.rotateM(rotM, 0, 180 * rotate / (float) Math.PI, 0, 0, 1.0f);
    Matrix.multiplyMV(anchor, 0, rotM, 0, anchor, 0);

    // Scales the vertical offset by the angle argument in degrees: 0 keeps it, 90 gives ×1.5 and
    // -90 gives ×0.5.
    anchor[1] *= 1.0f + 0.5f * (float) Math.sin(angle * Math.PI / 180.0f);


    float translate_x = -anchor[0] * ratio;
    float translate_y = anchor[1];

    float x = face_center.x / length + translate_x;
    float y = face_center.y / length + translate_y;


    //计算变换矩阵
    Matrix.setIdentityM(transformMatrix, 0);
    // Builds S(ratio)·T(x/ratio,y)·R·T(-x/ratio,-y)·S(1/ratio). Traced right to left, (x, y) maps
    // back to itself, so points turn about the center in aspect-corrected units. This keeps the
    // sticker from shearing on frames that are not square.
    Matrix.scaleM(transformMatrix, 0, ratio, 1f, 1f);
    //枢纽变换
    Matrix.translateM(transformMatrix, 0, x / ratio, y, 0);
    Matrix.rotateM(transformMatrix, 0, 180 * rotate / (float) Math.PI, 0, 0, 1.0f);
    Matrix.translateM(transformMatrix, 0, -x / ratio, -y, 0);
    Matrix.scaleM(transformMatrix, 0, 1f / ratio, 1f, 1f);
    //相关参数传送给GPU
    setVec2Uniform(alignPointLocations[faceIndex], new float[]{x, y});
    // Size is sent as a fraction of the frame, matching the shader's 0..1 coordinates.
    setVec2Uniform(sizeLocations[faceIndex], new float[]{pixel_x / videoWidth, pixel_y / videoHeight});
    setMatrixUniform(rotateMatrixLocations[faceIndex], transformMatrix);


  }


  /**
   * Hides the base class's transformMatrix; processPoints reaches that one as
   * super.transformMatrix.
   */
  float[] transformMatrix = new float[16];

  /**
   * Centers a preview sticker in slot 0, with a fixed 220 standing in for eye distance, scaled by
   * stickerState.right. For example, scaleWidth 200, right 1 and width 400 give pixel_x 440.
   */
  private void startLoading() {
    if (stickerState == null) return;
    GLES20.glUniform1i(faceCntLocation, 1);
    int videoWidth = faceWidth;
    int videoHeight = faceHeight;
    float ratio = (float) videoHeight / videoWidth;


    int stickerSize = 220;

    float pixel_x = 1f * stickerSize / item.scaleWidth * this.stickerState.right * item.width;
    float pixel_y = item.height * pixel_x / item.width;

    //中心
    float x = 0.5f;
    float y = 0.5f;

    //计算变换矩阵
    Matrix.setIdentityM(transformMatrix, 0);
    Matrix.scaleM(transformMatrix, 0, ratio, 1f, 1f);
    //枢纽变换
    Matrix.translateM(transformMatrix, 0, x / ratio, y, 0);
    // A fixed half-turn about the center replaces the landmark roll, using drawFace's pivot
    // construction.
    Matrix.rotateM(transformMatrix, 0, -180f, 0, 0, 1.0f);
    Matrix.translateM(transformMatrix, 0, -x / ratio, -y, 0);
    Matrix.scaleM(transformMatrix, 0, 1f / ratio, 1f, 1f);
    //相关参数传送给GPU
    setVec2Uniform(alignPointLocations[0], new float[]{x, y});
    setVec2Uniform(sizeLocations[0], new float[]{pixel_x / videoWidth, pixel_y / videoHeight});
    setMatrixUniform(rotateMatrixLocations[0], transformMatrix);

  }

  /**
   * Radians: dx 0, dy -1 gives atan2 -π/2 and a result of 0; dx 1, dy 0 gives -π/2.
   */
  private float angleBetween(PointF from, PointF to) {
    float dx = to.x - from.x;
    float dy = to.y - from.y;
    return (float) -Math.atan2(dy, dx) - (float) (Math.PI / 2);
  }

  protected double distance3(float x1, float y1, float x2, float y2) {
    return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
  }

  /**
   * Draws into framebuffer 0 and returns getCurrentTexture. It returns -1 without framebuffers,
   * and returns the input unchanged when uninitialized, when the crop size is not positive, or
   * when the framebuffer isn't ready.
   */
  @Override
  public int processPoints(int texture, PointF[] points, int angle) {
    if (framebuffers == null) {
      return -1;
    }
    int previousTexture = texture;
    if (!isInitialized()) {
      return previousTexture;
    }
    if (cropWidth <= 0 || cropHeight <= 0) {
      return previousTexture;
    }
    if (!isFramebufferReady()) {
      return previousTexture;
    }
    // Starting from 0 or -1, currentIndex ends at 0 and framebufferIdx is 0.
    currentIndex++;
    int framebufferIdx;
    if (currentIndex > 0) {
      framebufferIdx = 0;
      currentIndex = 0;
    } else {
      framebufferIdx = currentIndex;
    }
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[framebufferIdx]);
    GLES20.glUseProgram(program);

    // Queued tasks run with the program bound, so any uniforms they set land in it.
    runPendingTasks();

    ((Buffer) vertexBuffer).position(0);
    // Each buffer is rewound so GL reads from its start; every vertex is two floats.
    GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    GLES20.glEnableVertexAttribArray(positionHandle);
    ((Buffer) textureBuffer).position(0);
    GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
    GLES20.glEnableVertexAttribArray(textureCoordHandle);
    if (textureTransformHandle >= 0 && super.transformMatrix != null) {
      GLES20.glUniformMatrix4fv(textureTransformHandle, 1, false, super.transformMatrix, 0);
    }
    if (previousTexture != -1) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(textureTarget, previousTexture);
      GLES20.glUniform1i(inputTextureHandle, 0);
    }

    // Uniforms must be set after glUseProgram and before glDrawArrays.
    updateFaces(points, angle);

    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glDisableVertexAttribArray(positionHandle);
    GLES20.glDisableVertexAttribArray(textureCoordHandle);
    // Unbinds the sticker units before the input texture and framebuffer.
    releaseGl();
    GLES20.glBindTexture(textureTarget, 0);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);


    previousTexture = getCurrentTexture();
    // Restores the surface viewport that the output-size draw replaced.
    GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
    return previousTexture;
  }

}
