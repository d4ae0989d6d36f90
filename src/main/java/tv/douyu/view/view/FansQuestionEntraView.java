/*
 * Shows a countdown entry for a fan-day quiz question and, when the countdown ends, opens the
 * question dialog at this view's screen position. showQuestion filters out questions the user
 * opted out of or already handled, using the "fans_day_config" preferences, prefetches the
 * question through APIHelper, and starts a CountDownTimer that redraws the countdown label and a
 * colored tip line every second. Tapping the label slides a tip bubble in, and it auto-hides after
 * hideDelayMillis through the shared Handler and hideTipRunnable. hide() cancels the timer,
 * pending posts, animations and the dialog, and runs on detach and when the dialog closes. Answer
 * results arrive over EventBus, registered while attached, and are shown as toasts against the
 * cached question.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.FansDayQuestion;
import tv.douyu.model.bean.QuestionContent;
import tv.douyu.view.dialog.FansDayQuestionDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.QuestionResultEvent;

public class FansQuestionEntraView extends LinearLayout implements View.OnClickListener {

    /**
     * Clickable countdown label; each tap toggles the tip bubble.
     */
    private TextView countDownView;
    private TextView tipView;
    private LinearLayout tipLayout;
    private ImageView closeView;
    private Activity activity;
    private CountDownTimer countDownTimer;
    /**
     * Positive only while a countdown runs; isCountingDown reads it, and onFinish and hide reset
     * it to 0.
     */
    private long remainingSeconds;
    /**
     * Last dialog shown; dismissDialog closes it before a new question arrives and on hide.
     */
    private FansDayQuestionDialog questionDialog;
    private SpHelper spHelper;
    /**
     * Both the delayed request for a zero-second countdown and the tip auto-hide are posted here,
     * so hide can clear both with one removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    /**
     * Compared with the live_tool_land integer to choose right-side or left-side tip animations,
     * and passed on to the dialog.
     */
    private Integer type;
    /**
     * Loaded lazily on first use and reused after that, so cancel() can stop the running instance.
     */
    private Animation inAnimation, outAnimation;
    /**
     * Used both as the tip's on-screen time and as the wait before fetching when the countdown is
     * already 0.
     */
    public static final int hideDelayMillis = 5000;
    private MyAlertDialog exitDialog;
    /**
     * Kept as one instance so removeCallbacks can drop exactly the pending auto-hide.
     */
    private final Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            hideTip();
        }
    };
    /**
     * Message that started the current question; it supplies the qid for requests and the acid for
     * the opt-out record.
     */
    private ShowQuestionBean questionBean;
    /**
     * Fetched question content, cleared on a failed request; its id is checked against
     * questionBean's qid before reuse.
     */
    private FansDayQuestion question;

    /**
     * Leaves activity and type unset; only the two-argument constructor assigns them, and setType
     * can assign type later.
     */
    public FansQuestionEntraView(Context context) {
        super(context);
    }

    public FansQuestionEntraView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with an Activity context; activity supplies strings,
        // animations and the fragment manager.
        activity = (Activity) getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fans_day_question_entra);
        if (a != null) {
            // Index 0 is the first attribute of fans_day_question_entra; without it the
            // normal_player integer resource is used.
            type = a.getInteger(0, context.getResources().getInteger(R.integer.normal_player));
            a.recycle();
        }
        MasterLog.g("pengleigang-", "FansQuestionEntraView type:" + type);
    }

    public FansQuestionEntraView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events reach only an attached
        // view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist among the inflated children, since click listeners are set on two
        // of them at once.
        countDownView = (TextView) findViewById(R.id.fans_ques_count_down_tv);
        tipView = (TextView) findViewById(R.id.fans_ques_tip_tv);
        tipLayout = (LinearLayout) findViewById(R.id.fans_ques_tip_layout);
        closeView = (ImageView) findViewById(R.id.fans_ques_close_iv);
        closeView.setOnClickListener(this);
        countDownView.setOnClickListener(this);
    }


    /**
     * 返回是否进入倒计时
     */
    public boolean showQuestion(ShowQuestionBean msgBean) {
        dismissDialog();        // 关闭原来的答题页面
        // Created lazily here and in onClick, so both paths use the same preference file.
        if (spHelper == null) {
            spHelper = new SpHelper("fans_day_config");
        }
        String uid = UserInfoManger.getInstance().getUserId();
        // With no logged-in user nothing is shown and false is returned.
        if (!TextUtils.isEmpty(uid)) {
            // The opt-out record has the form "uid_acid", written when the user confirms closing;
            // e.g. uid "42" and acid "7" give "42_7", which blocks every question of that activity
            // for that user.
            String disable = spHelper.getString("fans_day_disable");
            if (!TextUtils.isEmpty(disable)) {
                String[] split = disable.split("_");
                // A record written with an empty acid, such as "42_", splits into one piece, so it
                // never matches.
                if (split != null && split.length == 2) {
                    if (TextUtils.equals(uid, split[0]) && TextUtils.equals(msgBean.getAcid(), split[1])) {
                        MasterLog.g("pengleigang-", "用户拒绝参加本次活动");
                        return false;
                    }
                }
            }
            // A question whose qid parses to 0 or below is ignored.
            if (NumberUtils.parseInt(msgBean.getQid()) <= 0) {
                MasterLog.g("pengleigang-", "qid <= 0");
                return false;
            }
            // Builds a per-user, per-activity, per-question key; if it equals the stored
            // "fans_danmu_tip" value, nothing is shown and false is returned.
            String format1 = String.format(getContext().getString(R.string.fans_metal_res_key), uid, msgBean.getAcid(), msgBean.getQid());
            String tipIsShow = spHelper.getString("fans_danmu_tip");
            if (TextUtils.equals(format1, tipIsShow)) {
                MasterLog.g("pengleigang-", "已经回答过，或者放弃回答这道题");
            } else {
                MasterLog.g("pengleigang-", "处于答题倒计时...");
                long seconds = NumberUtils.parseLong(msgBean.getCd());
                // Stored before branching, because requestQuestion and onCountDownFinished both
                // read it.
                questionBean = msgBean;
                // 只有在倒计时阶段才显示相应的view
                if (seconds > 0) {
                    requestQuestion(false);//先请求题目内容，倒计时结束时再显示
                    startCountDown(seconds);
                    return true;
                } else if (seconds == 0) {
                    //当剩余秒数是0，延时请求并弹出答题页面
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestQuestion(true);
                        }
                    }, hideDelayMillis);
                }
                MasterLog.g("pengleigang-", "题目尚未倒计时..." + "code:" + msgBean.getRes());
            }
        }
        return false;
    }

    private void dismissDialog() {
        if (questionDialog != null) {
            // Any exception from dismiss is logged and swallowed so that hide and showQuestion can
            // carry on; the field is not cleared.
            try {
                MasterLog.g("pengleigang-", "答题页面关闭...");
                questionDialog.dismiss();
            } catch (Exception e) {
                MasterLog.f("pengleigang-", "dismissDialog error :" + e.getMessage());
            }
        }
    }

    /**
     * Fetches the current questionBean's question; success caches it and opens the dialog when
     * asked, and failure clears it so onCountDownFinished will fetch again.
     */
    private void requestQuestion(final boolean showDialog) {
        if (questionBean == null) {
            MasterLog.f("pengleigang-", "ShowQuestionBean is null...");
            return;
        }
        MasterLog.g("pengleigang-", "请求问题内容, qid:" + questionBean.getQid());
        APIHelper.getInstance().getQuInfo(questionBean.getQid(), new DefaultCallback<FansDayQuestion>() {
            @Override
            public void onSuccess(FansDayQuestion content) {
                super.onSuccess(content);
                question = content;
                if (showDialog) showQuestionDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                question = null;
            }
        });

    }

    /**
     * 开始倒计时
     */
    private void startCountDown(long seconds) {
        // Shows the whole entry and draws the starting time before the first tick arrives.
        setVisibility(VISIBLE);
        this.remainingSeconds = seconds;
        updateCountDownText();
        // Cancels any earlier timer so only one countdown drives remainingSeconds.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Total length is seconds × 1000 ms, with a tick each second; e.g. 90 s gives 90,000 ms.
        countDownTimer = new CountDownTimer(this.remainingSeconds * 1000, 1000L) {
            @Override
            public void onTick(long l) {
                // Integer division floors the milliseconds left; e.g. 9,980 ms shows as 9 s.
                remainingSeconds = l / 1000L;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                // Reset before the dialog opens so isCountingDown already returns false.
                remainingSeconds = 0;
                onCountDownFinished();
            }
        }.start();
    }

    private void updateCountDownText() {
        if (countDownView.getVisibility() != VISIBLE) {
            countDownView.setVisibility(VISIBLE);
        }
        // The minutes and seconds fill fans_day_time, and that string is then placed inside
        // fans_day_gift_tip.
        String format = String.format(activity.getString(R.string.fans_day_time), DateUtils.getMinutes(remainingSeconds), DateUtils.getSeconds(remainingSeconds));
        countDownView.setText(format);
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(activity.getString(R.string.fans_day_gift_tip), format));
        // Span offsets are fixed: the first 6 characters are white, the time up to the last 3
        // characters is blue, and the last 3 are white, so the tip template must keep that shape
        // or the colors shift.
        ssb.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   // 白色
        ssb.setSpan(new ForegroundColorSpan(Util.getColor(R.color.blue_txt)), 6, ssb.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    // 时间
        ssb.setSpan(new ForegroundColorSpan(0xFFFFFFFF), ssb.length() - 3, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 白色
        tipView.setText(ssb);
    }

    /**
     * Resets the entry completely; it runs on detach, on dialog dismissal and when the user opts
     * out.
     */
    public void hide() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        remainingSeconds = 0;
        setVisibility(GONE);
        tipLayout.setVisibility(GONE);
        countDownView.setVisibility(GONE);
        // A null token removes both the pending auto-hide and any delayed zero-second request.
        handler.removeCallbacksAndMessages(null);
        if (inAnimation != null) {
            inAnimation.cancel();
        }
        if (outAnimation != null) {
            outAnimation.cancel();
        }
        dismissDialog();
    }

    public void showTip() {
        // Drops a pending auto-hide, so an earlier auto-hide cannot cut
        // the new tip short.
        handler.removeCallbacks(hideTipRunnable);
        tipLayout.setVisibility(VISIBLE);
        if (inAnimation == null) {
            // Any type other than live_tool_land slides in from the left; live_tool_land slides in
            // from the right.
            inAnimation = AnimationUtils.loadAnimation(activity, (type != activity.getResources().getInteger(R.integer.live_tool_land)) ? R.anim.fans_question_tip_left_in : R.anim.fans_question_tip_right_in);
            inAnimation.setInterpolator(new DecelerateInterpolator());
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The auto-hide is scheduled only once the slide-in ends, so the tip stays
                    // fully shown for 5 s.
                    handler.postDelayed(hideTipRunnable, hideDelayMillis);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // Cancels a running slide-in so startAnimation restarts it from the beginning.
            inAnimation.cancel();
        }
        tipLayout.startAnimation(inAnimation);
    }

    private void hideTip() {
        if (outAnimation == null) {
            // Uses the same left or right choice as showTip so the tip leaves the way it came.
            outAnimation = AnimationUtils.loadAnimation(activity, (type != activity.getResources().getInteger(R.integer.live_tool_land)) ? R.anim.fans_question_tip_left_out : R.anim.fans_question_tip_right_out);
            outAnimation.setInterpolator(new DecelerateInterpolator());
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The layout is hidden only when the slide-out ends, so it stays visible while
                    // animating out.
                    tipLayout.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            outAnimation.cancel();
        }
        tipLayout.startAnimation(outAnimation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fans_ques_close_iv:
                // The confirmation dialog is built once and reused on later taps.
                if (exitDialog == null) {
                    exitDialog = new MyAlertDialog(activity);
                    exitDialog.setMessage(activity.getString(R.string.exit_fans_gift_act));
                    exitDialog.showPositiveButton("确认");
                    exitDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                        @Override
                        public void onPositive() {
                            // Hides the entry, then stores "uid_acid" so showQuestion skips the
                            // rest of this activity; with no questionBean the acid part is empty.
                            hide();
                            if (spHelper == null) {
                                spHelper = new SpHelper("fans_day_config");
                            }
                            spHelper.edit().putString("fans_day_disable", UserInfoManger.getInstance().getUserId() + "_" + ((questionBean == null) ? "" : questionBean.getAcid())).apply();//如果用户在当前活动中退出过，那么下次就不进行显示提示框
                        }

                        @Override
                        public void onNegative() {
                            exitDialog.dismiss();
                        }
                    });
                    // Not cancelable, so the user must pick one of the buttons.
                    exitDialog.setCancelable(false);
                }
                exitDialog.show();
                break;
            case R.id.fans_ques_count_down_tv:
                // Rapid repeat taps are ignored by the double-click guard.
                if (!CommonUtils.isFastDoubleClick()) {
                    if (inAnimation != null) {
                        inAnimation.cancel();
                    }
                    if (outAnimation != null) {
                        outAnimation.cancel();
                    }
                    // If the tip is visible, it is hidden at once without animation and its
                    // pending auto-hide is dropped; otherwise it slides in.
                    if (tipLayout.getVisibility() == VISIBLE) {
                        tipLayout.setVisibility(GONE);
                        handler.removeCallbacks(hideTipRunnable);
                    } else {
                        showTip();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer and pending posts before unregistering, so nothing fires on a detached
        // view.
        hide();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread through EventBus; res "0" toasts the reward count (empty when no
     * question is cached), "1" toasts a correct answer with no gift, and other codes show nothing.
     */
    public void onEventMainThread(QuestionResultEvent event) {
        QuestionResultBean quectionResult = event.getQuestionResult();
        if (quectionResult != null) {
            Context context = getContext();
            if (TextUtils.equals("0", quectionResult.getRes())) { //回答正确并有奖励
                ToastUtils.showToast(String.format(context.getString(R.string.fans_answer_is_true), (question == null) ? "" : question.getRewardTimes()));
            } else if (TextUtils.equals("1", quectionResult.getRes())) {   // 回答正确但没有奖励
                ToastUtils.showToast(R.string.fans_answer_is_true_no_gift);
            } else if (TextUtils.equals("2", quectionResult.getRes())) {    // 回答错误
                // A wrong answer is reported only when the result's acid and qid match the cached
                // question; the toast names the option whose val equals the chosen aid, and no
                // match gives no toast.
                if (question != null && TextUtils.equals(question.getActivityId(), quectionResult.getAcid()) && TextUtils.equals(question.getId(), quectionResult.getQid())) {
                    // 回答错误，并且是对应同一个题目
                    MasterLog.g("pengleigang-", "答题回复信息和题目吻合，显示错误提示...");
                    String aid = quectionResult.getAid();
                    for (QuestionContent content : question.getOptions()) {
                        if (TextUtils.equals(content.getVal(), aid)) {
                            ToastUtils.showToast(String.format(context.getString(R.string.fans_answer_is_error), content.getTxt()));
                            return;
                        }
                    }
                } else {
                    MasterLog.g("pengleigang-", "答题回复信息和题目对不上...");
                }
            }
        }
    }

    private void onCountDownFinished() {
        // INVISIBLE keeps the view in its layout slot, so showQuestionDialog still reads the
        // entry's screen position.
        setVisibility(INVISIBLE);
        // Reuses the prefetched question only if it matches the current qid; otherwise it fetches
        // again and opens the dialog once the content arrives.
        if (question != null && TextUtils.equals(question.getId(), questionBean.getQid())) {
            showQuestionDialog();
        } else {
            MasterLog.g("pengleigang-", "问题没有拿到... 请求php");
            requestQuestion(true);
        }
    }

    private void showQuestionDialog() {
        // Skipped when the activity is missing or finishing, since the dialog needs its fragment
        // manager.
        if (activity != null && !activity.isFinishing()) {
            MasterLog.g("pengleigang-", "显示问题内容");
            int[] location = new int[2];
            getLocationOnScreen(location);
            // The y coordinate is passed before x.
            questionDialog = FansDayQuestionDialog.newInstance(type, location[1], location[0], question);
            questionDialog.show(activity.getFragmentManager(), "fansDay");
            // When the dialog closes, hide resets the entry.
            questionDialog.setDismissListener(new FansDayQuestionDialog.IDismissListener() {
                @Override
                public void onDismiss() {
                    hide();
                }
            });
        }
    }

    public boolean isCountingDown() {
        // True only while a timer still has whole seconds left.
        return remainingSeconds > 0;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /** Same as showQuestion. */
    public boolean setQuestion(ShowQuestionBean msgBean) {
        return showQuestion(msgBean);
    }

    /** Same as showTip. */
    public void showEntrance() {
        showTip();
    }
}
