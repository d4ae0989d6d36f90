package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.douyu.view.view.bubbleview.BubbbleLayout;

/**
 * Transparent overlay of the portrait player and the portrait recorder on which like and rocket
 * bubbles float up (see BubbbleLayout).
 */
public class BubbleView2 extends BubbbleLayout {

    public BubbleView2(Context context) {
        super(context);
    }

    public BubbleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
