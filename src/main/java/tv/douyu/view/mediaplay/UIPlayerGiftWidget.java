/*
 * Adds bottom slide-in and slide-out animations to the base gift widget and gives it a fixed
 * screen type of 2. When the dismiss animation ends, the widget hides itself. If the inherited
 * shown flag is false at that moment, it also posts an EmptyMsgEvent carrying 2 on the default
 * EventBus.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.greenrobot.event.EventBus;

import tv.douyu.view.eventbus.EmptyMsgEvent;

public class UIPlayerGiftWidget extends UIBaseGiftWidget {

    protected Animation showAnimation;
    protected Animation dismissAnimation;

    public UIPlayerGiftWidget(Context context) {
        super(context);
    }

    public UIPlayerGiftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        super.initViews();
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dismiss);
        // Only the dismiss animation gets a listener, so nothing runs when the show animation
        // ends.
        dismissAnimation.setAnimationListener(new MyHideAnimatorListener());
    }

    @Override
    public int getScreenType() {
        return 2;
    }


    class MyHideAnimatorListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
            // The flag is read when the animation ends, not when it starts, so its value at that
            // moment decides whether the event is posted.
            if (!shown) {
                EventBus.getDefault()
                        .post(new EmptyMsgEvent(2));
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
