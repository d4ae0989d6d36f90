package tv.douyu.view.view.coverview.target;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Something a cover shape can be drawn around: its center and its bounds, in window coordinates.
 */
public interface Target {

    Point getCenter();

    Rect getBounds();
}
