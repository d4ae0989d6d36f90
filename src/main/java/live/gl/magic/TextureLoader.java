/*
 * Creates and fills OpenGL ES 2.0 textures and builds shader programs for the filters. Every
 * bitmap, whether passed in or decoded from assets, goes through the three-argument loadTexture.
 * That method either makes a 2D texture with linear filtering and edge clamping or refills an
 * existing one. createTexture instead makes an external texture for camera frames. createProgram
 * compiles both shaders through loadShader and links them, returning 0 on any failure so callers
 * test one value. Each call works on the GL context current on the calling thread and leaves the
 * texture it touched bound.
 */
package live.gl.magic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import live.RecordEngine;

/**
 * Textures and programs of the magic filters. All methods need a current GL context.
 */
public class TextureLoader {
    private static final String TAG = "ZC_JAVA_TextureLoader";
    /**
     * Returned on failure, and passed as usedTexId to ask loadTexture for a new texture rather
     * than a refill.
     */
    public static final int NO_TEXTURE = -1;

    /**
     * A new external (OES) texture for a camera SurfaceTexture.
     */
    public static int createTexture() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        // External textures allow only nearest or linear filtering and clamp-to-edge wrapping,
        // with no mipmaps, so these are the only settings that fit them.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return texture[0];
    }

    /**
     * Uploads a bitmap into a 2D texture; an existing id is refilled, NO_TEXTURE makes a new one.
     * With recycle the bitmap is recycled afterwards.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        // A null or recycled bitmap can't be uploaded, so the caller gets NO_TEXTURE and, even
        // with recycle set, nothing is recycled.
        if (bitmap == null || bitmap.isRecycled()) {
            return NO_TEXTURE;
        }
        int[] textures = new int[1];
        if (usedTexId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            // A refill keeps the filtering and wrap settings made when the id was created.
            // texImage2D reallocates the storage, so a bitmap of a different size still works.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            textures[0] = usedTexId;
        }
        // Recycling comes only after the upload, because texImage2D reads the pixels during the
        // call.
        if (recycle) {
            bitmap.recycle();
        }
        return textures[0];
    }

    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        return loadTexture(bitmap, usedTexId, false);
    }

    public static int loadBitmap(Bitmap bitmap, int usedTexId) {
        return loadTexture(bitmap, usedTexId, false);
    }

    /**
     * A texture from an image in the app's assets; NO_TEXTURE when it can't be read.
     */
    public static int loadTexture(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            // decodeStream gives null for data it can't decode, and the three-argument loadTexture
            // turns that into NO_TEXTURE without throwing.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The decoded bitmap is owned only by this method, so it is recycled as soon as it is
            // uploaded.
            return loadTexture(bitmap, NO_TEXTURE, true);
        } catch (IOException e) {
            RecordEngine.logError(TAG, "loadTexture " + name + ": " + e.getMessage());
            return NO_TEXTURE;
        } finally {
            // The stream is closed on every path, including after a successful return. A failure
            // to close is ignored because the texture is already made.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static int loadShader(String source, int type) {
        int[] compiled = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On a failed compile the log is written, the shader is deleted so it doesn't leak, and 0
        // is returned. 0 is never a valid shader name, which is exactly what createProgram checks.
        if (compiled[0] == 0) {
            RecordEngine.logError(TAG, "Compilation\n" + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * The linked program, or 0 when a shader does not compile or the program does not link.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            // The vertex shader has already compiled, so it must be freed when the fragment shader
            // fails.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] link = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
        // Deleting attached shaders only marks them for deletion. GL keeps them until the program
        // itself is deleted, so the linked program stays usable.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // A link status of 0 means failure. The program is deleted and 0 is returned, the same as
        // for a compile failure.
        if (link[0] <= 0) {
            RecordEngine.logError(TAG, "Linking Failed");
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
