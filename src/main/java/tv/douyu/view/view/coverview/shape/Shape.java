package tv.douyu.view.view.coverview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import tv.douyu.view.view.coverview.target.Target;

/**
 * Outline drawn at a target's center. applyTarget may resize it, and getWidth and getHeight report
 * the resulting size.
 */
public interface Shape {
    /**
     * Draws this shape centered at the given point.
     *
     * @param canvas      the canvas to draw on
     * @param eraser      the paint to draw with
     * @param x           the x coordinate of the center
     * @param y           the y-coordinate of the center
     * @param margin      the margin to inflate the shape by
     */
    void draw(Canvas canvas, Paint eraser, int x, int y, int margin);

    /**
     * Applies the target to this shape.
     *
     * @param target the target to be applied
     */
    void applyTarget(Target target);

    /**
     * Returns the width of this shape.
     *
     * @return the width
     */
    int getWidth();

    /**
     * Returns the height of this shape.
     *
     * @return the height
     */
    int getHeight();
}
