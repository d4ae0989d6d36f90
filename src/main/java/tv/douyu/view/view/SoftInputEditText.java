package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import tv.douyu.misc.util.DeviceUtils;

/**
 * Chat input that knows whether its soft keyboard is meant to be up: a tap opens it and reports
 * onShowSoftInput, the back key (seen before the keyboard takes it) reports onHideSoftInput.
 * toggleTime is the time of the last open or close; callers that open the keyboard themselves set
 * it too, and a tap within TOGGLE_GAP_MS of it is not reported again.
 */
public class SoftInputEditText extends EditText {

    private static final long TOGGLE_GAP_MS = 300;

    public long toggleTime;
    /** The hint in place before a temporary hint (free colour danmu) replaced it. */
    public String originalHint;
    public String defaultHint;
    private boolean showing;
    private OnToggleListener listener;

    public SoftInputEditText(Context context) {
        super(context);
    }

    public SoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public void showSoftInput() {
        showing = true;
        DeviceUtils.showSoftInput2(this);
        if (listener != null) {
            listener.onShowSoftInput(this);
        }
    }

    public void hideSoftInput() {
        showing = false;
        toggleTime = System.currentTimeMillis();
        DeviceUtils.hideSoftInput(getContext(), this);
        if (listener != null) {
            listener.onHideSoftInput(this);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /** Forgets the keyboard state, so that the next tap reports again. */
    public void resetState() {
        showing = false;
        toggleTime = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !showing
                && System.currentTimeMillis() - toggleTime > TOGGLE_GAP_MS) {
            showing = true;
            toggleTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onShowSoftInput(this);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && showing) {
            showing = false;
            toggleTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onHideSoftInput(this);
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * The widget calls onShowSoftInput and onHideSoftInput; some users implement them as onShow
     * and onHide, which these forward to.
     */
    public interface OnToggleListener {
        default void onShowSoftInput(EditText editText) {
            onShow(editText);
        }

        default void onHideSoftInput(EditText editText) {
            onHide(editText);
        }

        default void onShow(EditText editText) {
        }

        default void onHide(EditText editText) {
        }
    }
}
