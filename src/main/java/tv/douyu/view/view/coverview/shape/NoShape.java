/*
 * Empty shape: drawing does nothing, applyTarget ignores the target and both sizes are zero, so no
 * cutout appears.
 */
package tv.douyu.view.view.coverview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import tv.douyu.view.view.coverview.target.Target;

public class NoShape implements Shape {

    @Override
    public void draw(Canvas canvas, Paint focusEraser, int x, int y, int padding) {
        //not need to draw
    }

    @Override
    public void applyTarget(Target target) {

    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
