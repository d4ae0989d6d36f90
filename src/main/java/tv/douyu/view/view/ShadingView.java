/*
 * Fills the whole view with a horizontal two-colour linear gradient. setColors stores the colours
 * and requests a redraw. onDraw builds a fresh gradient from the current width and colours on
 * every pass, so changes in size or colour show on the next frame.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ShadingView extends View {

    private int startColor;
    private int endColor;
    /**
     * Overwritten at the start of every onDraw, so this initial value is never drawn.
     */
    private LinearGradient gradient = new LinearGradient(0, 0, getWidth(), 0, new int[]{startColor, endColor}, new float[]{0, 1}, Shader.TileMode.MIRROR);

    public ShadingView(Context context) {
        super(context);
    }

    public ShadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * postInvalidate lets the colours be changed from a non-UI thread.
     */
    public void setColors(int start, int end) {
        this.startColor = start;
        this.endColor = end;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // rebuild the gradient so it follows the current colors and width
        gradient = new LinearGradient(0, 0, getWidth(), 0, new int[]{startColor, endColor}, new float[]{0, 1}, Shader.TileMode.MIRROR);
        Paint paint = new Paint();
        paint.setShader(gradient);
        // The gradient spans exactly 0 to width, so the mirror tiling never shows inside this
        // rectangle.
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
    }
}
