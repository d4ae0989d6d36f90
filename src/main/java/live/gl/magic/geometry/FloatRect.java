/*
 * Mutable holder for the four float edges of a rectangle.
 */
package live.gl.magic.geometry;

public class FloatRect {
	public float left;
	public float top;
	public float right;
	public float bottom;
}
