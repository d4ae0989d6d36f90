/*
 * Builds a vertical overlay in code: a title, a gradient countdown, a join count, a progress bar
 * for the join condition and an end button. startCountDown replaces any running CountDownTimer and
 * updates the time once a second through CommonUtils.formatDuration. onFinish shows zero, clears
 * the timer and calls onCountdownFinished. reset and onDetachedFromWindow both cancel the timer.
 * startCountdown, stopCountdown and updateJoinCondition only delegate to their counterparts.
 */
package com.evmeto.lotterylibrary.components.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.lotterylibrary.util.CommonUtils;

/**
 * 抽奖进行中: shown on the anchor's screen while a lottery runs. It counts down the remaining
 * time, shows how many viewers joined and how far the join condition is met, and offers to end
 * the lottery early. When the countdown reaches zero the listener is told once.
 */
public class AcLotingView extends LinearLayout {

    /**
     * The two live screens name the callbacks differently; each name leads to the same event.
     */
    public interface AclotClickListener {
        default void onEndClick() {
        }

        /**
         * The end button calls this name; by default it forwards to onEndClick, so a listener can
         * override either one.
         */
        default void onEndLotteryClick() {
            onEndClick();
        }

        default void onCountdownEnd() {
        }

        /**
         * onFinish calls this name; by default it forwards to onCountdownEnd, so overriding that
         * method alone is enough.
         */
        default void onCountdownFinished() {
            onCountdownEnd();
        }
    }

    private GradientTextView timeText;
    private TextView joinText;
    private ProgressBar conditionBar;
    private TextView endButton;
    private CountDownTimer countDownTimer;
    private AclotClickListener listener;

    public AcLotingView(Context context) {
        this(context, null);
    }

    public AcLotingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) CommonUtils.dpToPx(context, 6f);
        setPadding(padding, padding, padding, padding);
        // Black with 0x99 alpha, so the content behind stays partly visible.
        setBackgroundColor(0x99000000);

        TextView title = new TextView(context);
        title.setText("抽奖中");
        title.setTextColor(Color.WHITE);
        title.setTextSize(12);
        addView(title);

        timeText = new GradientTextView(context);
        timeText.setTextSize(16);
        addView(timeText);

        joinText = new TextView(context);
        joinText.setTextColor(Color.WHITE);
        joinText.setTextSize(11);
        addView(joinText);

        conditionBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A 60dp by 4dp bar; its max and progress are set only through setProgress.
        addView(conditionBar, new LayoutParams((int) CommonUtils.dpToPx(context, 60f), (int) CommonUtils.dpToPx(context, 4f)));

        endButton = new TextView(context);
        endButton.setText("结束抽奖");
        endButton.setTextColor(Color.parseColor("#ff7700"));
        endButton.setTextSize(12);
        endButton.setPadding(0, padding, 0, 0);
        endButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEndLotteryClick();
                }
            }
        });
        addView(endButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // reset must come last because it writes into timeText, joinText and conditionBar, which
        // are only created above.
        reset();
    }

    public void setOnLotEndClickListener(AclotClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param seconds 剩余秒数
     */
    public void startCountDown(int seconds) {
        // Cancels any earlier timer first, so an earlier countdown stops ticking and its onFinish
        // does not run.
        stopCountDown();
        timeText.setText(CommonUtils.formatDuration(Math.max(0, seconds)));
        // Zero or negative seconds only show 0 and start no timer, so onCountdownFinished is not
        // called in that case.
        if (seconds <= 0) {
            return;
        }
        // seconds * 1000L is computed as a long, so a large count of seconds does not overflow
        // int.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The division truncates: 9600 ms remaining shows as 9 seconds.
                timeText.setText(CommonUtils.formatDuration((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                timeText.setText(CommonUtils.formatDuration(0));
                // Cleared so that a later stopCountDown finds no timer to cancel.
                countDownTimer = null;
                if (listener != null) {
                    listener.onCountdownFinished();
                }
            }
        };
        countDownTimer.start();
    }

    public void startCountdown(int seconds) {
        startCountDown(seconds);
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void stopCountdown() {
        stopCountDown();
    }

    public void setJoinNum(int num) {
        joinText.setText("参与人数：" + num);
    }

    /**
     * @param current 已达成的数量
     * @param target  要求的数量
     */
    public void setProgress(int current, int target) {
        // The max is at least 1 and progress is capped at it. For example, current 5 with target 3
        // gives a full bar of 3/3, and target 0 gives a max of 1.
        conditionBar.setMax(Math.max(1, target));
        conditionBar.setProgress(Math.min(current, Math.max(1, target)));
    }

    public void updateJoinCondition(int current, int target) {
        setProgress(current, target);
    }

    /**
     * Returns to the idle state: no timer, a time of 0, 0 joined and an empty bar of 0 out of 1.
     */
    public void reset() {
        stopCountDown();
        timeText.setText(CommonUtils.formatDuration(0));
        setJoinNum(0);
        setProgress(0, 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer so it stops updating the text and calling the listener once the view
        // leaves the window.
        stopCountDown();
    }
}
