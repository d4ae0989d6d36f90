/*
 * Clickable span that draws itself in a pressed or normal state and passes its data object to a
 * listener when clicked. LinkTouchMovementMethod changes the pressed state through setPressed,
 * which redraws the widget, and calls onClick when the finger lifts. updateDrawState then picks
 * the text color, background and underline from that state. After a click the span waits 100 ms
 * and clears the movement method's touchActive flag.
 */
package tv.douyu.view.helper.span;

import air.tv.douyu.king.R;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import tv.douyu.base.SoraApplication;

public class TouchableSpan extends ClickableSpan {

    private OnClickListener listener;

    private boolean pressed;
    private int normalColor;
    private int pressedColor;
    private int pressedBgColor;
    private boolean underlined;

    /**
     * These are resource ids, turned into colors through the application's Resources.
     */
    public static final int defaultColor = R.color.text_color_black;
    public static final int highlightColor = R.color.text_color_orange;

    private Object data;

    public TouchableSpan() {
        this(null, SoraApplication.getInstance().getResources().getColor(defaultColor), null);
    }

    public TouchableSpan(Object data) {
        this(data, SoraApplication.getInstance().getResources().getColor(defaultColor), null);
    }

    public TouchableSpan(Object data, OnClickListener listener) {
        this(data, SoraApplication.getInstance().getResources().getColor(defaultColor),
                listener);
    }

    public TouchableSpan(Object data, int normalColor, OnClickListener listener) {
        this.listener = listener;
        this.data = data;
        this.normalColor = normalColor;
        Resources resources = SoraApplication.getInstance().getResources();
        // Pressed text keeps the normal color, and only the background changes to the highlight.
        this.pressedColor = normalColor;
        this.pressedBgColor = resources.getColor(highlightColor);
    }

    public void setListener(OnClickListener linstener) {
        this.listener = linstener;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setPressed(boolean pressed, View widget) {
        this.pressed = pressed;
        // invalidate makes the view redraw, which calls updateDrawState with the new state.
        widget.invalidate();
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(pressed ? pressedColor : normalColor);
        // The background is transparent when the span is not pressed.
        ds.bgColor = pressed ? pressedBgColor : SoraApplication.getInstance().getResources().getColor(android.R.color.transparent);
        ds.setUnderlineText(underlined);
    }

    @Override
    public void onClick(View widget) {
        // Clears the pressed state on the widget's parent. getParent is cast to View, so the
        // parent has to be a View or null.
        View clickableSpanParent = (View) widget.getParent();
        if (clickableSpanParent != null) {
            clickableSpanParent.setPressed(false);
        }

        if (listener != null) {
            listener.onClick2(data);
            // Scheduled only when a listener exists, so without one the flag stays as it is.
            widget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinkTouchMovementMethod.getInstance().setTouchActive(false);
                }
            }, 100);

        }
    }

    // Does nothing by default
    public void onPressView(View widget) {

    }

    public Object getData() {
        return data;
    }

    /**
     * data is passed as the listener's type argument. This class uses the raw type, so no type
     * check is made.
     */
    public interface OnClickListener<T> {
        void onClick2(T dst);
    }
}
