package tv.douyu.view.view.bubbleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Root layout of the landscape player screen; rocket and like bubbles float over it.
 */
public class PlayMainBubbbleLayout extends BubbbleLayout {

    public PlayMainBubbbleLayout(Context context) {
        super(context);
    }

    public PlayMainBubbbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayMainBubbbleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
