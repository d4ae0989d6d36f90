/*
 * Image span that overrides draw to place its drawable vertically with its own rule. Each
 * constructor only forwards to the matching ImageSpan constructor, so the drawable and the stored
 * alignment come from the superclass. draw reads them back through getDrawable and
 * mVerticalAlignment, and the ImageSpan constructors without an alignment store ALIGN_BOTTOM.
 */
package tv.douyu.view.helper.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class AlignCenterImageSpan extends ImageSpan
{
	public AlignCenterImageSpan(Context context, Bitmap b)
	{
		super(context, b);
	}

	public AlignCenterImageSpan(Context context, Bitmap b, int verticalAlignment)
	{
		super(context, b, verticalAlignment);
	}

	public AlignCenterImageSpan(Drawable d)
	{
		super(d);
	}

	public AlignCenterImageSpan(Drawable d, int verticalAlignment)
	{
		super(d, verticalAlignment);
	}

	public AlignCenterImageSpan(Drawable d, String source)
	{
		super(d, source);
	}

	public AlignCenterImageSpan(Drawable d, String source, int verticalAlignment)
	{
		super(d, source, verticalAlignment);
	}

	public AlignCenterImageSpan(Context context, Uri uri)
	{
		super(context, uri);
	}

	public AlignCenterImageSpan(Context context, Uri uri, int verticalAlignment)
	{
		super(context, uri, verticalAlignment);
	}

	public AlignCenterImageSpan(Context context, int resourceId)
	{
		super(context, resourceId);
	}

	public AlignCenterImageSpan(Context context, int resourceId, int verticalAlignment)
	{
		super(context, resourceId, verticalAlignment);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
	{
		// The drawn height comes from the bottom of the drawable's bounds.
		Drawable b = getDrawable();
		// save and restore keep the translate from affecting the rest of the text drawn on this
		// canvas.
		canvas.save();
		// Default placement puts the image's bottom on the line's bottom: a 40-pixel image with
		// bottom 100 is translated to 60.
		int transY = bottom - b.getBounds().bottom;
		// Only the baseline alignment is centered vertically within the line
		if (mVerticalAlignment == ALIGN_BASELINE)
		{
			// Centers between top and bottom: top 40, bottom 100 and a 40-pixel image give
			// (100-40-40)/2+40 = 50, leaving 10 above and 10 below.
			transY = (bottom - top - b.getBounds().bottom) / 2 + top;
		}
		// Any other alignment draws the image resting on the bottom of its own line.
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
