/*
 * Shows a member's weekly rank badge in a live room and animates rank changes and contribution
 * text. Rank updates go through showMemberRank or updateRankInfo into memberRankQueue.
 * playNextRank plays them one at a time: the new rank moves into rankLayout, the old one slides
 * out in rankAnimLayout, and a one-shot GIF plays on the background. Contribution events arrive
 * over EventBus and scroll across rankUpExpText, with at most one waiting in contributionQueue.
 * currentRank must be set first, through setCurrentRank or initRankInfo, because both paths read
 * its idx.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

/**
 * Child lookups and EventBus registration happen in onFinishInflate, so this view is built to be
 * inflated from a layout that holds the referenced children.
 */
public class MobileWeekRankView extends LinearLayout {

    private static final String tag = "MobileWeekRankView";

    private FrameLayout rankBottomLayout;
    private TextView rankUpExpText;
    private GifImageView gifImageBg;

    /**
     * 排行布局
     */
    private FrameLayout rankLayout;

    /**
     * 上升下降动画布局
     */
    private FrameLayout rankAnimLayout;

    /**
     * Pending rank changes, played in arrival order by playNextRank.
     */
    private Queue<MemberRankInfoBean> memberRankQueue = new LinkedList<>();
    /**
     * Holds at most one waiting contribution: showContribution clears it before adding, so a newer
     * event replaces an older unplayed one.
     */
    private Queue<RankContributionBean> contributionQueue = new LinkedList<>();

    /**
     * True while playNextRank works through memberRankQueue. Ranks that arrive then are only
     * queued, and the chain of animation-end callbacks picks them up.
     */
    private boolean animating;

    private Context context;

    /**
     * The rank now displayed. Its idx is parsed as an int: 0 means not on the list, 1 to 3 get
     * medal icons, and negative values are shown by their absolute value.
     */
    private MemberRankInfoBean currentRank;

    /**
     * The running contribution marquee; null or ended means a new contribution can start at once.
     */
    private TranslateAnimation expAnimation;

    /**
     * The dialog from the last click, kept so a second click while it shows opens nothing new;
     * dismissDialog closes it.
     */
    public Dialog dialog;

    /**
     * Set by setRoomId; while true, showMemberRank shows each rank at once instead of animating
     * it.
     */
    private boolean roomChanged;
    /**
     * 所属房间id
     */
    private String roomId;

    public MobileWeekRankView(Context context) {
        super(context);
        this.context = context;
    }

    public MobileWeekRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MobileWeekRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // Paired with the unregister call in onDetachedFromWindow; in between, onEventMainThread
        // receives contribution events.
        EventBus.getDefault().register(this);
        this.gifImageBg = (GifImageView) findViewById(R.id.gif_image_bg);
        this.rankBottomLayout = (FrameLayout) findViewById(R.id.layout_rank_bottom);
        this.rankUpExpText = (TextView) findViewById(R.id.tv_rank_up_exp);
        rankLayout = (FrameLayout) findViewById(R.id.layout_rank);
        rankAnimLayout = (FrameLayout) findViewById(R.id.layout_rank_anim);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before any rank is known do nothing.
                if (currentRank != null) {
                    PointManager.getInstance().sendDot("click_weeklist_icon|page_studio_p");
                    // A rank of 0 or below, or an idx that does not parse, is passed on as "0".
                    String rank = "0";
                    int rankNo = NumberUtils.toInt(currentRank.getIdx(), 0);
                    if (rankNo > 0) {
                        rank = String.valueOf(rankNo);
                    }
                    if (dialog != null && dialog.isShowing()) {
                        //防止多次弹出!
                    } else if (MobileWeekRankView.this.context instanceof MobilePlayerActivity || context instanceof RecorderCameraPortraitActivity || context instanceof PlayerActivity) {
                        dialog = new FaceScoreRankLDialog(MobileWeekRankView.this.context, rank);
                        dialog.show();
                    } else if (MobileWeekRankView.this.context instanceof RecorderCameraLandActivity) {
                        RecorderCameraLandActivity landActivity = (RecorderCameraLandActivity) MobileWeekRankView.this.context;
                        FaceRankLayoutWidget rankLayoutWidget = landActivity.faceRankWidget;
                        if (rankLayoutWidget != null) {
                            rankLayoutWidget.setCurrentRank(rank);
                            rankLayoutWidget.slideRankPanel(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * EventBus delivers posted RankContributionBean events here on the main thread; they are
     * ignored until a current rank exists.
     */
    public void onEventMainThread(RankContributionBean event) {
        if (currentRank != null) {
            showContribution(event);
        }
    }

    /**
     * 根据弹幕显示榜单
     *
     * @param event
     */
    public void showMemberRank(MemberRankInfoBean event) {
        // After a room switch, the new rank replaces the old one without animation, and the old
        // room's waiting contribution and marquee are dropped.
        if (roomChanged) {
            setCurrentRank(event);
            contributionQueue.clear();
            rankUpExpText.clearAnimation();
            rankUpExpText.setText(context.getString(R.string.weekly_rank));
            return;
        }
        int goalRank = NumberUtils.toInt(event.getIdx(), 0);
        // A move between two negative ranks is dropped without animation. Every other rank is
        // queued, including one equal to the current rank.
        if (NumberUtils.toInt(currentRank.getIdx(), 0) < 0 && goalRank < 0) {
            return;
        }
        // The chain starts only when idle; otherwise the running animation's end callback polls
        // this entry.
        memberRankQueue.add(event);
        if (!animating) {
            playNextRank();
        }
    }

    /**
     * Shows a rank at once, with no animation. Null is ignored; ranks 1 to 3 get the top-three
     * background and any other value the general one, then bindRankView fills rankLayout.
     */
    public void setCurrentRank(MemberRankInfoBean currentRank) {
        if (currentRank != null) {
            this.currentRank = currentRank;
            int rank = NumberUtils.toInt(this.currentRank.getIdx(), 0);
            if (rank > 0 && rank <= 3) {
                gifImageBg.setBackgroundResource(R.drawable.bg_weekly_rank_top3);

            } else {
                gifImageBg.setBackgroundResource(R.drawable.bg_weekly_rank_top100);
            }
            bindRankView(rank, rankLayout);
        }
    }

    public void playNextRank() {
        // An empty queue ends the chain, so the next showMemberRank call starts it again.
        if (memberRankQueue.isEmpty()) {
            animating = false;
        } else {
            animating = true;
            MemberRankInfoBean rankInfoBean = memberRankQueue.poll();
            int rank = NumberUtils.toInt(currentRank.getIdx(), 0);
            int goalRank = NumberUtils.toInt(rankInfoBean.getIdx(), 0);
            // For an unchanged rank, the entry is swapped in silently and the next one is
            // processed straight away.
            if (rank == goalRank) {
                currentRank = rankInfoBean;
                playNextRank();
                return;
            }
            // From 0 (not listed) the move is always up; negative to positive is up, positive to
            // negative is down. Same signs compare values: 8 to 3 gives 8 > 3, up; -5 to -2 gives
            // -5 > -2 false, down.
            boolean isRankUp;
            if (rank == 0) {
                //未上榜情况
                isRankUp = true;
            } else {
                if (rank < 0 && goalRank > 0) {
                    isRankUp = true;
                } else if (rank > 0 && goalRank < 0) {
                    isRankUp = false;
                } else {
                    //正数与正数比较,负数与负数比较
                    isRankUp = rank > goalRank;
                }
            }
            // The new rank goes into rankLayout and the old one into rankAnimLayout.
            // rankAnimLayout is made visible only for the slide and hidden when its animation
            // ends.
            bindRankView(goalRank, rankLayout);
            bindRankView(rank, rankAnimLayout);
            if (isRankUp) {
                // Rise: the new rank slides down from one own height above into place over 2000
                // ms. Only this animation's end calls playNextRank, which keeps queued changes
                // from overlapping.
                TranslateAnimation rankAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0f);
                rankAnim.setDuration(2000);
                rankAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        playNextRank();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rankLayout.startAnimation(rankAnim);

                // Meanwhile the old rank slides down out of view by one own height.
                rankAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                rankAnim.setDuration(2000);
                rankAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rankAnimLayout.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rankAnimLayout.setVisibility(VISIBLE);
                rankAnimLayout.startAnimation(rankAnim);

                // Plays the rise GIF once on the background; when its single loop completes, the
                // static top-three or general image for the new rank replaces it. A load failure
                // only logs, and the rank slide still runs.
                try {
                    GifDrawable drawable = new GifDrawable(this.context.getResources(), R.drawable.bg_weekly_rank_up);
                    gifImageBg.setImageDrawable(drawable);
                    drawable.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            if (goalRank > 0 && goalRank <= 3) {
                                gifImageBg.setImageResource(R.drawable.bg_weekly_rank_top3);
                            } else {
                                gifImageBg.setImageResource(R.drawable.bg_weekly_rank_top100);
                            }
                            drawable.stop();
                        }
                    });
                    drawable.setLoopCount(1);
                    drawable.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Fall mirrors the rise: the new rank enters from one height below and the old one
                // leaves upward, again over 2000 ms. playNextRank runs on the end of this first
                // animation.
                TranslateAnimation rankAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0f);
                rankAnim.setDuration(2000);
                rankAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        playNextRank();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rankLayout.startAnimation(rankAnim);

                rankAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
                rankAnim.setDuration(2000);
                rankAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rankAnimLayout.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rankAnimLayout.setVisibility(VISIBLE);
                rankAnimLayout.startAnimation(rankAnim);

                try {
                    GifDrawable drawable = new GifDrawable(this.context.getResources(), R.drawable.bg_weekly_rank_down);
                    gifImageBg.setImageDrawable(drawable);
                    drawable.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            if (goalRank > 0 && goalRank <= 3) {
                                gifImageBg.setImageResource(R.drawable.bg_weekly_rank_top3);
                            } else {
                                gifImageBg.setImageResource(R.drawable.bg_weekly_rank_top100);
                            }
                            drawable.stop();
                        }
                    });
                    drawable.setLoopCount(1);
                    drawable.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Updated right after the animations start, so the next queued entry is compared
            // against this rank.
            currentRank = rankInfoBean;
        }
    }

    /**
     * Fills the badge inside view, which must contain iv_top3 and tv_top100. Rank 0 shows the
     * not-on-list text and 1 to 3 show a medal image. Other ranks show text with a vertical
     * white-to-gold gradient 25 dp tall.
     */
    public void bindRankView(int rank, View view) {
        ImageView top3ImageView = (ImageView) view.findViewById(R.id.iv_top3);
        TextView top100TextView = (TextView) view.findViewById(R.id.tv_top100);
        if (rank == 0) {
            //未上榜
            top3ImageView.setVisibility(GONE);
            top100TextView.setVisibility(VISIBLE);
            top100TextView.setText(context.getString(R.string.not_on_the_rank));
            LinearGradient gradient = new LinearGradient(0f, 0f, 0f,
                    DisPlayUtil.dp2px(context, 25f), Color.WHITE, Color.parseColor("#FFE58B"), Shader.TileMode.CLAMP);
            top100TextView.getPaint().setShader(gradient);
        } else if (rank > 0 && rank <= 3) {
            if (rank == 1) {
                top3ImageView.setImageResource(R.drawable.icon_weekly_rank_top1);
            } else if (rank == 2) {
                top3ImageView.setImageResource(R.drawable.icon_weekly_rank_top2);
            } else if (rank == 3) {
                top3ImageView.setImageResource(R.drawable.icon_weekly_rank_top3);
            }
            top3ImageView.setVisibility(VISIBLE);
            top100TextView.setVisibility(GONE);
        } else if (rank > 0 && rank <= Math.abs(rank)) {
            top3ImageView.setVisibility(GONE);
            top100TextView.setVisibility(VISIBLE);
            top100TextView.setText(context.getString(R.string.top_param, rank));
            LinearGradient gradient = new LinearGradient(0f, 0f, 0f,
                    DisPlayUtil.dp2px(context, 25f), Color.WHITE, Color.parseColor("#FFE58B"), Shader.TileMode.CLAMP);
            top100TextView.getPaint().setShader(gradient);
        } else if (rank < 0) {
            top3ImageView.setVisibility(GONE);
            top100TextView.setVisibility(VISIBLE);
            top100TextView.setText(context.getString(R.string.top_param2, Math.abs(rank)));
            LinearGradient gradient = new LinearGradient(0f, 0f, 0f,
                    DisPlayUtil.dp2px(context, 25f), Color.WHITE, Color.parseColor("#FFE58B"), Shader.TileMode.CLAMP);
            top100TextView.getPaint().setShader(gradient);
        }
    }

    /**
     * 显示获得贡献
     *
     * @param rankContributionBean 贡献bean
     */
    private void showContribution(RankContributionBean rankContributionBean) {
        // A marquee starts only when none is running.
        if (expAnimation == null || expAnimation.hasEnded()) {
            int rank = NumberUtils.toInt(currentRank.getIdx(), 0);
            // Ranks of 0 or below show no contribution: the waiting entry and the marquee are
            // dropped, and the default weekly rank text returns.
            if (rank <= 0) {
                contributionQueue.clear();
                rankUpExpText.clearAnimation();
                rankUpExpText.setText(context.getString(R.string.weekly_rank));
            } else {
                String rankUpText;
                // Rank 1 shows the sctn value and other ranks the sc value, each divided by 100
                // with integer division, so an sc of "12345" gives 123 before formatting.
                if (rank == 1) {
                    int sctn = NumberUtils.toInt(rankContributionBean.getSctn());
                    int exp = sctn / 100;
                    rankUpText = context.getString(R.string.exp_rank_down, NumberUtils.formatNumber(exp));
                } else {
                    int sc = NumberUtils.toInt(rankContributionBean.getSc());
                    int exp = sc / 100;
                    rankUpText = context.getString(R.string.exp_rank_up, NumberUtils.formatNumber(exp));
                }

                // The width is measured from the HTML string's plain text, with a paint at the
                // view's text size. It is then forced onto the view so the whole string stays on
                // one line while scrolling.
                Paint paint = new Paint();
                paint.setTextSize(rankUpExpText.getTextSize());
                int textWidth = (int) paint.measureText(Html.fromHtml(rankUpText).toString());
                rankUpExpText.setText(Html.fromHtml(rankUpText));
                rankUpExpText.getLayoutParams().width = textWidth;

                // Scrolls horizontally between x offsets of plus and minus half the text width
                // plus half the bottom layout width. With text 200 and layout 300 that is 250 to
                // -250. The motion is linear, 6000 ms per pass, three passes since the repeat
                // count is 2.
                expAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                        textWidth / 2 + rankBottomLayout.getWidth() / 2, Animation.ABSOLUTE,
                        -(textWidth / 2 + rankBottomLayout.getWidth() / 2), Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
                expAnimation.setInterpolator(this.context, android.R.interpolator.linear);
                expAnimation.setDuration(6000);
                expAnimation.setRepeatCount(2);
                expAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A waiting contribution plays next. expAnimation is cleared first so the
                        // idle check in showContribution lets it start; with none waiting, the
                        // default text returns.
                        if (!contributionQueue.isEmpty()) {
                            RankContributionBean bean = contributionQueue.poll();
                            expAnimation = null;
                            showContribution(bean);
                        } else {
                            rankUpExpText.setText(context.getString(R.string.weekly_rank));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // A contribution waiting when a pass repeats cuts the remaining passes
                        // short.
                        if (!contributionQueue.isEmpty()) {
                            expAnimation.cancel();
                        }
                    }
                });
                rankUpExpText.startAnimation(expAnimation);
            }
        } else {
            // While a marquee runs, the new event replaces whatever was waiting, so only the
            // newest one plays next.
            contributionQueue.clear();
            contributionQueue.add(rankContributionBean);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The first rank of the room: shown at once, without animation. */
    public void initRankInfo(MemberRankInfoBean rankInfo) {
        setCurrentRank(rankInfo);
    }

    /** A later rank: queued and animated as showMemberRank does. */
    public void updateRankInfo(MemberRankInfoBean rankInfo) {
        showMemberRank(rankInfo);
    }

    /** Drops the queued rank changes and contributions and stops the contribution marquee. */
    public void stop() {
        memberRankQueue.clear();
        contributionQueue.clear();
        rankUpExpText.clearAnimation();
        rankUpExpText.setText(context.getString(R.string.weekly_rank));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param roomId 房间id
     */
    public void setRoomId(String roomId) {
        // A room change is flagged only when a previous id exists and differs. Setting the first
        // id, or the same id again, clears the flag: null to "100" gives false, "100" to "200"
        // gives true.
        if (!TextUtils.isEmpty(this.roomId) && !TextUtils.equals(this.roomId, roomId)) {
            roomChanged = true;
        } else {
            roomChanged = false;
        }
        this.roomId = roomId;
    }
}
