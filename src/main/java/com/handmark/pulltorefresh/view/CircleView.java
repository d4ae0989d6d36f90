/*
 * Draws one anti-aliased white circle outline, centred horizontally in the view. Its stroke width,
 * radius and vertical centre are read once from dimension resources, because every constructor
 * calls init. As a result, onDraw only issues a single drawCircle call.
 */
package com.handmark.pulltorefresh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.R;

public class CircleView extends View {

	Paint paint;
	private Context context;

	public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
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

	private void init() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		// getDimensionPixelSize turns the dimension into a whole pixel count, so the stroke width
		// is an integer.
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.circle_width));
		paint.setAntiAlias(true);
		// radius and centerY are fields declared further down; they are filled here so that they
		// are ready before the first draw.
		radius = getResources().getDimensionPixelSize(R.dimen.circle_radius);
		centerY = getResources().getDimensionPixelSize(R.dimen.circle_center_y);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private int radius;
	private int centerY;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The x centre uses integer division of the current width, so a 101 px wide view centres
		// at 50. The y centre stays at the resource value whatever the height is.
		canvas.drawCircle(getWidth() / 2, centerY, radius, paint);
	}
}
