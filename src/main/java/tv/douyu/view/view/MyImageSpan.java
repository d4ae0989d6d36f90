/*
 * An image span that centers its drawable vertically on the text line instead of resting it on the
 * baseline. getSize reserves line height around the drawable, and draw centers it between the
 * line's top and bottom.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan{

	public MyImageSpan(Context context, Bitmap b, int verticalAlignment) {
		super(context, b, verticalAlignment);
	}

	public MyImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	public MyImageSpan(Context context, Bitmap b) {
		super(context, b);
	}
	
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds(); 

		if (fm != null){
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();  
		 	int fontHeight = fmPaint.bottom - fmPaint.top;
	        int drHeight = rect.bottom - rect.top;

	        // With a drawable 40 px tall and a font height of 20, ascent becomes -25 and descent
	        // 15. The line is then as tall as the image, sitting 5 px above centered on the
	        // baseline.
	        int centerY = drHeight / 2 - fontHeight / 4; 

	        fm.ascent = -(drHeight / 2 + fontHeight / 4);
	        fm.descent = centerY;
	        fm.top = fm.ascent;
	        fm.bottom = centerY; 
		}
        // The span's width is the right edge of the drawable's bounds.
        return rect.right; 
	}

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        
        // Uses bounds.bottom as the image height; a 40 px image in a 60 px line is moved down 10
        // px from top.
        int bCenterY = (bottom - top - b.getBounds().bottom) / 2; 
        int transY = bCenterY + top;
        
        canvas.translate(x, transY);
        
        b.draw(canvas);
        canvas.restore();
        
    }


}
