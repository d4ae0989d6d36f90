/*
 * Mutable float width and height, used by the aspect-fitting helpers.
 */
package live.config;

public class FloatSize {
    public float width;
    public float height;

    public FloatSize() {
    }

    public FloatSize(float w, float h) {
        this.width = w;
        this.height = h;
    }
}
