/*
 * Shows a ticket-purchase entrance that inflates its layout on the first public call and passes
 * taps on the tick_view area to a registered BuyClickListener. setEntranceWithText starts a timed
 * sequence: it optionally shows a text label, animates the label after five seconds, and posts a
 * hide message to hideHandler. The handler and setVisibility(boolean) share two flags,
 * delayFinished and requestedVisible. A caller's request to hide therefore takes effect only after
 * the countdown has run, and the countdown hides the view unless visibility was requested.
 */
package tv.douyu.control.manager.ticket;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

public class BuyTicketView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout tickView;
    private TextView tryText;
    /**
     * Built with the no-argument Handler constructor, so it delivers on the Looper of the thread
     * that creates the view. On MSG_HIDE it marks the countdown done. It then hides the whole view
     * if the last setVisibility(boolean) call asked for hidden or no such call was made, since
     * requestedVisible starts false.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            delayFinished = true;
            if (!requestedVisible) {
                setVisibility(GONE);
            }
        }
    };
    private Animation showAnimation;
    private static final int MSG_HIDE = 1001;
    /**
     * Once the hide handler sets this, nothing in this class clears it, so later hide requests
     * apply at once.
     */
    private boolean delayFinished;
    private boolean requestedVisible;

    private Context context;

    public BuyTicketView(Context context) {
        super(context);
        this.context = context;
    }

    public BuyTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Inflation is keyed on tryText being null, so every public entry point can call this and the
     * layout is added only once.
     */
    private void ensureInflated() {
        if (tryText == null) {
            LayoutInflater.from(context).inflate(R.layout.buy_ticket_enter, this);
            tryText = (TextView) this.findViewById(R.id.txt_try);
            tickView = (RelativeLayout) this.findViewById(R.id.tick_view);
            tickView.setOnClickListener(this);
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
            showAnimation.setAnimationListener(new TicketAnimatorListener());
        }
    }

    public void setEntranceShow(boolean isShow) {
        ensureInflated();
        if (isShow) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    // 二期试看入口
    public void setEntranceWithText(boolean isShow, String text) {
        ensureInflated();
        MasterLog.c("ticket", "二期试看入口 是否展示 " + isShow);
        if (isShow) {
            setVisibility(VISIBLE);
            if (TextUtils.isEmpty(text)) {
                tryText.setVisibility(GONE);
                // 不设置文字直接执行五秒倒计时
                hideHandler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
            } else {
                setText(text);
                tryText.setVisibility(VISIBLE);
                // With text, the label is visible at 0 s, the animation starts at 5 s, and the
                // hide message arrives at 10 s; the animation listener hides the label when the
                // animation ends.
                playDelayedAnimation();
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Overloads View.setVisibility(int), and the int calls inside resolve to the framework method.
     * A false request is stored but applied here only if the countdown has finished; otherwise the
     * pending hide message applies it.
     */
    public void setVisibility(boolean visiable) {
        ensureInflated();
        this.requestedVisible = visiable;
        if (visiable) {
            setVisibility(VISIBLE);
        } else {
            if (delayFinished) {
                setVisibility(GONE);
            }
        }
    }

    private void setText(String txt){
        tryText.setText(txt);
    }

    private void playDelayedAnimation() {
        // 停留五秒钟再开动画
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                tryText.startAnimation(showAnimation);
                // 开动画时候同样执行五秒倒计时
                hideHandler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
            }
        }, 5000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tick_view:
                MasterLog.c("Ticket", "ICON 购买入口");
                if (buyClickListener != null) {
                    buyClickListener.onBuyClick();
                }
                break;
        }
    }

    BuyClickListener buyClickListener;

    public void setBuyTicketClickListener(BuyClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    public interface BuyClickListener {
        void onBuyClick();
    }

    class TicketAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            tryText.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }
}
