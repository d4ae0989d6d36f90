/*
 * Draws a filled white dome: the top half of an ellipse 80dp tall whose bounds reach 25dp past
 * each edge of the display width, so the curve's ends fall outside the view.
 */
package com.evmeto.refresh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * 
 *绘制弧形
 */
public class TopArcView extends View {


	public TopArcView(Context context) {
		super(context);
	}
	
	public TopArcView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public TopArcView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3);
		paint.setStyle(Style.FILL_AND_STROKE);
		RectF oval = new RectF();
		oval.left = -dpToPx(25f);
		oval.top = 0;
		oval.right = getScreenRealWidth() + dpToPx(25f);
		oval.bottom = dpToPx(80f);
		// A 180-degree sweep starting at 180 covers the upper half; with useCenter false and a
		// fill style, the chord closes the shape.
		canvas.drawArc(oval, 180, 180, false, paint);
    
	}
	//获取屏幕真实宽度
	public int getScreenRealWidth(){
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		return display.getWidth();
	}
    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 25dp at density 2.75 gives 68.75 + 0.5, which truncates to
        // 69.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
	
	

}
