/*
 * A TextView that overrides only isFocused. TextView code that checks focus, such as marquee
 * scrolling of single-line text, then treats it as focused.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that always reports itself as focused.
 */
public class CustomTextView extends TextView
{

	public CustomTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CustomTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomTextView(Context context)
	{
		super(context);
	}

	@Override
	public boolean isFocused()
	{
		// Independent of real focus; requestFocus and focus loss do not change this answer.
		return true;
	}

}
