/*
 * Shows the viewer's weekly rank as a number badge, plays later rank changes one at a time, and
 * scrolls a contribution hint through a side panel. setRoomId must run before setRankInfo so that
 * a room switch is detected. The first rank, and any rank after a switch, is shown at once. Later
 * ranks are queued in pendingRanks and played by showNextRank through chained fadeAlpha steps.
 * RankContributionBean events arrive through EventBus and drive showContribution, animateDescPanel
 * and showDescText, while pendingContributions keeps the newest one during a scroll.
 * rankGeneration goes up on every room switch so that callbacks from an older chain stop. Tapping
 * the view opens a rank dialog or slides the landscape recorder's rank panel.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.Queue;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

/**
 * 移动端房间内的周星榜单
 */

public class MobileWeekRankNewView extends LinearLayout {
    private static final String TAG = "MobileWeekRankNewView";
    private Context context;
    private TextView rankView;
    private TextView descView;
    private View lineView;
    private LinearLayout descLayout;

    /**
     * Rank updates waiting for the current change animation; showNextRank takes them in arrival
     * order.
     */
    private Queue<MemberRankInfoBean> pendingRanks = new LinkedList<>();
    /**
     * Holds at most one entry: the newest contribution that arrived while text was scrolling.
     */
    private Queue<RankContributionBean> pendingContributions = new LinkedList<>();

    /**
     * Assigned only in the dialog branch of the click handler; a new dialog is created only when
     * none is showing.
     */
    public Dialog dialog;

    /**
     * The rank now on screen; clicks and contributions are ignored while it is null.
     */
    private MemberRankInfoBean rankInfo;
    /**
     * Set by setRoomId and left true until the next setRoomId call, so every setRankInfo call
     * until then takes the reset path.
     */
    private boolean roomChanged;
    /**
     * This is true from the first queued rank change until showNextRank finds the queue empty or
     * the room changes.
     */
    private boolean animating;
    /**
     * Each animation chain captures this value and compares it in its callbacks; a mismatch means
     * the room has changed and the chain must leave the view alone.
     */
    private int rankGeneration;
    /**
     * The latest contribution scroll; while it has not ended, new contributions are held instead
     * of shown.
     */
    private TranslateAnimation scrollAnimation;
    /**
     * A Paint shared for measuring text widths, created on first use.
     */
    private Paint paint;
    private String roomId;

    public MobileWeekRankNewView(Context context) {
        super(context);
        this.context = context;
    }

    public MobileWeekRankNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MobileWeekRankNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // Registration happens here rather than in a constructor, so only an instance that
        // finishes inflation receives events.
        EventBus.getDefault().register(this);
        rankView = (TextView) findViewById(R.id.tv_rank);
        lineView = findViewById(R.id.v_line);
        descView = (TextView) findViewById(R.id.tv_desc);
        descLayout = (LinearLayout) findViewById(R.id.lly_desc);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog check stops a second tap from opening another dialog on top of the
                // first.
                if (rankInfo != null && (dialog == null || !dialog.isShowing())) {
                    PointManager.getInstance().sendDot("click_weeklist_icon|page_studio_p");
                    // An idx of zero or below is passed on as "0". For example, idx "-20" gives
                    // index "0" and idx "7" gives "7".
                    int idx = NumberUtils.parseInt(rankInfo.getIdx(), 0);
                    String index = "0";
                    if (idx > 0) {
                        index = String.valueOf(idx);
                    }
                    // The host activity type decides the display: these three activity types open
                    // a FaceScoreRankLDialog, the landscape recorder slides its own rank panel,
                    // and any other context gets only the sendDot call above.
                    if (context instanceof MobilePlayerActivity || context instanceof RecorderCameraPortraitActivity || context instanceof PlayerActivity) {
                        dialog = new FaceScoreRankLDialog(context, index);
                        dialog.show();
                    } else if (context instanceof RecorderCameraLandActivity) {
                        FaceRankLayoutWidget widget = ((RecorderCameraLandActivity) context).faceRankWidget;
                        if (widget != null) {
                            widget.setCurrentRank(index);
                            widget.slideRankPanel(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called by EventBus on the main thread; contributions that arrive before the first rank are
     * dropped.
     */
    public void onEventMainThread(RankContributionBean contribution) {
        if (rankInfo != null) {
            showContribution(contribution);
        }
    }

    /*
     * 首次或换房间时直接显示排名；
     * 之后的排名变化加入队列，依次播放变化动画
     */
    public void setRankInfo(MemberRankInfoBean bean) {
        if (bean == null) {
            return;
        }
        // On a room switch, everything queued or animating for the old room is dropped and the
        // view returns to its pink style. The new rank is then shown directly.
        if (roomChanged) {
            //换房间将动画显示内容清空
            pendingRanks.clear();
            pendingContributions.clear();
            // Makes the callbacks of any chain still in flight return early.
            rankGeneration++;
            clearAnimation();
            animating = false;
            setBackgroundResource(R.drawable.bg_mobile_week_rank);
            lineView.setBackgroundResource(R.color.pick_db3464);
            descLayout.setVisibility(GONE);
            descView.clearAnimation();
            rankInfo = bean;
            int newIdx = NumberUtils.parseInt(rankInfo.getIdx(), 0);
            setRank(newIdx);
        } else {
            if (rankInfo == null) {
                rankInfo = bean;
                int newIdx = NumberUtils.parseInt(rankInfo.getIdx(), 0);
                setRank(newIdx);
            } else {
                int oldIdx = NumberUtils.parseInt(rankInfo.getIdx(), 0);
                int newIdx = NumberUtils.parseInt(bean.getIdx(), 0);
                // For example, old -50 and new -30 (shown as "50+" and "30+") are skipped, and
                // rankInfo keeps -50.
                if (oldIdx < 0 && newIdx < 0) {
                    //新旧排名都不在榜单时不处理
                    return;
                }
                //不是第一次进入房间
                pendingRanks.add(bean);
                // Only one chain runs at a time; a chain already running picks up this entry when
                // it calls showNextRank again.
                if (!animating) {
                    //没有动画在进行时开始播放
                    showNextRank();
                }
            }
        }
    }

    /**
     * Takes one queued rank, makes it rankInfo, and either animates it or shows it at once, then
     * calls itself for the next one. animating stays true while entries remain and becomes false
     * once the queue is empty.
     */
    private void showNextRank() {
        if (pendingRanks.isEmpty()) {
            animating = false;
            return;
        } else {
            animating = true;
        }
        MemberRankInfoBean newRank = pendingRanks.poll();
        MemberRankInfoBean oldRank = rankInfo;
        rankInfo = newRank;
        final int oldIdx = NumberUtils.parseInt(oldRank.getIdx(), 0);
        final int newIdx = NumberUtils.parseInt(newRank.getIdx(), 0);
        final int generation = rankGeneration;
        // A rise in idx is animated, except a move from zero or below to a positive value. Traced
        // cases: 3 to 5 and -50 to -30 animate, while 0 to 5, -5 to 3, 5 to 3 and 2 to 0 are shown
        // at once.
        if (oldIdx < newIdx && (oldIdx > 0 || newIdx <= 0)) {
            // The chain fades to 0.4 alpha, sets the new rank on the grey style, fades back in,
            // holds 1000 ms, fades out, restores the pink style, fades in and moves on. With 500
            // ms fades that is about 3 seconds per change.
            fadeAlpha(1.0f, 0.4f, new AlphaAnimEndCallback() {
                @Override
                public void onAnimEnd() {
                    if (generation != rankGeneration) {
                        return;
                    }
                    setRank(newIdx);
                    setBackgroundResource(R.drawable.bg_mobile_week_rank_grey);
                    lineView.setBackgroundResource(R.color.grey_818181);
                    fadeAlpha(0.4f, 1.0f, new AlphaAnimEndCallback() {
                        @Override
                        public void onAnimEnd() {
                            // The hold uses a new main-thread Handler whose callback is never
                            // removed, so the generation check inside run is what stops it after a
                            // room switch.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (generation != rankGeneration) {
                                        return;
                                    }
                                    fadeAlpha(1.0f, 0.4f, new AlphaAnimEndCallback() {
                                        @Override
                                        public void onAnimEnd() {
                                            if (generation != rankGeneration) {
                                                return;
                                            }
                                            setBackgroundResource(R.drawable.bg_mobile_week_rank);
                                            lineView.setBackgroundResource(R.color.pick_db3464);
                                            fadeAlpha(0.4f, 1.0f, new AlphaAnimEndCallback() {
                                                @Override
                                                public void onAnimEnd() {
                                                    if (generation != rankGeneration) {
                                                        return;
                                                    }
                                                    showNextRank();
                                                }
                                            });
                                        }
                                    });
                                }
                            }, 1000);

                        }
                    });
                }
            });
        } else {
            // rankInfo already holds newRank at this point, so this shows the new rank. The
            // recursive call then drains the rest of the queue without waiting.
            setRank(NumberUtils.parseInt(rankInfo.getIdx(), 0));
            showNextRank();
        }
    }

    /**
     * Runs a 500 ms alpha animation on the whole view and calls back when it ends; starting
     * another animation on this view replaces it.
     */
    private void fadeAlpha(float from, float to, final AlphaAnimEndCallback callback) {
        AlphaAnimation fadeAnimation = new AlphaAnimation(from, to);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onAnimEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(fadeAnimation);
    }

    /**
     * Zero hides the badge; a positive n shows "n" at 16sp; a negative n shows its absolute value
     * followed by "+" at 15sp, so -100 shows "100+".
     */
    public void setRank(int idx) {
        if (idx == 0) {
            rankView.setText("");
            rankView.setVisibility(GONE);
        } else if (idx > 0) {
            rankView.setText("" + idx);
            rankView.setVisibility(VISIBLE);
            rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (idx < 0) {
            rankView.setText("" + Math.abs(idx) + "+");
            rankView.setVisibility(VISIBLE);
            rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(rankView.getTextSize());
        // The badge is sized to the measured text width plus 5 px; the cast requires the badge's
        // parent to be a LinearLayout.
        int w = (int) paint.measureText(rankView.getText().toString());
        LinearLayout.LayoutParams rankLp = (LinearLayout.LayoutParams) rankView.getLayoutParams();
        rankLp.width = w + 5;
        rankView.setLayoutParams(rankLp);
    }

    private void showContribution(RankContributionBean bean) {
        // While text is scrolling, only the newest contribution is kept, and it is shown when the
        // scroll ends.
        if (scrollAnimation != null && !scrollAnimation.hasEnded()) {
            pendingContributions.clear();
            //动画进行过程中丢弃之前数据
            pendingContributions.add(bean);
            return;
        }
        int idx = NumberUtils.parseInt(rankInfo.getIdx(), 0);
        // Decides from the current rank: zero or below hides the panel and drops anything held.
        if (idx <= 0) {
            //不在周星榜单中
            pendingContributions.clear();
            descView.clearAnimation();
            descLayout.setVisibility(GONE);
            return;
        }
        String desc;
        // First place shows sctn and every other place shows sc, each divided by 100 with integer
        // division. For example, sc "12345" gives 123, which is then formatted by
        // NumberUtils.formatNumber.
        if (idx == 1) {
            int sctn = NumberUtils.toInt(bean.getSctn());
            int num = sctn / 100;
            desc = context.getString(R.string.exp_rank_down, NumberUtils.formatNumber(num));
        } else {
            int sc = NumberUtils.toInt(bean.getSc());
            int num = sc / 100;
            desc = context.getString(R.string.exp_rank_up, NumberUtils.formatNumber(num));
        }
        // If the panel is already open, the text is swapped in directly; otherwise the panel
        // expands first and shows the text when the expansion ends.
        if (descLayout.getVisibility() == VISIBLE) {
            showDescText(desc);
        } else {
            animateDescPanel(true, desc);
        }
    }

    private void animateDescPanel(final boolean expand, final String desc) {
        if (expand) {
            // The width is set to zero before the panel becomes visible, so the panel grows from
            // nothing instead of appearing at its old width.
            LayoutParams descLp = (LayoutParams) descLayout.getLayoutParams();
            descLp.width = 0;
            descLayout.setLayoutParams(descLp);
            descLayout.setVisibility(VISIBLE);
        }
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                LayoutParams descLp = (LayoutParams) descLayout.getLayoutParams();
                // The width moves linearly in dp between 0 and 90 over 300 ms; halfway through it
                // is 45dp in either direction.
                float dpWidth = expand ? 0.0f + (90.0f * interpolatedTime) : 90.0f - (90.0f * interpolatedTime);
                descLp.width = DisPlayUtil.dip2px(getContext(), dpWidth);
                descLayout.setLayoutParams(descLp);
            }
        };
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (expand) {
                    showDescText(desc);
                } else {
                    // After collapsing, the panel is hidden, so the next showContribution call
                    // expands it again.
                    descLayout.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        descLayout.startAnimation(animation);
    }

    private void showDescText(String desc) {
        //测量字符串宽度
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(descView.getTextSize());
        // The width is measured on the plain text of the HTML, so the view is exactly as wide as
        // the visible characters.
        String text = Html.fromHtml(desc).toString();
        int width = (int) paint.measureText(text);
        descView.setText(Html.fromHtml(desc));
        LayoutParams descLp = (LayoutParams) descView.getLayoutParams();
        descLp.width = width;
        descView.setLayoutParams(descLp);
        // Moves the text from one full width to the right of its place to one full width to the
        // left, linearly over 6000 ms, so it enters from the right and leaves on the left.
        scrollAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        scrollAnimation.setInterpolator(context, android.R.interpolator.linear);
        scrollAnimation.setDuration(6000);
        scrollAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the scroll ends, a held contribution is shown next; if there is none, the
                // panel collapses.
                if (!pendingContributions.isEmpty()) {
                    showContribution(pendingContributions.poll());
                } else {
                    animateDescPanel(false, "");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (!pendingContributions.isEmpty()) {
                    scrollAnimation.cancel();
                }
            }
        });
        descView.startAnimation(scrollAnimation);
    }

    interface AlphaAnimEndCallback {
        void onAnimEnd();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in initViews, so a detached view stops receiving
        // contribution events.
        EventBus.getDefault().unregister(this);
    }

    public void setRoomId(String roomId) {
        // The first id, or the same id again, is not a room change; only a switch from a non-empty
        // id to a different id counts as one.
        if (TextUtils.isEmpty(this.roomId) || TextUtils.equals(this.roomId, roomId)) {
            roomChanged = false;
        } else {
            roomChanged = true;
        }
        this.roomId = roomId;
    }

    /** Closes the rank dialog and clears the rank shown. */
    public void reset() {
        // rankInfo and both queues are left unchanged, so a later setRankInfo call in the same
        // room still compares against the previous rank.
        dismissDialog();
        setRank(0);
    }
}
