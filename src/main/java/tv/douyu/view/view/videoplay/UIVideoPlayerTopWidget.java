/*
 * setup inflates the bar and keeps references to the title, line and collect views. Until it runs,
 * those references are null and the setters only store a value or skip, so setup must come first
 * for them to show anything. Slides go through animateVisibility, which starts one of two loaded
 * animations. SlideListener then makes the bar visible when a slide starts and sets the final
 * visibility when it ends. The animating flag links them: toggleVisibility sets it when it cuts a
 * slide short, which makes the end callback do nothing, and a new slide or resetState clears it.
 */
package tv.douyu.view.view.videoplay;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;

/**
 * Top bar of the video player: back, title, definition ("line"), collect, share and settings.
 * Clicks go to the UIEventListener with the clicked view's id (back as event 100); sliding in and
 * out reports 5001 at the start and 6002 at the end, like the live player's top bar.
 */
public class UIVideoPlayerTopWidget extends RelativeLayout implements View.OnClickListener {

    private UIEventListener listener;
    private TextView titleText;
    private TextView lineText;
    private ImageView collectView;
    private View infoViews;
    private Animation showAnimation;
    private Animation dismissAnimation;
    /**
     * Stored apart from lineText, so the value holds even when it is set before setup.
     */
    private boolean definitionClickable = true;
    /**
     * The current collect state, which onClick reports as its inverse.
     */
    private boolean collected;
    /**
     * True after toggleVisibility has cut a slide short. While it is set, SlideListener's end
     * callback leaves visibility and the listener alone, and toggleVisibility will not act again.
     */
    private boolean animating;

    public UIVideoPlayerTopWidget(Context context) {
        super(context);
    }

    public UIVideoPlayerTopWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates the bar; called once by the owning widget. */
    public void setup() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_player_top_widget, this);
        titleText = (TextView) rootView.findViewById(R.id.view_player_topPanel_vedioTitle);
        // The back icon and the layout around it both take the click, and onClick maps either one
        // to event 100.
        rootView.findViewById(R.id.back_view).setOnClickListener(this);
        rootView.findViewById(R.id.back_layout).setOnClickListener(this);
        lineText = (TextView) rootView.findViewById(R.id.view_player_line);
        lineText.setOnClickListener(this);
        collectView = (ImageView) rootView.findViewById(R.id.tv_follow_status);
        collectView.setOnClickListener(this);
        rootView.findViewById(R.id.share_top_btn).setOnClickListener(this);
        rootView.findViewById(R.id.view_player_config).setOnClickListener(this);
        rootView.findViewById(R.id.btn_record).setVisibility(GONE);
        rootView.findViewById(R.id.record_divider).setVisibility(GONE);
        // The line view's parent is the group that setInfoVisible hides. If that parent is not a
        // View, infoViews stays null and setInfoVisible does nothing.
        infoViews = lineText.getParent() instanceof View ? (View) lineText.getParent() : null;
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dismiss);
        // Each animation gets its own listener that holds its direction, so the end callback knows
        // whether to leave the bar shown or hidden.
        showAnimation.setAnimationListener(new SlideListener(true));
        dismissAnimation.setAnimationListener(new SlideListener(false));
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is dropped, back included.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back_view || id == R.id.back_layout) {
            listener.onEvent(100, null, 0, 0);
        } else if (id == R.id.tv_follow_status) {
            // The inverse of collected goes in the first int argument: while not collected this is
            // onEvent(id, null, 1, 0), and while collected it is onEvent(id, null, 0, 0).
            listener.onEvent(id, null, collected ? 0 : 1, 0);
        } else {
            // Line, share and settings clicks are passed on with their own view id and zero
            // arguments.
            listener.onEvent(id, null, 0, 0);
        }
    }

    /** Leaves the player, as the back key does. */
    public void handleBack() {
        // Only an Activity context can go back; with any other context nothing happens.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    public void setTitle(String title) {
        // The view is null before setup, so a title set earlier is lost, unlike collected and
        // definitionClickable, which are stored.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setLineName(String lineName) {
        if (lineText != null) {
            lineText.setText(lineName);
        }
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        if (collectView != null) {
            collectView.setSelected(collected);
        }
    }

    public boolean isDefinitionClickable() {
        return definitionClickable;
    }

    public void setDefinitionClickable(boolean clickable) {
        definitionClickable = clickable;
        if (lineText != null) {
            lineText.setEnabled(clickable);
        }
    }

    /** Shows or hides the buttons on the right of the bar (title and back stay). */
    public void setInfoVisible(boolean visible) {
        if (infoViews != null) {
            infoViews.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Stops a slide and clears the transient state. */
    public void resetState() {
        clearAnimation();
        animating = false;
    }

    public void animateVisibility(boolean show) {
        // Before setup there are no animations, so the visibility changes at once and no 5001 or
        // 6002 events are sent.
        if (showAnimation == null) {
            setVisibility(show ? VISIBLE : GONE);
            return;
        }
        // A slide starts only when the visibility must change: showing an already visible bar does
        // nothing, and so does hiding one that is GONE. Clearing animating lets the new slide's
        // end callback run.
        if (show && getVisibility() != VISIBLE) {
            animating = false;
            startAnimation(showAnimation);
        } else if (!show && getVisibility() != GONE) {
            animating = false;
            startAnimation(dismissAnimation);
        }
    }

    /** Ends a running slide at once, flipping the visibility. */
    public void toggleVisibility() {
        // Acts only while a slide is running and has not already been cut short. With no
        // animation, or one that has ended, it does nothing.
        if (getAnimation() != null && !getAnimation().hasEnded() && !animating) {
            // The cleared slide's end is skipped, so the flip is taken from its target: a show
            // ends hidden, a hide ends shown.
            boolean showing = getAnimation() == showAnimation;
            // Set before clearAnimation, so that if clearing fires the end callback, the callback
            // returns without changing the visibility.
            animating = true;
            clearAnimation();
            setVisibility(showing ? GONE : VISIBLE);
        }
    }

    private class SlideListener implements Animation.AnimationListener {
        private final boolean show;

        SlideListener(boolean show) {
            this.show = show;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Made visible at the start of either slide so that the bar is drawn while it moves.
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.onEvent(5001, null, UIPlayerInfoWidget.EVENT_SRC_ID, 1);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Skipped when toggleVisibility cut the slide. Otherwise the direction decides: a show
            // ends VISIBLE and reports 1, and a hide ends GONE and reports 0.
            if (!animating) {
                setVisibility(show ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onEvent(6002, null, UIPlayerInfoWidget.EVENT_SRC_ID, show ? 1 : 0);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
