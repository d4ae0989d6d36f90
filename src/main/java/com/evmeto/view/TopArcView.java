/*
 * Fills the upper half of a wide white ellipse along the top of the view. The ellipse is sized
 * from the display width, not the view's own width, and runs 25 dp past each side with bounds 80
 * dp tall, so the filled band covers the top 40 dp.
 */
package com.evmeto.view;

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
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        RectF rectF = new RectF();
        rectF.left = -dpToPx(25);
        rectF.top = 0;
        rectF.right = getScreenRealWidth() + dpToPx(25);
        rectF.bottom = dpToPx(80);
        // Start 180 with a 180 sweep traces the top half from left to right; with useCenter false
        // and FILL_AND_STROKE, the region between arc and chord is filled.
        canvas.drawArc(rectF, 180, 180, false, paint);
    }

    public int getScreenRealWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 25 dp at density 1.5 gives 37.5 + 0.5 = 38.
        return (int) (dpValue * scale + 0.5f);
    }


}
