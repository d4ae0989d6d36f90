/*
 * The view registers itself as its own click listener, and every state change, whether from a tap
 * or from code, goes through setChecked, which redraws and notifies. onMeasure asks for 50×30 dp
 * unless the parent decides otherwise, and onDraw fits the track and thumb inside the padding.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round thumb; a tap toggles it when enabled. Every change
 * of state, by a tap or by setChecked, is reported to the OnCheckedChangeListener.
 */
public class SwitchButton extends View implements View.OnClickListener {

    private static final int COLOR_ON = Color.parseColor("#ff7700");
    private static final int COLOR_OFF = Color.parseColor("#dddddd");
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Toggling depends on this listener; calling setOnClickListener from outside replaces it
        // and taps then no longer toggle.
        setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the same value returns early, so the listener is never told about a change that
        // did not happen.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps are blocked while disabled; setChecked still changes the state from code.
        if (isEnabled()) {
            setChecked(!checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this asks for 100×60 px; resolveSize keeps that unless the parent's spec is
        // exact or caps it lower.
        setMeasuredDimension(resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        // Half the height as corner radius makes both ends of the track fully round.
        float radius = height / 2f;
        rect.set(left, top, left + width, top + height);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        // setAlpha must come after setColor, which replaces the alpha; a disabled track is drawn
        // at half opacity.
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float cx = checked ? left + width - radius : left + radius;
        paint.setColor(Color.WHITE);
        // setColor(WHITE) restores full alpha, so the thumb is opaque even when disabled. With
        // height 60 the thumb radius is 30 − 4.8 = 25.2, which leaves a 4.8 px ring of track
        // around it.
        canvas.drawCircle(cx, top + radius, radius - height * 0.08f, paint);
    }
}
