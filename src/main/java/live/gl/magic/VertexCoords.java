package live.gl.magic;

/**
 * Vertex positions of the full-screen quad, as x,y pairs in triangle-strip order.
 */
public class VertexCoords {

    public static final float[] DEFAULT_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private VertexCoords() {
    }
}
