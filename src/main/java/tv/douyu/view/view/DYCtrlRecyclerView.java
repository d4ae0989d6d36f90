/*
 * A RecyclerView that can block finger scrolling in either vertical direction. On each ACTION_MOVE
 * it reads the superclass's private last-touch fields by reflection, compares them with the
 * current point and, for a blocked direction, turns off nested scrolling and cancels the event.
 * The reflected fields are looked up once and cached.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

public class DYCtrlRecyclerView extends RecyclerView
{
	Field lastTouchYField = null;
	Field lastTouchXField = null;

	boolean canScrollDown = true;
	boolean canScrollUp = true;

	public DYCtrlRecyclerView(Context context)
	{
		super(context);
	}

	public DYCtrlRecyclerView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DYCtrlRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{

		switch (ev.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			// Adding 0.5 before truncating rounds the position to the nearest whole pixel. dy is
			// positive when the finger moved up, for example from 500 to 480 gives dy 20.
			int x = (int) (ev.getX() + 0.5f);
			int y = (int) (ev.getY() + 0.5f);
			int dx = getLastTouchX() - x;
			int dy = getLastTouchY() - y;
			if (dy > 0)
			{
				//up
				if (isNestedScrollingEnabled() != canScrollUp)
				{
					// In the upward case the event is cancelled only on the move that changes the
					// nested-scrolling state. In the downward case, which includes dy 0, every
					// move is cancelled while it is blocked.
					setNestedScrollingEnabled(canScrollUp);
					if (!canScrollUp)
						ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			else
			{
				//down
				if (isNestedScrollingEnabled() != canScrollDown)
				{
					setNestedScrollingEnabled(canScrollDown);
				}
				if (!canScrollDown)
					ev.setAction(MotionEvent.ACTION_CANCEL);
			}

			break;
		default:
			break;
		}

		// The possibly rewritten event still goes to the superclass, so a CANCEL action ends its
		// current drag.
		return super.onTouchEvent(ev);
	}

	public boolean isCanScrollDown()
	{
		return canScrollDown;
	}

	public void setCanScrollDown(boolean canScrollDown)
	{
		this.canScrollDown = canScrollDown;
	}

	public boolean isCanScrollUp()
	{
		return canScrollUp;
	}

	public void setCanScrollUp(boolean canScrollUp)
	{
		this.canScrollUp = canScrollUp;
	}

	private int getLastTouchY()
	{
		if (lastTouchYField == null)
		{
			try
			{
				// The lookup uses the runtime class's superclass, so it reaches RecyclerView only
				// when the object is exactly this class.
				lastTouchYField = getClass().getSuperclass().getDeclaredField("mLastTouchY");
				lastTouchYField.setAccessible(true);
			}
			catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
		}
		// Returned when the field could not be read. The subtraction in onTouchEvent then wraps:
		// Integer.MIN_VALUE - 480 becomes 2147483168, which counts as an upward move.
		int result = Integer.MIN_VALUE;
		try
		{
			result = lastTouchYField.getInt(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	private int getLastTouchX()
	{
		if (lastTouchXField == null)
		{
			try
			{
				lastTouchXField = getClass().getSuperclass().getDeclaredField("mLastTouchX");
				lastTouchXField.setAccessible(true);
			}
			catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
		}
		int result = Integer.MIN_VALUE;
		try
		{
			result = lastTouchXField.getInt(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

}
