/*
 * Draws a two-sided score bar: a home segment and a guest segment whose widths split this view's
 * measured width according to the two scores, each with a text label. Scores set before the first
 * layout are held in fields, and a one-shot global-layout listener replays them once the width is
 * known. setScores computes both widths and label texts, then layoutProgressBars writes the widths
 * into the two child frames' layout params.
 */
package tv.douyu.view.view.linkpk;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;

import java.math.BigDecimal;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;

public class LinkPkProgressBar extends LinearLayout {

    private FrameLayout homeProgressBar;
    private FrameLayout guestProgressBar;
    private TextView homeValueView;
    private TextView guestValueView;

    private Context context;
    /**
     * Stays 0 until the first layout that reports a positive measured width; setScores splits this
     * total between the two segments.
     */
    private int barWidth = 0;
    /**
     * homeScore and guestScore are only written while barWidth is still 0, so they hold the scores
     * to replay after the first layout.
     */
    private long homeScore;
    private long guestScore;
    private AnimatorSet animatorSet;

    private static final int MAX_DISPLAY_VALUE = 9999999;

    public LinkPkProgressBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LinkPkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_linkpk_progressbar, this);
        homeProgressBar = (FrameLayout) findViewById(R.id.home_progress);
        guestProgressBar = (FrameLayout) findViewById(R.id.guest_progress);
        homeValueView = (TextView) findViewById(R.id.home_progress_value);
        guestValueView = (TextView) findViewById(R.id.guest_progress_value);

        // The listener removes itself after the first positive width, so later layouts do not
        // reset barWidth. It replays only when a held score is nonzero, so a held 0 to 0 is never
        // replayed.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getMeasuredWidth() > 0) {
                    barWidth = getMeasuredWidth();
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (homeScore > 0 || guestScore > 0) {
                        setScores(homeScore, guestScore);
                    }
                }
            }
        });
    }

    /**
     * 设置比分
     *
     * @param guestScore 对方比分
     * @param homeScore  自己比分
     */
    public void setScores(long homeScore, long guestScore) {
        int homeWidth, guestWidth;
        // Labels are still set below, and the listener recomputes the widths once barWidth is
        // known.
        if (barWidth == 0) {
            this.homeScore = homeScore;
            this.guestScore = guestScore;
        }
        // A 30 dp floor keeps the smaller side visible however lopsided the scores are.
        int minWidth = DisPlayUtil.dpToPx(context, 30.0F);
        // Covers 0 to 0 as well. An odd width loses a pixel: 301 splits into 150 and 150.
        if (homeScore == guestScore) {
            homeWidth = barWidth / 2;
            guestWidth = barWidth / 2;
        } else if (homeScore == 0) {
            homeWidth = minWidth;
            guestWidth = barWidth - homeWidth;
        } else if (guestScore == 0) {
            guestWidth = minWidth;
            homeWidth = barWidth - guestWidth;
        } else {
            BigDecimal homeDecimal = new BigDecimal(homeScore);
            BigDecimal guestDecimal = new BigDecimal(guestScore);
            // r is home divided by guest, rounded to three decimals, and guest gets barWidth / (r
            // + 1). With barWidth 600, home 300 and guest 100: r = 3.000, guest 150, home 450.
            // Guest is then clamped to the range minWidth to barWidth - minWidth.
            float r = homeDecimal.divide(guestDecimal, 3, BigDecimal.ROUND_HALF_EVEN).floatValue();
            guestWidth = (int) (barWidth / (r + 1));
            if (guestWidth < minWidth) {
                guestWidth = minWidth;
            } else if (guestWidth > barWidth - minWidth) {
                guestWidth = barWidth - minWidth;
            }
            homeWidth = barWidth - guestWidth;
        }

        // MAX_DISPLAY_VALUE * 100 is 999,999,900, which fits in an int. Above that the label shows
        // the cap with "+", otherwise NumberUtils formats it.
        if (homeScore > MAX_DISPLAY_VALUE * 100) {
            homeValueView.setText(MAX_DISPLAY_VALUE + "+");
        } else {
            homeValueView.setText(NumberUtils.formatLargeNumber(homeScore, 1, false));
        }

        if (guestScore > MAX_DISPLAY_VALUE * 100) {
            guestValueView.setText(MAX_DISPLAY_VALUE + "+");
        } else {
            guestValueView.setText(NumberUtils.formatLargeNumber(guestScore, 1, false));
        }
        layoutProgressBars(homeWidth, guestWidth);
    }


    /**
     * Mutates the existing layout params in place, so both frames must already have params from
     * inflation. requestLayout makes the new widths take effect.
     */
    private void layoutProgressBars(int homeWidth, int guestWidth) {
        homeProgressBar.getLayoutParams().width = homeWidth;
        guestProgressBar.getLayoutParams().width = guestWidth;
        homeProgressBar.requestLayout();
        guestProgressBar.requestLayout();
    }


    /**
     * Exposes a view's layout-param width as a get/set pair. The setter requests a relayout after
     * each change.
     */
    public class WrapperView {

        private View view;

        public WrapperView(View view) {
            this.view = view;
        }

        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }

        public int getWidth() {
            return view.getLayoutParams().width;
        }

    }

}
