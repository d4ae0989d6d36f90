/*
 * Left-side overlay holding the screen-lock button, an online fish-ball entry, an optional
 * rotating fans-award image strip and a user-lottery countdown view. Clicks on its views, lottery
 * clicks and lottery results are all forwarded as events to one UIEventListener set through
 * setListener. Show and hide slide from the left, and each animation reports its start (5002) and
 * end (6003) to the listener. toggleLockAnimation can cut a running animation short by jumping
 * straight to a final state. Locking turns the lottery view INVISIBLE and unlocking restores it.
 * The alias block near the end maps UIPlayerInfoWidget's names onto these calls.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lotterylibrary.components.view.UserLotView;
import com.evmeto.lotterylibrary.util.CommonUtils;

import java.util.List;

import tv.douyu.model.bean.FansAwardBean;
import tv.douyu.view.view.ImageSwitchView;

public class UIPlayerLockWidget extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "ZC_UIPlayerLockWidget";

    private ImageView lockImage;
    private ImageView onlineYuwanImage;
    private TextView onlineYuwanAward;

    private ViewStub switchImageViewStub;
    private ImageSwitchView switchImageView;

    private UserLotView userLotView;

    /**
     * Changed only through setLocked. onClick flips it before reporting, so the event carries the
     * new state.
     */
    private boolean isLocked;
    private Context context;

    private UIEventListener listener;
    private Animation showAnimation;
    private Animation dismissAnimation;

    /**
     * False while a show or dismiss started here is in progress. The end callbacks do nothing once
     * it is true again, so a late end callback after toggleLockAnimation has forced the final
     * state changes nothing.
     */
    private boolean isIdle = true;
    /**
     * This is the target of the last show or hide request; isWidgetHidden reads the real
     * visibility instead.
     */
    private boolean isHidden = false;

    public UIPlayerLockWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerLockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerLockWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_player_lock_widget, this);
        lockImage = (ImageView) findViewById(R.id.player_lock_image);
        lockImage.setOnClickListener(this);

        onlineYuwanImage = (ImageView) findViewById(R.id.player_online_yuwan_image);
        onlineYuwanImage.setOnClickListener(this);

        onlineYuwanAward = (TextView) findViewById(R.id.player_online_yuwan_award);
        onlineYuwanAward.setOnClickListener(this);

        switchImageViewStub = (ViewStub) findViewById(R.id.switch_image_view_stub);

        userLotView = (UserLotView) findViewById(R.id.rl_userlotview);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_dismiss);
        // One listener class serves both animations, and its flag tells it which visibility to
        // settle on at the end.
        dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));
    }

    public void showUserLot(int countdown) {
        userLotView.setVisibility(VISIBLE);
        userLotView.startCountdown(countdown);
        // The click listener is attached only once and kept across later countdowns. Fast repeated
        // clicks are dropped before event 2109 reaches the listener.
        if (userLotView.getOnLotClickListener() == null) {
            userLotView.setOnLotClickListener(new UserLotView.UserlotClickListener() {
                @Override
                public void onLotClick() {
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onEvent(2109, null, 0, 0);
                    }
                }
            });
        }
    }

    public boolean isUserLotShowing() {
        return userLotView != null && userLotView.getVisibility() == VISIBLE;
    }

    public void hideUserLot() {
        userLotView.release();
        userLotView.setVisibility(GONE);
    }

    public void onLotteryEnd(LotteryEndBean bean) {
        if (listener != null) {
            listener.onEvent(2110, bean, 0, 0);
        }
    }

    /**
     * Type 0 shows only the fish-ball image, type 1 shows only the award text, and any other value
     * hides both.
     */
    public void updateOnlineYuwanView(int type) {
        if (type == 0) {
            onlineYuwanImage.setVisibility(View.VISIBLE);
            onlineYuwanAward.setVisibility(View.GONE);
        } else if (type == 1) {
            onlineYuwanImage.setVisibility(View.GONE);
            onlineYuwanAward.setVisibility(View.VISIBLE);
        } else {
            onlineYuwanImage.setVisibility(View.GONE);
            onlineYuwanAward.setVisibility(View.GONE);
        }
    }
    private void setOnlineYuwanLock(boolean locked){
        if (locked) {
            if (onlineYuwanImage.getVisibility() == View.VISIBLE) {
                onlineYuwanImage.setVisibility(View.GONE);
            }
        }
    }

    public void animateLock(boolean show) {
        if (show) {
            showLockWidget();
        } else {
            hideLockWidget();
        }
    }

    public void showLockWidget() {
        isIdle = false;
        isHidden = false;
        startAnimation(showAnimation);
    }

    /**
     * Cuts a running animation short by restoring the state from before the request. For example,
     * after hideLockWidget sets isHidden to true and isIdle to false, a call made while the
     * dismiss is still running clears it, sets isHidden back to false and leaves the widget
     * VISIBLE. If the animation has already ended, or isIdle shows none was started, the call
     * returns without any change.
     */
    public void toggleLockAnimation() {
        if (isHidden) {
            if (dismissAnimation.hasEnded() || isIdle) {
                return;
            }
            // isIdle is set before clearAnimation, so if clearing fires the end callback, the
            // listener skips it.
            isIdle = true;
            clearAnimation();
            isHidden = false;
            setVisibility(VISIBLE);
        } else {
            if (showAnimation.hasEnded() || isIdle) {
                return;
            }
            isIdle = true;
            clearAnimation();
            isHidden = true;
            setVisibility(GONE);
        }
        isIdle = true;
    }

    public void hideLockWidget() {
        isIdle = false;
        isHidden = true;
        startAnimation(dismissAnimation);
    }

    public boolean isWidgetHidden() {
        return (getVisibility() != View.VISIBLE);
    }

    /**
     * Locking hides the lottery view only if it is VISIBLE, and unlocking restores it only if it
     * is INVISIBLE. A lottery view that is GONE therefore stays GONE through a lock and unlock
     * cycle.
     */
    public void setLocked(boolean locked) {
        if (locked) {
            isLocked = true;
            lockImage.setImageResource(R.drawable.pad_play_lock);
            if (userLotView.getVisibility() == VISIBLE) {
                userLotView.setVisibility(INVISIBLE);
            }
        } else {
            lockImage.setImageResource(R.drawable.pad_play_unlock);
            isLocked = false;
            if (userLotView.getVisibility() == INVISIBLE) {
                userLotView.setVisibility(VISIBLE);
            }
        }
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the lock image changes the lock state. The fish-ball image and award text pass
        // through unchanged.
        if (v == lockImage) {
            setLocked(!isLocked);
        }
        if (listener != null) {
            // The view id is sent as the event type and the lock state as vType (1 locked, 0
            // unlocked). For the lock image this is the state just set.
            listener.onEvent(v.getId(), null, isLocked ? 1 : 0, 0);
        }
    }

    /**
     * A null bean or an empty image list clears and hides the strip, but only if it was ever
     * inflated. The ViewStub is inflated on the first non-empty list, and that view is reused
     * afterwards, because a ViewStub can only be inflated once.
     */
    public void updateFansAward(FansAwardBean fansAwardBean) {
        if (fansAwardBean == null) {
            if (switchImageView != null) {
                switchImageView.clearImages();
                switchImageView.setVisibility(View.GONE);
            }
            return;
        }
        List<String> images = fansAwardBean.getM3x();
        if (images == null || images.size() == 0) {
            if (switchImageView != null) {
                switchImageView.clearImages();
                switchImageView.setVisibility(View.GONE);
            }
            return;
        }
        if (switchImageView == null) {
            switchImageView = (ImageSwitchView)switchImageViewStub.inflate();
        }
        switchImageView.loadImages(images);
        switchImageView.setVisibility(View.VISIBLE);
    }

    // Names UIPlayerInfoWidget uses for the calls above.

    public void setShown(boolean shown) {
        animateLock(shown);
    }

    public void showLockButton() {
        showLockWidget();
    }

    public void hideLockButton() {
        hideLockWidget();
    }

    public boolean isLockButtonHidden() {
        return isWidgetHidden();
    }

    public void cancelAnimation() {
        toggleLockAnimation();
    }

    public void setLockMode(int type) {
        updateOnlineYuwanView(type);
    }

    public boolean hasContent() {
        return isUserLotShowing();
    }

    public void clearContent() {
        hideUserLot();
    }

    public void showLotteryEnd(LotteryEndBean bean) {
        onLotteryEnd(bean);
    }

    class MyAnimatorListener implements Animation.AnimationListener {
        private boolean isDismiss = false;

        MyAnimatorListener(boolean isDismiss) {
            this.isDismiss = isDismiss;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Made VISIBLE at the start of both directions so the slide-out can be seen; the end
            // callback then sets the final visibility.
            setVisibility(VISIBLE);
            if (listener != null) {
                // Reports the requested state through isHidden (0 for hide, 1 for show), together
                // with the info widget's view type.
                listener.onEvent(5002, null, UIPlayerInfoWidget.VIEW_TYPE, isHidden ? 0 : 1);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Skipped when toggleLockAnimation has already forced the final state and set isIdle.
            if (!isIdle) {
                if (isDismiss) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onEvent(6003, null, UIPlayerInfoWidget.VIEW_TYPE, isHidden ? 0 : 1);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
