/*
 * Adapts an Android View to the Target interface, reporting the view's center point and bounding
 * rectangle in window coordinates; both are recomputed on each call from getLocationInWindow.
 */
package tv.douyu.view.view.target;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import tv.douyu.view.view.coverview.target.Target;

public class ViewTarget implements Target {

    private final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    public ViewTarget(int resId, Activity activity){
        this.view = activity.findViewById(resId);
    }

    @Override
    public Point getCenter() {
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        // Integer division halves the size, so a view at x=100 with width 51 gives centerX 125.
        int centerX = location[0] + view.getWidth() / 2;
        int centerY = location[1] + view.getHeight() / 2;
        return new Point(centerX, centerY);
    }

    @Override
    public Rect getBounds() {
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        // The bounds use the measured size, while getCenter uses the laid-out width and height.
        return new Rect(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1]
                + view.getMeasuredHeight());
    }

}
