// Stand-in for ToggleButton (com.zcw.togglebutton): an on/off switch View that toggles on click and tells
// its OnToggleChanged listener. The obfuscated names the code calls are kept: d() = set on, e() = set off,
// f() = redraw in the current state; a(boolean) is the listener's old name for onToggle(boolean).
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        default void onToggle(boolean on) {
            a(on);
        }

        default void a(boolean on) {
        }
    }

    private boolean toggleOn;
    private int onColor = Color.parseColor("#4ebb7f");
    private int offBorderColor = Color.parseColor("#dadbda");
    private int spotColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** Flips the state and tells the listener. */
    public void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    /** Sets the switch on without telling the listener. */
    public void d() {
        toggleOn = true;
        invalidate();
    }

    /** Sets the switch off without telling the listener. */
    public void e() {
        toggleOn = false;
        invalidate();
    }

    /** Redraws the switch in its current state. */
    public void f() {
        invalidate();
    }

    public void setOnColor(int color) {
        onColor = color;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (50 * d), widthMeasureSpec);
        int h = resolveSize((int) (30 * d), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(toggleOn ? onColor : offBorderColor);
        canvas.drawRoundRect(rect, r, r, paint);
        float border = Math.max(1f, h / 15f);
        if (!toggleOn) {
            paint.setColor(Color.WHITE);
            rect.set(border, border, w - border, h - border);
            canvas.drawRoundRect(rect, r - border, r - border, paint);
        }
        float cx = toggleOn ? w - r : r;
        paint.setColor(offBorderColor);
        canvas.drawCircle(cx, r, r - border / 2f, paint);
        paint.setColor(spotColor);
        canvas.drawCircle(cx, r, r - border, paint);
    }
}
