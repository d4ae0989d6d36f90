/*
 * Movement method that turns touches on a TextView into press and click feedback for TouchableSpan
 * ranges. A single shared instance holds the span pressed by the current gesture and a touchActive
 * flag that other code reads, and TouchableSpan clears that flag 100 ms after a click. On down,
 * the span under the finger is pressed and its text selected. Moving off it releases it, and
 * lifting clicks the span under the finger. Any other action releases the span and, if one was
 * pressed, passes the event to LinkMovementMethod.
 */
package tv.douyu.view.helper.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod
{
	/**
	 * Shared by every TextView that uses the instance.
	 */
	private TouchableSpan pressedSpan;

	private static LinkTouchMovementMethod instance;

	public static LinkTouchMovementMethod getInstance()
	{
		// Created on first use, and later calls return the same object.
		if (null == instance)
			instance = new LinkTouchMovementMethod();
		return instance;
	}

	public boolean isTouchActive()
	{
		return touchActive;
	}

	public void setTouchActive(boolean touchActive)
	{
		this.touchActive = touchActive;
	}

	private boolean touchActive;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// The span is looked up again on lift, so lifting over a different span clicks that
			// one.
			TouchableSpan touchedSpan = findSpanAt(widget, buffer, event);
			pressedSpan = touchedSpan;
			if (touchedSpan != null)
			{
				touchedSpan.setPressed(false, widget);
				touchedSpan.onClick(widget);

				touchActive = true;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			TouchableSpan touchedSpan = findSpanAt(widget, buffer, event);
			pressedSpan = touchedSpan;
			if (touchedSpan != null)
			{
				touchedSpan.setPressed(true, widget);
				Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));

				touchActive = true;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			TouchableSpan touchedSpan = findSpanAt(widget, buffer, event);
			// Releases only when the finger leaves the pressed span. touchedSpan is null when the
			// finger is over no span, which also counts as leaving.
			if (pressedSpan != null && touchedSpan != pressedSpan)
			{
				pressedSpan.setPressed(false, widget);
				pressedSpan = null;
				Selection.removeSelection(buffer);

				touchActive = false;
			}
		}
		else
		{
			if (pressedSpan != null)
			{
				pressedSpan.setPressed(false, widget);

				super.onTouchEvent(widget, buffer, event);
			}
			pressedSpan = null;
			Selection.removeSelection(buffer);

			touchActive = false;
		}
		// Returns true for every action, so the view treats each touch as consumed.
		return true;
	}

	private TouchableSpan findSpanAt(TextView textView, Spannable buffer, MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Turns view coordinates into layout coordinates by removing the padding and adding the
		// scroll.
		x -= textView.getTotalPaddingLeft();
		y -= textView.getTotalPaddingTop();

		x += textView.getScrollX();
		y += textView.getScrollY();

		Layout layout = textView.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);

		TouchableSpan[] link = buffer.getSpans(off, off, TouchableSpan.class);
		TouchableSpan touchedSpan = null;
		if (link.length > 0)
		{
			// When several spans cover the offset, the first one returned is used.
			touchedSpan = link[0];
		}
		return touchedSpan;
	}
}
