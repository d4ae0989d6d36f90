/*
 * A ViewPager whose height follows the content of the current page, with optional blocking of
 * touch paging. onMeasure, and updateLayoutHeight through layout params, fetch the current page's
 * Fragment from the adapter, measure its view without limits and use that height. The adapter must
 * return support Fragments from instantiateItem for the casts to hold.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CustomViewPager extends ViewPager {
	   
    /**
     * Height of the current page's view from the most recent measurement.
     */
    private int pageHeight;
    private boolean scrollable = true;
    
    public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
	 	super(context, attrs);  
	}  

	// 重写onMeasure方法，取当前页面的高度计算整个Pager的高度
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
    	int currentItem = this.getCurrentItem();
		
		// Sizes the pager to the measured height of the current page's fragment view, measured
		// without constraints. Only once pages are in place: before that the adapter would add
		// the current page a second time.
		if (this.getChildCount() > 0 && this.getAdapter() != null && this.getAdapter().getCount() > currentItem) {
			android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) this
					.getAdapter().instantiateItem(this, currentItem);

			View child = fragment.getView();
			
			if (child != null) {
				// A spec of 0 means UNSPECIFIED for both sides, so the child reports its natural
				// height. For example, 640px content makes the pager exactly 640px tall.
				child.measure(0, 0);
				pageHeight = child.getMeasuredHeight();
				
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
			}
		}
		
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Requires the current fragment's view to exist, and the layout params to be null or
     * LinearLayout params. setLayoutParams then triggers a new layout.
     */
    public void updateLayoutHeight(){
    	 
    	int currentItem = this.getCurrentItem();
 
		if (this.getChildCount() > 0 && this.getAdapter() != null && this.getAdapter().getCount() > currentItem) {
			android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) this
					.getAdapter().instantiateItem(this, currentItem);
 
			View child = fragment.getView();
			child.measure(0, 0);
			pageHeight = child.getMeasuredHeight();
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.getLayoutParams();
			
			if(layoutParams == null){
				layoutParams = new LinearLayout.LayoutParams
						(LayoutParams.MATCH_PARENT, pageHeight);
			} else {
				layoutParams.height =	pageHeight;
			}
			
			this.setLayoutParams(layoutParams);
		}
		
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable) {
			// Consuming the event without paging stops both swipes and the touch from reaching
			// views behind.
			return true;
		}
 
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!scrollable) {
			// Never intercepting lets children receive every touch while paging is off.
			return false;
		}

		return super.onInterceptTouchEvent(event);
	}
	
	public boolean isScrollable() {
		return scrollable;
	}

	public void setScrollble(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
