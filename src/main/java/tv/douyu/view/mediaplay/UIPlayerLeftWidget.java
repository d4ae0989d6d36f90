/*
 * Hosts a hot-words list that slides in from the left and relays the list's item events to one
 * UIEventListener that is set from outside. showHotWordsListView marks the panel open, fills the
 * words for a category, starts the slide-in and tells the bottom bar to highlight its hot-word
 * text. hideHotWordsListView plays the slide-out and clears that highlight. When the slide-out
 * ends, the current child is set GONE and event 6003 goes to the listener with 1500 as the view
 * type. collapse, isCollapsed and showHotWords are aliases of these calls.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.orhanobut.logger.MasterLog;

public class UIPlayerLeftWidget extends FrameLayout {

    private static final String TAG = "UIPlayerLeftWidget";
    private Context context;

    private View rootView;
    private UIHotWordsWidget hotWordsWidget;
    /**
     * This is the last requested state, not the real visibility; isWidgetHidden checks the views
     * instead.
     */
    private boolean isHidden = true;
    private MYUILeftListener leftListener;

    private Animation showAnimation;
    private Animation dismissAnimation;

    /**
     * Null until the first show, and both hiding and isWidgetHidden treat null as nothing shown.
     */
    private View currentView;

    private boolean isPending = false;
    private UIEventListener listener;

    public UIPlayerLeftWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerLeftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerLeftWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_player_left_widget, this);
        hotWordsWidget = (UIHotWordsWidget) rootView.findViewById(R.id.hotWordLayout);
        // The relay reads the listener field at event time, so setListener may be called after
        // construction.
        leftListener = new MYUILeftListener();
        hotWordsWidget.setOnHotWordListItemClick(leftListener);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_dismiss);
        dismissAnimation.setAnimationListener(new MyAnimatorListener());
    }

    public void showHotWordsListView(final String cateId, UIPlayerBottomWidget bottom) {
        MasterLog.c(TAG,"[showHotWordsListView] cateId:" + cateId);
        isHidden = false;
        currentView = hotWordsWidget;
        hotWordsWidget.showWords(cateId);
        startAnimation(showAnimation);
        bottom.setHotWordTextColor(true);
    }

    public boolean isWidgetHidden() {
        // True if this frame or the shown child is not VISIBLE, or if nothing was shown yet. For
        // example, before the first show currentView is null and the result is true.
        return (getVisibility() != View.VISIBLE || currentView == null || currentView.getVisibility() != View.VISIBLE);
    }

    public void hideHotWordsListView(UIPlayerBottomWidget bottom) {
        isHidden = true;
        // The slide-out runs only for a child that is not already GONE, so a panel that is already
        // closed gets no end callback and no 6003 event.
        if (currentView != null && currentView.getVisibility() != GONE) {
            startAnimation(dismissAnimation);
        }
        // The bottom bar highlight is cleared whenever the last shown child was the hot-words
        // list, even if no animation was started.
        if (currentView instanceof UIHotWordsWidget) {
            bottom.setHotWordTextColor(false);
        }
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    class MyAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // currentView is non-null here, because the dismiss animation is only started when it
            // was non-null.
            currentView.setVisibility(GONE);
            if (listener != null) {
                // subType carries isHidden as it stands when the animation ends: 0 means hidden, 1
                // means shown.
                listener.onEvent(6003,
                        null, 1500, isHidden ? 0 : 1);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    class MYUILeftListener implements UIEventListener {
        @Override
        public void onEvent(int type, Object obj, int vType, int subType) {
            if (listener != null) {
                listener.onEvent(type, obj, vType, subType);
            }
        }
    }

    // Names UIPlayerInfoWidget uses for the calls above.

    public boolean isCollapsed() {
        return isWidgetHidden();
    }

    public void collapse(UIPlayerBottomWidget bottom) {
        hideHotWordsListView(bottom);
    }

    public void showHotWords(String cateId, UIPlayerBottomWidget bottom) {
        showHotWordsListView(cateId, bottom);
    }
}
