/*
 * Right-side overlay with a new-gift button, a business-support image, a mobile-game ViewStub and
 * a shopping button. Clicks on the gift and shopping buttons are debounced, recorded as dot points
 * and then forwarded to the UIEventListener with the view id. Show and hide slide from the right
 * and report event 6003 when they end. The isIdle and isHidden flags let updateVisibility cut a
 * running animation short. The widget also keeps the online fish-ball gift state and runs a
 * java.util.Timer that marks the gift button as ready when the countdown from requestOnlineGift
 * runs out.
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
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evmeto.dot.PointManager;

import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.CustomImageView;

public class UIPlayerOnLineYuWanWidget extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "ZC_UIPlayerLockWidget";

    private ImageView newGiftImage;
    private ImageButton shoppingButton;
    private ViewStub mobileGameStub;

    private Context context;

    private UIEventListener listener;
    private Animation showAnimation;
    private Animation dismissAnimation;

    private boolean isOpened;
    private boolean isIdle = true;
    private boolean isHidden = true;

    public UIPlayerOnLineYuWanWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerOnLineYuWanWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerOnLineYuWanWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_player_online_yuwan_widget, this);
        newGiftImage = (ImageView) findViewById(R.id.newgift);
        newGiftImage.setOnClickListener(this);

        // 业务支持
        CustomImageView bizSuptImageView = (CustomImageView) findViewById(R.id.imgb_biz_supt_full);
        // The context is cast to PlayerActivity without a check, so this view can only be built
        // inside that activity. Binding is skipped when the activity has no bizSuptManager.
        if (((PlayerActivity)context).bizSuptManager != null) {
            ((PlayerActivity)context).bizSuptManager.bindView(bizSuptImageView);
        }

        // 手游分包游戏
        mobileGameStub = (ViewStub) findViewById(R.id.vs_mobile_game_subpackage_h);

        shoppingButton = (ImageButton) findViewById(R.id.imgb_shopping);
        shoppingButton.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
        dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newgift:
                // A fast double click is dropped before any dot is sent. With no listener set, the
                // click does nothing at all, including the dot.
                if (listener != null && !CommonUtils.isFastDoubleClick()) {
                    PointManager.getInstance().sendDotWithExt("click_fgift|page_studio_l|1", DotUtil.getPlayerPageName(context), "");
                    listener.onEvent(v.getId(), null, 0, 0);
                }
                break;
            case R.id.imgb_shopping:
                if (listener != null && !CommonUtils.isFastDoubleClick()) {
                    PointManager.getInstance().sendDotWithExt("click_mdse_buy_tab|page_studio_l", "", DotUtil.buildKeyValueJson(new String[]{"type", "2"}));
                    listener.onEvent(v.getId(), null, 0, 0);
                }
                break;
        }
    }

    public void setVisibleWithAnimation(boolean visible) {
        if (visible) {
            showWithAnimation();
        } else {
            hideWithAnimation();
        }
    }

    public void showWithAnimation() {
        // isHidden and isIdle are set before the animation starts, because the end callback reads
        // both.
        isHidden = false;
        isIdle = false;
        startAnimation(showAnimation);
    }

    public void hideWithAnimation() {
        isIdle = false;
        isHidden = true;
        startAnimation(dismissAnimation);
    }

    /**
     * Restores the state from before a running request. For example, during a running hide
     * isHidden is true, so the hide is cleared, isHidden becomes false and the view is VISIBLE. If
     * the animation has ended, or isIdle shows none was started, nothing changes.
     */
    public void updateVisibility() {
        if (isHidden) {
            if (dismissAnimation.hasEnded() || isIdle) {
                return;
            }
            // Set before clearAnimation so any end callback fired by clearing is skipped.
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

    public void hideShopping(){
        if(shoppingButton != null){
            shoppingButton.setVisibility(View.GONE);
        }
    }

    public void dismissShopping(){
        if(shoppingButton != null){
            shoppingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the stub itself and leaves inflating it to the caller.
     */
    public ViewStub getVsMobileGameSubpackage() {
        return mobileGameStub;
    }


    class MyAnimatorListener implements Animation.AnimationListener {
        private boolean isDismiss = false;

        MyAnimatorListener(boolean isDismiss) {
            this.isDismiss = isDismiss;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // While isIdle is true, the state forced by updateVisibility stands and no 6003 event
            // is sent.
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

    // Names UIPlayerInfoWidget uses for the calls above.

    public void setShown(boolean shown) {
        setVisibleWithAnimation(shown);
    }

    public void cancelAnimation() {
        updateVisibility();
    }

    public void showEntry() {
        // showEntry brings back only the shopping button; hideEntry hides it the same way
        // hideShopping does.
        if (shoppingButton != null) {
            shoppingButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideEntry() {
        hideShopping();
    }

    /**
     * The online fish-ball task (OnlineYuwanManager): 1 (ready to claim) marks the gift button;
     * the button stays either way, as it opens the gift panel.
     */
    public void setTaskStatus(int status) {
        // The selected state drives the button's look: true only when the status is exactly 1.
        newGiftImage.setSelected(status == 1);
    }

    // The online fish-ball gift as DanmuManager keeps it: the danmu server says after how many
    // seconds (time) the next gift of ia fish balls at level is due. Status 0 idle, 1 counting, 2 due.
    private String time = "0";
    private String ia;
    private String level;
    private int status;
    /**
     * A new Timer is made on each request, because a cancelled java.util.Timer cannot schedule
     * tasks again.
     */
    private java.util.Timer timer = new java.util.Timer();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIa() {
        return ia;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public java.util.Timer getTimer() {
        return timer;
    }

    /** Counts down to the next gift; when it is due the gift button shows it is ready. */
    public void requestOnlineGift(String time, String ia) {
        // Cancelling drops any countdown still pending, so only the latest request can mark the
        // gift as ready.
        timer.cancel();
        timer = new java.util.Timer();
        long seconds = tv.douyu.misc.util.NumberUtils.toLong(time);
        com.orhanobut.logger.MasterLog.g(TAG, "level " + level + ": " + ia + " fish balls in " + seconds + " s");
        // Status 1 and an unselected button go together while the countdown runs.
        status = 1;
        setTaskStatus(0);
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread. status is written here directly, but the button
                // change is posted to the view's UI thread, because Android views must be changed
                // there.
                status = 2;
                post(new Runnable() {
                    @Override
                    public void run() {
                        setTaskStatus(1);
                    }
                });
            }
        }, Math.max(0, seconds) * 1000);
    }
}
