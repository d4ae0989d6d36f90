package live.gl.magic;

/**
 * Last pass of the camera renderer: draws a texture onto the view's surface (the default
 * framebuffer) through the current quad.
 */
public class BaseDisplayFilter extends BaseMagicFilter {

    public BaseDisplayFilter() {
        super();
    }

    /**
     * Replaces the quad's vertex positions (x,y pairs, triangle-strip order).
     */
    public void setVertices(float[] vertices) {
        setVertexCoordinates(vertices);
    }

    /**
     * Draws the texture on the surface; returns -1 before init.
     */
    public int drawTexture(int textureId) {
        return drawWithBuffers(textureId, vertexBuffer, textureBuffer);
    }
}
