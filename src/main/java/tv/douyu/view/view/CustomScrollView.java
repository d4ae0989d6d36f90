/*
 * A NestedScrollView that can block scrolling entirely or in one direction, and that tells a
 * listener when the content reaches the top, reaches the bottom or scrolls in between.
 * onTouchEvent and onInterceptTouchEvent each compare the event's Y with the previous event they
 * saw. A growing Y is treated as a scroll toward the top, gated by scrollToTopAble, and a
 * shrinking Y by scrollToBottomAble. dispatchTouchEvent tracks whether a finger is down. While it
 * is, edge reports are held back, and both edges are checked again on ACTION_UP.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomScrollView extends NestedScrollView
{
	static String scrollChangeEvent = "onScrollChange";
	MotionEvent lastTouchEvent;
	MotionEvent lastInterceptEvent;
	MotionEvent pendingEvent;
	private boolean deferredBottomEdge = false;
	private boolean deferredTopEdge = false;
	/**
	 * True from ACTION_DOWN to ACTION_UP. It decides whether edge callbacks fire during scrolling
	 * or wait for the finger to lift.
	 */
	private boolean touching = false;

	public CustomScrollView(Context context)
	{
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	boolean scrollable = true;
	boolean scrollToBottomAble = true;
	boolean scrollToTopAble = true;

	public void setScrollable(boolean scrollable)
	{
		// When false, onTouchEvent returns false and onInterceptTouchEvent never intercepts, so
		// touches pass through.
		this.scrollable = scrollable;
		if (!this.scrollable)
		{
			pendingEvent = lastTouchEvent;
		}
	}

	public void setScrollToBottomAble(boolean scrollToBottomAble)
	{
		this.scrollToBottomAble = scrollToBottomAble;
		if (!this.scrollToBottomAble)
		{
			pendingEvent = lastTouchEvent;
		}
	}

	public void setScrollToTopAble(boolean scrollToTopAble)
	{
		this.scrollToTopAble = scrollToTopAble;
		if (!this.scrollToTopAble)
		{
			pendingEvent = lastTouchEvent;
		}
	}

	OnScrollToEdgeListener edgeListener = null;

	public void setOnScrollToEdge(OnScrollToEdgeListener listener)
	{
		this.edgeListener = listener;
	}

	boolean atTop = false;
	boolean atBottom = false;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// Reaching the top during a drag only sets deferredTopEdge. The onReachTop call then comes
		// from dispatchTouchEvent on ACTION_UP.
		if (getScrollY() == 0)
		{
			atTop = true;
			atBottom = false;
			if (edgeListener != null)
			{
				if (touching)
				{
					deferredTopEdge = true;
				}
				else
				{
					edgeListener.onReachTop();
				}
			}
		}
		else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight())
		{
			// Bottom means the scroll offset plus the inner height equals the child's height
			// exactly. For example, with an 800px view, no padding and a 2000px child, that is
			// scrollY 1200. onReachBottom fires here only when no finger is down.
			atBottom = true;
			atTop = false;
			if (edgeListener != null)
			{
				if (!touching && edgeListener != null)
				{
					if (touching)
					{
						deferredBottomEdge = true;
					}
					else
					{
						edgeListener.onReachBottom();
					}
				}
			}
		}
		else
		{
			atTop = false;
			atBottom = false;
			if (edgeListener != null)
			{
				// The first argument is the horizontal offset l, passed in the listener's
				// "vertical" slot.
				edgeListener.onScrolled(l, t, oldl, oldt);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Masking keeps multi-pointer action codes from hiding the action type.
		switch (ev.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			// Both edges are checked independently. When the child fits exactly, for example with
			// scrollY 0 and a child height equal to the inner height, both callbacks fire on one
			// lift.
			if (edgeListener != null && getScrollY() == 0)
			{
				edgeListener.onReachTop();
			}
			if (edgeListener != null && getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight())
			{
				edgeListener.onReachBottom();
			}
			break;

		default:
			break;
		}

		// The tracking never consumes events; the scroll view always processes them as well.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean result = false;
		if (!scrollable)
		{
			return false;
		}
		// Unmasked here, so pointer-down and pointer-up actions fall to the default case.
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			result = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			// A blocked direction returns false without calling super, so the view does not
			// scroll. With no previous event or an unchanged Y, ACTION_MOVE always goes to super,
			// but ACTION_UP does so only when both directions are allowed.
			if (lastTouchEvent != null && ev.getY() != lastTouchEvent.getY())
			{
				if (ev.getY() > lastTouchEvent.getY())
				{
					if (scrollToTopAble)
					{
						result = super.onTouchEvent(ev);
					}
					else
					{
						result = scrollToTopAble;
					}
				}
				else
				{
					if (scrollToBottomAble)
					{
						result = super.onTouchEvent(ev);
					}
					else
					{
						result = scrollToBottomAble;
					}
				}
			}
			else if (ev.getAction() != MotionEvent.ACTION_UP || (scrollToTopAble && scrollToBottomAble))
			{
				result = super.onTouchEvent(ev);
			}

			break;
		default:
			result = super.onTouchEvent(ev);
			break;
		}
		// A copy is kept because the framework may reuse the event object after dispatch.
		lastTouchEvent = MotionEvent.obtain(ev);
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean result = false;
		if (!scrollable)
		{
			result = false;
		}
		else if (ev.getAction() != MotionEvent.ACTION_DOWN && lastInterceptEvent != null && ev.getY() != lastInterceptEvent.getY())
		{
			if (ev.getY() > lastInterceptEvent.getY())
			{
				if (scrollToTopAble)
				{
					result = super.onInterceptTouchEvent(ev);
				}
				else
				{
					result = scrollToTopAble;
				}
			}
			else
			{
				if (scrollToBottomAble)
				{
					result = super.onInterceptTouchEvent(ev);
				}
				else
				{
					result = scrollToBottomAble;
				}
			}
		}
		else
		{
			result = super.onInterceptTouchEvent(ev);
		}
		if (lastInterceptEvent != null)
		{
			float x = lastInterceptEvent.getX();
			float y = lastInterceptEvent.getY();
			float nx = ev.getX();
			float ny = ev.getY();
			// Sideways movement since the last intercepted event overrides every case above. For
			// example, dx 30 and dy 10 returns false, leaving the gesture to children.
			if (Math.abs(x - nx) > Math.abs(y - ny))
			{
				result = false;
			}
		}

		lastInterceptEvent = MotionEvent.obtain(ev);
		return result;
	}

	public static interface OnScrollToEdgeListener
	{
		void onReachTop();

		void onReachBottom();

		void onScrolled(int vertical, int horizan, int oldVertical, int oldHorizan);

	}
}
