/*
 * Target backed by a view. Its center and bounds are read in window coordinates through
 * getLocationInWindow, fresh on each call.
 */
package tv.douyu.view.view.coverview.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * A target that represents a view.
 */
public class ViewTarget implements Target {

    private final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    @Override
    public Point getCenter() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The center uses the laid-out width and height, while getBounds uses the measured size,
        // so the two can disagree until layout is done.
        int centerX = location[0] + (view.getWidth() / 2);
        int centerY = location[1] + (view.getHeight() / 2);
        return new Point(centerX, centerY);
    }


    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }
}
