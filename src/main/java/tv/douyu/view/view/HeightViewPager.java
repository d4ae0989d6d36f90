package tv.douyu.view.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose height can be set from code (to the height of the list its page shows); until
 * then it measures as an ordinary ViewPager.
 */
public class HeightViewPager extends ViewPager {

    private int height = -1;

    public HeightViewPager(Context context) {
        super(context);
    }

    public HeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeight(int height) {
        this.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (height >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
