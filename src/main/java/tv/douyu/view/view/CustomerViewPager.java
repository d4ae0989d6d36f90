/*
 * A ViewPager with swiping off by default. While noScroll is true, both touch methods return
 * false, so drags neither change pages nor get consumed. setCurrentItem still changes pages from
 * code.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomerViewPager extends ViewPager
{

	private boolean noScroll = true;

	public CustomerViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomerViewPager(Context context)
	{
		super(context);
	}

	public void setNoScroll(boolean noScroll)
	{
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y)
	{
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll)
	{
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item)
	{
		super.setCurrentItem(item);
	}
}
