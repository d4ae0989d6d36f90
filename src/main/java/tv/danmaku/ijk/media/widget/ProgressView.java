/*
 * Draws a thin horizontal progress bar from three child views found by id after inflation, and can
 * overlay marker icons at given time points. Each bar's width is the progress divided by mMax,
 * scaled to the view's measured width, so nothing changes until setMax gets a positive value and
 * the view has been laid out. Markers are placed with a left margin in proportion to their time
 * within a duration. They are added at most once, on the first setProgress(progress, max) call
 * that finds data and a measured width, and can be added again only after cleanDanmuPoint.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ProgressView extends RelativeLayout {

    /**
     * A value of zero or less makes both progress setters do nothing.
     */
    private int mMax = 0;

    private Context mContext;
    private View mSecondProgress;
    private View mFirstProgress;
    private View mBgProgress;
    private RelativeLayout.LayoutParams mProgressParams;
    private RelativeLayout.LayoutParams mSecondProgressParams;
    private List<Integer> mDanmuPointData = new ArrayList<>();
    private List<ImageView> mDanmuPointViews = new ArrayList<>();
    private int mContentWidth;
    /**
     * Set after the first batch of markers, so later calls to setProgress(progress, max) do not
     * add duplicates.
     */
    private boolean mPointIsAdded = false;

    public ProgressView(Context context) {
        super(context);
        mContext = context;
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        // The inflated layout must contain these three ids; if one is missing, later setters that
        // use that view will fail.
        mSecondProgress = findViewById(R.id.second_progress);
        mFirstProgress = findViewById(R.id.first_progress);
        mBgProgress = findViewById(R.id.bg_progress);
    }

    /**
     * max is used only to place the markers; the bar widths still scale against mMax from setMax.
     */
    public void setProgress(int progress, int max) {
        updateProgress(progress);
        addDanmuPoint(max);
    }

    public void setProgressColor(int progressColor, int secondColor, int bgColor) {
        mFirstProgress.setBackgroundColor(progressColor);
        mSecondProgress.setBackgroundColor(secondColor);
        mBgProgress.setBackgroundColor(bgColor);
    }

    public void setProgress(int progress) {
        updateProgress(progress);
    }

    private void updateProgress(int progress) {
        mContentWidth = this.getMeasuredWidth();

        if (mMax > 0 && mContentWidth > 0) {
            // For example, progress 30 with mMax 120 on a 400 px view gives 0.25 and a width of
            // 100 px; the result is then clamped to the range 0 to the view width.
            double scale = 1.0 * progress / mMax;
            int progressWidth = (int) (mContentWidth * scale);
            if (progressWidth > mContentWidth) {
                progressWidth = mContentWidth;
            }
            if (progressWidth < 0) {
                progressWidth = 0;
            }
            mProgressParams = new RelativeLayout.LayoutParams(progressWidth, dip2px(mContext, 3));
            mProgressParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mFirstProgress.setLayoutParams(mProgressParams);
        }
    }

    public void setSecondaryProgress(int progress) {
        mContentWidth = this.getMeasuredWidth();

        if (mMax > 0 && mContentWidth > 0) {
            double scale = 1.0 * progress / mMax;
            // Uses the same ratio as updateProgress but is not clamped.
            int progressWidth = (int) (mContentWidth * scale);
            mSecondProgressParams = new RelativeLayout.LayoutParams(progressWidth, dip2px(mContext, 3));
            mSecondProgressParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mSecondProgress.setLayoutParams(mSecondProgressParams);
        }
    }

    public void setMax(int duration) {
        mMax = duration;
    }

    /**
     * dp单位转像素
     *
     * @param context context
     * @param dpValue dp值
     * @return px值
     */
    public int dip2px(Context context, float dpValue) {
        // The pixel value is truncated toward zero, so 3 dp at a density of 2.625 gives 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public void setDanmuPointData(List<Integer> danmuPointList) {
        if (danmuPointList != null) {
            // Keeps a reference to the caller's list instead of a copy, so cleanDanmuPoint clears
            // the caller's list too; null leaves the current data unchanged.
            this.mDanmuPointData = danmuPointList;
        }
    }

    private void addDanmuPoint(int duration) {
        if (!mPointIsAdded && mDanmuPointData != null && mDanmuPointData.size() != 0) {
            if (duration > 0) {
                mContentWidth = this.getMeasuredWidth();

                // Returns before the flag is set, so an unmeasured view retries on the next call.
                if (mContentWidth == 0) {
                    return;
                }
                for (Integer danmu : mDanmuPointData) {
                    // Only points greater than 3 and no later than duration get a marker, and the
                    // two values must use the same unit.
                    if (danmu != null && danmu <= duration && danmu > 3) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setImageResource(R.drawable.icon_danma_point);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(mContext, 12));
                        // For example, a point at 60 with duration 240 on an 800 px view gives a
                        // left margin of 200 px.
                        int margin = (int) ((danmu * 1.0 / duration) * mContentWidth);
                        params.setMargins(margin, 0, 0, 0);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        imageView.setLayoutParams(params);
                        mDanmuPointViews.add(imageView);
                        addView(imageView);
                    }
                }
                // Set even if no point qualified, which blocks further attempts until
                // cleanDanmuPoint.
                mPointIsAdded = true;
            }
        }
    }

    public void cleanDanmuPoint() {
        // Resetting the flag and clearing both lists lets new data from setDanmuPointData produce
        // fresh markers.
        mPointIsAdded = false;
        if (mDanmuPointViews != null && mDanmuPointViews.size() > 0) {
            for (int i = 0; i < mDanmuPointViews.size(); i++) {
                removeView(mDanmuPointViews.get(i));
            }
        }
        mDanmuPointViews.clear();
        mDanmuPointData.clear();
    }
}
