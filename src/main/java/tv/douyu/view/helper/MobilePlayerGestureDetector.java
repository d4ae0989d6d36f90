/*
 * Turns horizontal flings into LiveGestureEvent posts on the default EventBus: false for
 * right-to-left, true for left-to-right.
 */
package tv.douyu.view.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;

import de.greenrobot.event.EventBus;

import tv.douyu.view.eventbus.LiveGestureEvent;

/**
 * 侦听左右滑动手势动作
 */
public class MobilePlayerGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private final int minFlingDistance = 100;
    private final int minFlingVelocity = 200;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (null == e1 || null == e2) {
            return true;
        }
        // Needs more than 100 px of travel and more than 200 px/s of speed. For example, x going
        // from 500 to 350 at -800 px/s posts false. Shorter or slower flings post nothing but are
        // still consumed.
        if (e1.getX() - e2.getX() > minFlingDistance
                && Math.abs(velocityX) > minFlingVelocity) {
            EventBus.getDefault().post(new LiveGestureEvent(false));
        } else if (e2.getX() - e1.getX() > minFlingDistance
                && Math.abs(velocityX) > minFlingVelocity) {

            EventBus.getDefault().post(new LiveGestureEvent(true));
        }
        return true;
    }
}
