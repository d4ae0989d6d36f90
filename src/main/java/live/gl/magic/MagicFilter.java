package live.gl.magic;

import java.nio.FloatBuffer;

/**
 * Plain textured-quad pass: draws a 2D texture on the current surface with the given vertex and
 * texture coordinates.
 */
public class MagicFilter extends BaseMagicFilter {

    /**
     * Returns -1 before init.
     */
    public int draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        return drawWithBuffers(textureId, vertexBuffer, textureBuffer);
    }
}
