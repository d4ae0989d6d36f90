package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import tv.douyu.view.mediaplay.UIEventListener;

/**
 * Side panel of the video player; its children (from the layout) are the panels, numbered from 1.
 * switchPanel shows one panel (and the widget) or, with -1, hides them all.
 */
public class UIVideoPlayerRightWidget extends FrameLayout {

    private UIEventListener listener;
    private int currentPanel = -1;

    public UIVideoPlayerRightWidget(Context context) {
        super(context);
    }

    public UIVideoPlayerRightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    public void switchPanel(int panel, boolean show) {
        currentPanel = show ? panel : -1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show && i + 1 == panel ? VISIBLE : GONE);
        }
        setVisibility(show && panel > 0 ? VISIBLE : GONE);
    }

    public void resetPanel() {
        switchPanel(-1, false);
    }

    /** Ends a slide at once: a hidden widget shows its last panel, a shown one hides. */
    public void toggleVisibility() {
        clearAnimation();
        if (getVisibility() == View.VISIBLE) {
            setVisibility(GONE);
        } else if (currentPanel > 0) {
            setVisibility(VISIBLE);
        }
    }
}
