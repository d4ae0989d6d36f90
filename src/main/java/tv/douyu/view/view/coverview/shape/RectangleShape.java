/*
 * Draws a rectangular cutout centered on a point. It keeps a width, a height and a bounds rect
 * centered on the origin; draw shifts that rect to the given point and grows it by the padding on
 * every side. Sizes come from the constructors or, while autoSize is on, from the target's bounds
 * on each applyTarget call. Every size change rebuilds the bounds through updateBounds.
 */
package tv.douyu.view.view.coverview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import tv.douyu.view.view.coverview.target.Target;

public class RectangleShape implements Shape {

    /**
     * When set, width becomes Integer.MAX_VALUE instead of the rect's width, both at construction
     * and in applyTarget.
     */
    private boolean unlimitedWidth = false;
    private int width = 0;
    private int height = 0;
    /**
     * On by default, so sizes given to the int constructor are replaced by the next applyTarget
     * unless this is turned off.
     */
    private boolean autoSize = true;

    private Rect bounds;

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
        updateBounds();
    }

    public RectangleShape(Rect bounds, boolean unlimitedWidth) {
        this.unlimitedWidth = unlimitedWidth;
        this.height = bounds.height();
        if (unlimitedWidth) {
            this.width = Integer.MAX_VALUE;
        } else {
            this.width = bounds.width();
        }
        updateBounds();
    }

    public RectangleShape(Rect bounds) {
        this(bounds, false);
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    private void updateBounds() {
        // Halving truncates toward zero: width 101 gives left -50 and right 50, so the stored rect
        // is 100 wide.
        bounds = new Rect(-width / 2, -height / 2, width / 2, height / 2);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {
        // A zero width or height leaves bounds empty, and nothing is drawn. Width 100 and height
        // 60 at point (200, 300) with padding 5 draw left 145, top 265, right 255 and bottom 335.
        if (!bounds.isEmpty()) {
            canvas.drawRect(
                    bounds.left + x - padding,
                    bounds.top + y - padding,
                    bounds.right + x + padding,
                    bounds.bottom + y + padding,
                    paint);
        }
    }

    @Override
    public void applyTarget(Target target) {
        if (autoSize) {
            Rect rect = target.getBounds();
            this.height = rect.height();
            if (unlimitedWidth) {
                this.width = Integer.MAX_VALUE;
            } else {
                this.width = rect.width();
            }
            updateBounds();
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
