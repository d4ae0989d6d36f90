/*
 * Holds OpenGL ES shader source strings and vertex and texture coordinate tables for drawing
 * textured full-screen quads. Every vertex shader reads the attributes position and
 * inputTextureCoordinate and writes the varying textureCoordinate. Every fragment shader reads
 * that same varying, so any vertex shader can be linked with any fragment shader as long as the
 * names stay identical. The blur vertex shaders also emit blurCoordinates0 to blurCoordinates11,
 * which only a fragment shader declaring the same varyings can consume. The float tables hold two
 * floats per vertex for four vertices, and entries line up by index.
 */
package live.dy.gles.utils;

/**
 * Only static constants, so there is no instance state and no call order to respect; final fixes
 * the array references but not their elements, so writing into an array changes it for every user.
 */
public class GlShaderSources {

    /**
     * Passes position through unchanged, so callers must supply clip-space coordinates; the ±1
     * corners of FULL_QUAD_VERTEX_COORDS cover the whole viewport. Only the xy of the texture
     * coordinate is forwarded, and it is interpolated across the quad for the fragment shader.
     */
    public static final String PASSTHROUGH_VERTEX_SHADER = "" +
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
    /**
     * 将YUV三个平面纹理转换为RGB的shader
     */
    public static final String YUV_TO_RGB_FRAGMENT_SHADER = "precision mediump float;\n"                //精度
            + "uniform sampler2D tex_y;\n"                        //y纹理
            + "uniform sampler2D tex_u;\n"                        //u纹理
            + "uniform sampler2D tex_v;\n"                        //v纹理
            + "varying vec2 textureCoordinate;\n"               //纹理坐标
            + "void main() {\n"
            + "vec4 c = vec4((texture2D(tex_y, textureCoordinate).r - 16./255.) * 1.164);\n"
            + "vec4 U = vec4(texture2D(tex_u, textureCoordinate).r - 128./255.);\n"
            + "vec4 V = vec4(texture2D(tex_v, textureCoordinate).r - 128./255.);\n"
            + "c += V * vec4(1.596, -0.813, 0, 0);\n"
            + "c += U * vec4(0, -0.392, 2.017, 0);\n"
            + "c.a = 1.0;\n"
            + "gl_FragColor = c;\n"
            + "}\n";

    /**
     * Multiplies the incoming texture coordinate by the 4x4 textureTransform before forwarding it.
     * When only two components per vertex are supplied for the vec4 attribute, GL fills z with 0
     * and w with 1, so the matrix's translation column takes effect. An identity matrix gives the
     * same output as PASSTHROUGH_VERTEX_SHADER. A matrix with -1 in the y scale slot and 1 in the
     * y translation slot maps t=0.25 to 0.75, a vertical flip.
     */
    public static final String TEXTURE_TRANSFORM_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\tgl_Position = position;\n" +
            "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "}";

    /**
     * Computes twelve sample positions around each vertex's texture coordinate and hands them to
     * the fragment stage as varyings. The step is (imageWidthFactor, imageHeightFactor) scaled by
     * gauss. The offsets sit at (±5, ±8), (±8, ±5) and (±4, ±4) steps, so they are symmetric about
     * the centre. Each offset is a constant added to a linearly interpolated coordinate, so
     * interpolation yields the exact per-fragment positions. For example, factors of 0.001 with
     * gauss 2 put blurCoordinates0 at textureCoordinate + (0.010, -0.016). A gauss of 0 collapses
     * all twelve onto the centre.
     */
    public static final String GAUSSIAN_BLUR_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform float imageWidthFactor;\n" +
            "uniform float imageHeightFactor;\n" +
            "uniform float gauss;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 blurCoordinates0;\n" +
            "varying vec2 blurCoordinates1;\n" +
            "varying vec2 blurCoordinates2;\n" +
            "varying vec2 blurCoordinates3;\n" +
            "varying vec2 blurCoordinates4;\n" +
            "varying vec2 blurCoordinates5;\n" +
            "varying vec2 blurCoordinates6;\n" +
            "varying vec2 blurCoordinates7;\n" +
            "varying vec2 blurCoordinates8;\n" +
            "varying vec2 blurCoordinates9;\n" +
            "varying vec2 blurCoordinates10;\n" +
            "varying vec2 blurCoordinates11;\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate =  inputTextureCoordinate.xy;\n" +
            "\tgl_Position = position;\n" +
            "   vec2 singleStepOffset = vec2(imageWidthFactor,imageHeightFactor)*gauss;\n" +
            "\tblurCoordinates0 = textureCoordinate.xy + singleStepOffset * vec2(5.0, -8.0);\n" +
            "   blurCoordinates1 = textureCoordinate.xy + singleStepOffset * vec2(5.0, 8.0);\n" +
            "\tblurCoordinates2 = textureCoordinate.xy + singleStepOffset * vec2(-5.0, 8.0);\n" +
            "   blurCoordinates3 = textureCoordinate.xy + singleStepOffset * vec2(-5.0, -8.0);\n" +
            "\tblurCoordinates4 = textureCoordinate.xy + singleStepOffset * vec2(8.0, -5.0);\n" +
            "   blurCoordinates5 = textureCoordinate.xy + singleStepOffset * vec2(8.0, 5.0);\n" +
            "\tblurCoordinates6 = textureCoordinate.xy + singleStepOffset * vec2(-8.0, 5.0);\n" +
            "\tblurCoordinates7 = textureCoordinate.xy + singleStepOffset * vec2(-8.0, -5.0);\n" +
            "   blurCoordinates8 = textureCoordinate.xy + singleStepOffset * vec2(-4.0, -4.0);\n" +
            "\tblurCoordinates9 = textureCoordinate.xy + singleStepOffset * vec2(-4.0, 4.0);\n" +
            "   blurCoordinates10 = textureCoordinate.xy + singleStepOffset * vec2(4.0, -4.0);\n" +
            "\tblurCoordinates11 = textureCoordinate.xy + singleStepOffset * vec2(4.0, 4.0);\n" +
            "}";

    /**
     * Copies the colour of a regular sampler2D texture, alpha included, without change. The
     * default precision line is required because GLSL ES fragment shaders have no default float
     * precision, and the vec2 varying would otherwise be undeclared in precision.
     */
    public static final String TEXTURE_PASSTHROUGH_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform sampler2D inputTexture;\n" +
            "varying vec2  textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
            "}\n";

    /**
     * Reads from a samplerExternalOES texture, a type that only compiles with the extension
     * directive at the top. The varying carries an explicit highp qualifier because this source
     * sets no default float precision. The colour is copied unchanged, so this is the step that
     * moves an external image into an ordinary output.
     */
    public static final String EXTERNAL_TEXTURE_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform samplerExternalOES inputTexture;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\tgl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
            "}";

    /**
     * Converts to gray using the weights 0.3, 0.59 and 0.11 on red, green and blue. Because the
     * weights sum to 1.0, white (1,1,1) stays 1.0 and pure red (1,0,0) becomes 0.3. The same value
     * fills all three channels, and alpha is forced to 1.0, so any transparency in the input is
     * discarded.
     */
    public static final String GRAYSCALE_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputTexture;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\tvec4 tc = texture2D(inputTexture, textureCoordinate);\n" +
            "\tfloat color = tc.r * 0.3 + tc.g * 0.59 + tc.b * 0.11;\n" +
            "\tgl_FragColor = vec4(color, color, color, 1.0);\n" +
            "}";

    /**
     * Same structure as the Gaussian blur vertex shader but with a denser pattern scaled by
     * radiusFactor. It uses four diagonal samples at (±4, ±4), four at (±2, ±2), and four on the
     * axes at (0, ±4) and (±4, 0). All twelve pairs cancel out, so the pattern is centred on the
     * fragment. For example, factors of 0.001 with radiusFactor 2 place blurCoordinates0 at
     * textureCoordinate + (-0.008, -0.008) and blurCoordinates9 at + (0.008, 0). The fragment
     * shader must declare the same twelve varying names to link.
     */
    public static final String RADIUS_BLUR_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform float imageWidthFactor;\n" +
            "uniform float imageHeightFactor;\n" +
            "uniform float radiusFactor;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 blurCoordinates0;\n" +
            "varying vec2 blurCoordinates1;\n" +
            "varying vec2 blurCoordinates2;\n" +
            "varying vec2 blurCoordinates3;\n" +
            "varying vec2 blurCoordinates4;\n" +
            "varying vec2 blurCoordinates5;\n" +
            "varying vec2 blurCoordinates6;\n" +
            "varying vec2 blurCoordinates7;\n" +
            "varying vec2 blurCoordinates8;\n" +
            "varying vec2 blurCoordinates9;\n" +
            "varying vec2 blurCoordinates10;\n" +
            "varying vec2 blurCoordinates11;\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate = (inputTextureCoordinate).xy;\n" +
            "\tgl_Position = position;\n" +
            "   vec2 singleStepOffset = vec2(imageWidthFactor,imageHeightFactor)*radiusFactor;\n" +
            "\tblurCoordinates0 = textureCoordinate.xy + singleStepOffset * vec2(-4.,-4.);\n" +
            "   blurCoordinates1 = textureCoordinate.xy + singleStepOffset * vec2(4.,-4.);\n" +
            "\tblurCoordinates2 = textureCoordinate.xy + singleStepOffset * vec2(-4.,4.);\n" +
            "   blurCoordinates3 = textureCoordinate.xy + singleStepOffset * vec2(4.,4.);\n" +
            "\tblurCoordinates4 = textureCoordinate.xy + singleStepOffset * vec2(-2.,-2.);\n" +
            "   blurCoordinates5 = textureCoordinate.xy + singleStepOffset * vec2(2.,-2.);\n" +
            "\tblurCoordinates6 = textureCoordinate.xy + singleStepOffset * vec2(2.,2.);\n" +
            "\tblurCoordinates7 = textureCoordinate.xy + singleStepOffset * vec2(-2.,2.);\n" +
            "   blurCoordinates8 = textureCoordinate.xy + singleStepOffset * vec2(0.,-4.);\n" +
            "\tblurCoordinates9 = textureCoordinate.xy + singleStepOffset * vec2(4.,0.);\n" +
            "   blurCoordinates10 = textureCoordinate.xy + singleStepOffset * vec2(-4.,0);\n" +
            "\tblurCoordinates11 = textureCoordinate.xy + singleStepOffset * vec2(0.,4.);\n" +
            "}";

    /**
     * Source text matches GAUSSIAN_BLUR_VERTEX_SHADER line for line, so an edit meant for both
     * strings has to be applied to each.
     */
    public static final String GAUSSIAN_BLUR_VERTEX_SHADER_V2 = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform float imageWidthFactor;\n" +
            "uniform float imageHeightFactor;\n" +
            "uniform float gauss;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 blurCoordinates0;\n" +
            "varying vec2 blurCoordinates1;\n" +
            "varying vec2 blurCoordinates2;\n" +
            "varying vec2 blurCoordinates3;\n" +
            "varying vec2 blurCoordinates4;\n" +
            "varying vec2 blurCoordinates5;\n" +
            "varying vec2 blurCoordinates6;\n" +
            "varying vec2 blurCoordinates7;\n" +
            "varying vec2 blurCoordinates8;\n" +
            "varying vec2 blurCoordinates9;\n" +
            "varying vec2 blurCoordinates10;\n" +
            "varying vec2 blurCoordinates11;\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate =  inputTextureCoordinate.xy;\n" +
            "\tgl_Position = position;\n" +
            "   vec2 singleStepOffset = vec2(imageWidthFactor,imageHeightFactor)*gauss;\n" +
            "\tblurCoordinates0 = textureCoordinate.xy + singleStepOffset * vec2(5.0, -8.0);\n" +
            "   blurCoordinates1 = textureCoordinate.xy + singleStepOffset * vec2(5.0, 8.0);\n" +
            "\tblurCoordinates2 = textureCoordinate.xy + singleStepOffset * vec2(-5.0, 8.0);\n" +
            "   blurCoordinates3 = textureCoordinate.xy + singleStepOffset * vec2(-5.0, -8.0);\n" +
            "\tblurCoordinates4 = textureCoordinate.xy + singleStepOffset * vec2(8.0, -5.0);\n" +
            "   blurCoordinates5 = textureCoordinate.xy + singleStepOffset * vec2(8.0, 5.0);\n" +
            "\tblurCoordinates6 = textureCoordinate.xy + singleStepOffset * vec2(-8.0, 5.0);\n" +
            "\tblurCoordinates7 = textureCoordinate.xy + singleStepOffset * vec2(-8.0, -5.0);\n" +
            "   blurCoordinates8 = textureCoordinate.xy + singleStepOffset * vec2(-4.0, -4.0);\n" +
            "\tblurCoordinates9 = textureCoordinate.xy + singleStepOffset * vec2(-4.0, 4.0);\n" +
            "   blurCoordinates10 = textureCoordinate.xy + singleStepOffset * vec2(4.0, -4.0);\n" +
            "\tblurCoordinates11 = textureCoordinate.xy + singleStepOffset * vec2(4.0, 4.0);\n" +
            "}";
    /**
     * Draws the base image and composites inputImageTexture2 into a rectangle centred at (0.5,
     * 0.5). The rectangle spans the full height and is 0.575·aspectRatio wide. With aspectRatio
     * 1.0 its x range is (0.2125, 0.7875], left edge exclusive and right edge inclusive; at x=0.5
     * the local x_coord is (0.2875)/0.575 = 0.5. blendNormal keeps the sticker's rgb unscaled and
     * adds base rgb × base alpha × (1 − sticker alpha), so an opaque sticker pixel replaces the
     * base. The mix by alpha then fades from the untouched base at 0 to the full blend at 1.
     * flipSticker equal to 1 reads the sticker upside down.
     */
    public static final String STICKER_BLEND_FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform int flipSticker;\n"+
            "uniform float aspectRatio; // ratio=height/width\n" +
            "uniform float alpha;\n"+
            "\n"+
            "    vec4 blendNormal(vec4 c1, vec4 c2) {\n"+
            "        vec4 outputColor;\n"+
            "        outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n"+
            "        outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n"+
            "        outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n"+
            "        outputColor.a = c1.a + c2.a * (1.0 - c1.a);\n"+
            "        return outputColor;\n"+
            "    }\n"+
            "\n"+
            "    void main(){\n"+
            "        gl_FragColor = texture2D(inputImageTexture,textureCoordinate);\n"+
            "        vec2 resize = vec2(0.575*aspectRatio,1.0);\n"+
            "        vec2 target = vec2(0.5, 0.5);\n"+
            "\n"+
            "        if(textureCoordinate.x<=(target.x+resize.x*0.5) && textureCoordinate.x>(target.x-resize.x*0.5) &&\n"+
            "                textureCoordinate.y<=(target.y+resize.y*0.5) && textureCoordinate.y>(target.y-resize.y*0.5) )\n"+
            "        {\n"+
            "            float x_coord = (textureCoordinate.x-target.x+resize.x*0.5)/resize.x;\n"+
            "            float y_coord = (textureCoordinate.y-target.y+resize.y*0.5)/resize.y;\n"+
            "            vec2 coordUse;  if (flipSticker == 1) {\n"+
            "            coordUse = vec2( x_coord, 1.0 - y_coord );\n"+
            "        } else {\n"+
            "            coordUse = vec2( x_coord, y_coord );\n"+
            "        }\n"+
            "            vec4 pickSample = texture2D(inputImageTexture2, coordUse);\n"+
            "            gl_FragColor = mix(gl_FragColor, blendNormal(pickSample, gl_FragColor), alpha);\n"+
            "        }\n"+
            "    }\n";

    /**
     * Overlays the same sticker on up to five face boxes, with faceCnt choosing how many of the
     * slots 0 to 4 are tested. Below 1 the fragment returns the base pixel, and values above 4
     * behave like 5. Each slot mirrors x (1 − x) and multiplies by its rotateMatrix, which rotates
     * about the coordinate origin, so any pivot must be built into the matrix. It then tests a box
     * centred on alignPoint with extent size. For example, alignPoint0 (0.5, 0.4) and size0 (0.2,
     * 0.3) with input x 0.45 give mirrored x 0.55 and x_coord (0.55 − 0.5 + 0.1)/0.2 = 0.75. Slots
     * run in order on the accumulated gl_FragColor, so a later face's sticker lands on top where
     * boxes overlap.
     */
    public static final String MULTI_FACE_STICKER_FRAGMENT_SHADER =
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
                    "                vec2 coordUse;            if (flipSticker == 1) {\n" +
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
                    "                vec2 coordUse;            if (flipSticker == 1) {\n" +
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
                    "                vec2 coordUse;            if (flipSticker == 1) {\n" +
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
                    "                vec2 coordUse;            if (flipSticker == 1) {\n" +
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
                    "                vec2 coordUse;            if (flipSticker == 1) {\n" +
                    "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
                    "                } else {\n" +
                    "                    coordUse = vec2(x_coord, y_coord);\n" +
                    "                }\n" +
                    "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
                    "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
                    "            }\n" +
                    "        }\n" +
                    "\n" +
                    "/*\n" +
                    "    vec2 v1 = vec2(0,0);\n" +
                    "    vec2 v2 = vec2(0.5,0);\n" +
                    "    vec2 v3 = vec2(1,0);\n" +
                    "    vec2 v4 = vec2(0.5,0.5);\n" +
                    "    vec2 v5 = vec2(0,1);\n" +
                    "    vec2 v6 = vec2(0.5,1);\n" +
                    "    vec2 v7 = vec2(1,1);\n" +
                    "    vec2 v8 = vec2(0.25,0.25);\n" +
                    "    vec2 v9 = vec2(0.75,0.75);\n" +
                    "    vec2 v10 = vec2(0.25,0.75);\n" +
                    "    vec2 v11 = vec2(0.75,0.25);\n" +
                    "    if (distance(textureCoordinate, v1) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(1, 0, 0, 0);\n" +
                    "    }\n" +
                    "    if (distance(textureCoordinate, v2) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(1, 0, 0, 0);\n" +
                    "    }\n" +
                    "    if (distance(textureCoordinate, v3) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(1, 0, 0, 0);\n" +
                    "    }\n" +
                    "    if (distance(textureCoordinate, v4) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                    "    }\n" +
                    "    if (distance(textureCoordinate, v5) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                    "    }\n" +
                    "    if (distance(textureCoordinate, v6) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                    "    }\n" +
                    "    if (distance(textureCoordinate, v7) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                    "    }\n" +
                    "    if (distance(textureCoordinate, v8) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                    "    }\n" +
                    "    if (distance(textureCoordinate, v9) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                    "    }\n" +
                    "    if (distance(textureCoordinate, v10) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                    "    }\n" +
                    "    if (distance(textureCoordinate, v11) < 0.01)\n" +
                    "    {\n" +
                    "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                    "    }\n" +
                    "    */\n" +
                    "    }\n";
            // a fullscreen quad
    public static final float[] FULL_QUAD_VERTEX_COORDS = new float[]{
            -1f,  1f,
            -1f, -1f,
            1f,  1f,
            1f, -1f
    };

    /**
     * Same corners as the full-screen quad with x negated, so pairing it with a texture table
     * mirrors the image left to right. The vertex order is still top, bottom, top, bottom, which
     * suits a four-vertex triangle strip.
     */
    public static final float[] FLIPPED_QUAD_VERTEX_COORDS = new float[]{
            1f, 1f,
            1f, -1f,
            -1f, 1f,
            -1f, -1f
    };

    /**
     * Paired with FULL_QUAD_VERTEX_COORDS by index, each corner samples the matching texture
     * corner. Top-left (-1, 1) gets (0, 1) and bottom-right (1, -1) gets (1, 0), so s = (x+1)/2
     * and t = (y+1)/2, with no rotation or flip relative to texture space.
     */
    public static final float[] TEXTURE_COORDS_NORMAL = new float[]{
            0f, 1f,
            0f, 0f,
            1f, 1f,
            1f, 0f
    };

    /**
     * Against FULL_QUAD_VERTEX_COORDS, top-left samples (1, 1), bottom-left (0, 1), top-right (1,
     * 0) and bottom-right (0, 0). That gives s = (y+1)/2 and t = (1−x)/2, so s runs up the screen
     * and t runs right to left. The result is a quarter turn relative to TEXTURE_COORDS_NORMAL.
     */
    public static final float[] TEXTURE_COORDS_ALT_1 = new float[]{
            1f, 1f,
            0f, 1f,
            1f, 0f,
            0f, 0f
    };

    /**
     * Against FULL_QUAD_VERTEX_COORDS, every corner samples the diagonally opposite texture
     * corner. Top-left gets (1, 0) and bottom-left gets (1, 1), so s = 1 − (x+1)/2 and t = 1 −
     * (y+1)/2, a half turn of TEXTURE_COORDS_NORMAL.
     */
    public static final float[] TEXTURE_COORDS_ALT_2 = new float[]{
            1f, 0f,
            1f, 1f,
            0f, 0f,
            0f, 1f,
    };

    /**
     * Against FULL_QUAD_VERTEX_COORDS, top-left samples (0, 0), bottom-left (1, 0), top-right (0,
     * 1) and bottom-right (1, 1). That gives s = (1−y)/2 and t = (x+1)/2, the opposite quarter
     * turn to TEXTURE_COORDS_ALT_1, since both of its formulas are that table's negated.
     */
    public static final float[] TEXTURE_COORDS_ALT_3 = new float[]{
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };
}
