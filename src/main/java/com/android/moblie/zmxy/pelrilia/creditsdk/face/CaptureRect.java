/*
 * Custom View that draws a rectangle outline as four lines, at a position and size the caller
 * sets, green by default. setProperty stores the geometry and color and schedules a redraw through
 * postInvalidate, so it may be called off the UI thread. Until then, width and height are zero.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CaptureRect extends View {
	private int lineColor;
	Paint linePaint = new Paint();
	private int rectX, rectY, rectWidth, rectHeight;

	public CaptureRect(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CaptureRect(Context context) {
		super(context);
		init();
	}

	private void init() {

		// Opaque green in ARGB; the setProperty overload without a color resets the line to this.
		lineColor = 0xff00ff00;
		rectX = 0;
		rectY = 0;
		rectWidth = 0;
		rectHeight = 0;

		linePaint.setColor(lineColor);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(2);
	}

	// Draws the outline of the capture rectangle
	@Override
	protected void onDraw(Canvas canvas) {

		// The edges run top, right, left, bottom: with x=10, y=20, width=100 and height=50, the
		// corners are (10,20), (110,20), (10,70) and (110,70).
		canvas.drawLine(rectX, rectY, rectX + rectWidth, rectY, linePaint);
		canvas.drawLine(rectX + rectWidth, rectY, rectX + rectWidth, rectY
				+ rectHeight, linePaint);
		canvas.drawLine(rectX, rectY, rectX, rectY + rectHeight, linePaint);
		canvas.drawLine(rectX, rectY + rectHeight, rectX + rectWidth, rectY
				+ rectHeight, linePaint);

		super.onDraw(canvas);
	}
	public void setProperty(int x, int y, int width, int height) {
		rectX = x;
		rectY = y;
		rectWidth = width;
		rectHeight = height;
		lineColor = 0xff00ff00;
		linePaint.setColor(lineColor);
		postInvalidate();
	}
	public void setProperty(int x, int y, int width, int height, int color) {
		rectX = x;
		rectY = y;
		rectWidth = width;
		rectHeight = height;
		lineColor = color;
		linePaint.setColor(lineColor);
		postInvalidate();
	}
}
