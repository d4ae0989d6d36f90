/*
 * Custom view that draws one white outlined circle with round caps and joins, centred horizontally
 * in the view. Stroke width, radius and vertical centre come from dimension resources read once at
 * construction, so a size change moves only the horizontal centre.
 */
package com.evmeto.refresh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.pulltorefresh.R;

public class CircleView extends View {
	
	private Context context;
	
	private int circleRadius;
	
	private int circleCenterY;
	
	Paint paint;
	
	private PaintFlagsDrawFilter drawFilter;

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CircleView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * getDimensionPixelSize turns each dimension into whole pixels, so radius, centre and stroke
	 * width stay fixed integers for the life of the view.
	 */
	private void init(){
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint = new Paint();

		paint.setColor(Color.WHITE);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.circle_width));
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		circleRadius = getResources().getDimensionPixelSize(R.dimen.circle_radius);
		circleCenterY = getResources().getDimensionPixelSize(R.dimen.circle_center_y);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The x centre uses integer division, so a 1081-pixel-wide view centres at 540; y is the
		// fixed resource offset from the top, not the view's middle.
		super.onDraw(canvas);
		//绘制圆形
		canvas.drawCircle(getWidth()/2  , circleCenterY, circleRadius, paint);
	}

}
