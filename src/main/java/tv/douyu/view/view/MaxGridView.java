/*
 * A grid that grows to the full height of all its rows, so it can be placed inside a ScrollView.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部内容高度的gridview
 * 可以在scrollview中显示
 */
public class MaxGridView extends GridView {
	

	public MaxGridView(Context context) {
		super(context);
	}
	
	public MaxGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MaxGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec of Integer.MAX_VALUE >> 2 lets the grid take all the height its rows
		// need. The shift keeps the value within MeasureSpec's size bits, because the top two bits
		// hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
