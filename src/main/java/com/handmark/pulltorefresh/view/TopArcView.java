/*
 * Paints a filled white upper half-ellipse that spans the display width plus 25 dp on each side.
 * Because of this overshoot, the steep ends of the curve fall outside the view and only the
 * flatter middle shows. Every size is worked out again on each draw from the display width and the
 * screen density.
 */
package com.handmark.pulltorefresh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public class TopArcView extends View {
	public TopArcView(Context context) {
		super(context);
	}

	public TopArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopArcView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        RectF rectF = new RectF();
        // Extending 25 dp past both edges pushes the steepest part of the arc off screen.
        rectF.left = -dpToPx(25);
        rectF.top = 0;
        rectF.right = getScreenRealWidth() + dpToPx(25);
        rectF.bottom = dpToPx(80);
        // A 180° start and a 180° sweep trace the top half of the 80 dp tall oval, from left
        // through the top to the right. With useCenter false and a fill style, the shape closes
        // along the chord at half height.
        canvas.drawArc(rectF, 180, 180, false, paint);
    }

    public int getScreenRealWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }

    public int dpToPx(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 25 dp gives
        // 37.5 + 0.5, which becomes 38.
        return (int) (scale * dpValue + 0.5f);
    }
}
