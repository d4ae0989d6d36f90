/*
 * Draws a circular cutout: a filled circle of the stored radius, centered on the given point and
 * enlarged by the padding. The radius comes from a constructor or setRadius. While autoSize is on,
 * each applyTarget call replaces it with half the longer side of the target's bounds.
 */
package tv.douyu.view.view.coverview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import tv.douyu.view.view.coverview.target.Target;

public class CircleShape implements Shape {

    private int radius     = 200;
    /**
     * On by default, so a radius passed to a constructor is overwritten by the next applyTarget
     * unless this is turned off.
     */
    private boolean autoSize = true;

    public CircleShape() {

    }

    public CircleShape(int radius) {
        this.radius = radius;
    }

    public CircleShape(Rect bounds) {
        this(radiusFromRect(bounds));
    }

    public CircleShape(Target target) {
        this(target.getBounds());
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, Paint eraser, int x, int y, int padding) {
        // A zero or negative radius draws nothing at any padding. Radius 50 with padding 10 draws
        // a circle of radius 60.
        if (radius > 0) {
            canvas.drawCircle(x, y, radius + padding, eraser);
        }
    }

    @Override
    public void applyTarget(Target target) {
        if (autoSize) {
            radius = radiusFromRect(target.getBounds());
        }
    }

    @Override
    public int getWidth() {
        return radius * 2;
    }

    @Override
    public int getHeight() {
        return radius * 2;
    }

    public static int radiusFromRect(Rect rect) {
        // Uses the longer side so the circle covers the whole rect: a 100 by 60 rect gives radius
        // 50, and getWidth then reports 100.
        return Math.max(rect.width(), rect.height()) / 2;
    }
}
