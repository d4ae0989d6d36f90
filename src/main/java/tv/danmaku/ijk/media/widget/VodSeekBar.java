/*
 * A composite seek bar that pairs a platform SeekBar, which takes touch input and draws the thumb,
 * with a ProgressView drawn beside it. Both child views are found among the inflated children.
 * Progress and max go to both views so that they stay on the same scale. Secondary progress,
 * colours and danmu point marks go only to the ProgressView. The child lookups happen in
 * onFinishInflate, so the setters expect a layout inflated from XML with the two expected ids;
 * before that the fields are null.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.List;

public class VodSeekBar extends RelativeLayout {

    private Context mContext;

    private SeekBar mSeekBar;
    private ProgressView mProgressView;

    public VodSeekBar(Context context) {
        super(context);
        this.mContext = context;
    }

    public VodSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public VodSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are attached only once inflation has finished, so the lookups happen here and
        // not in the constructors.
        this.initView();
    }

    private void initView() {
        this.mSeekBar = (SeekBar) this.findViewById(R.id.vod_seekbar);
        // Zero padding removes the SeekBar's default inset, so its track starts and ends at the
        // view's own edges.
        this.mSeekBar.setPadding(0, 0, 0, 0);
        this.mProgressView = (ProgressView) this.findViewById(R.id.progress_view);
    }

    /**
     * Only the non-fullscreen case adds a 1 dp inset on both sides of the ProgressView. Passing
     * true leaves whatever padding it already has, so switching to fullscreen does not take the
     * inset away.
     */
    public void setScreenType(boolean isFullScreen){
        if (!isFullScreen) {
            mProgressView.setPadding(dip2px(mContext,1),0,dip2px(mContext,1),0);
        }
    }

    /**
     * Converts dp to pixels by display density and rounds to nearest by adding 0.5 before
     * truncating. For example, 1 dp at density 2.75 gives 3.25, which becomes 3 px; at density 1.5
     * it gives 2.0, which becomes 2 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Moves the SeekBar thumb and redraws the ProgressView with both values. Call
     * updateProgressView alone to change the drawn bar without moving the thumb.
     */
    public void setProgress(int position,int secondary) {
        this.mSeekBar.setProgress(position);
        this.updateProgressView(position,secondary);
    }

    public void updateProgressView(int position,int secondary) {
        this.mProgressView.setProgress(position,secondary);
    }

    public void updateProgressView(int position) {
        this.mProgressView.setProgress(position);
    }

    public void setSecondaryProgress(int secondaryProgress) {
        this.mProgressView.setSecondaryProgress(secondaryProgress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.mSeekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Keeps both views on one scale. SeekBar clamps progress to its max, so set this before the
     * progress values.
     */
    public void setMax(int max) {
        this.mSeekBar.setMax(max);
        this.mProgressView.setMax(max);
    }

    public void setProgressColor(int startColor, int centerColor, int endColor) {
        this.mProgressView.setProgressColor(startColor,centerColor,endColor);
    }

    public void setThumb(BitmapDrawable drawable) {
        this.mSeekBar.setThumb(drawable);
    }

    public void setThumbOffset(int offset) {
        this.mSeekBar.setThumbOffset(offset);
    }

    /**
     * If inflation has not yet found the ProgressView, setting or clearing danmu marks is silently
     * ignored.
     */
    public void setDanmuPointData(List<Integer> data) {
        if (mProgressView != null) {
            mProgressView.setDanmuPointData(data);
        }
    }

    public void cleanDanmuPoint() {
        if (mProgressView != null) {
            mProgressView.cleanDanmuPoint();
        }
    }

}
