/*
 * An EditText that tracks whether its soft keyboard is meant to be open, telling a listener the
 * first time it is touched while inactive and on every Back key that reaches it before the input
 * method.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import tv.douyu.misc.util.DeviceUtils;

public class SoftInputEditText extends EditText {

    private OnToggleListener listener = null;
    /**
     * Set by showKeyboard and by a touch, and cleared only by hideKeyboard; this flag is what
     * stops repeat onTouch callbacks.
     */
    private boolean active = false;

    public SoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideKeyboard() {
        active = false;
        DeviceUtils.hideSoftInput(getContext(), SoftInputEditText.this);
    }

    public void showKeyboard() {
        active = true;
        DeviceUtils.showSoftInput2(SoftInputEditText.this);
    }

    public void hideSoftInput() {
        hideKeyboard();
    }

    public void showSoftInput() {
        showKeyboard();
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press that arrives while inactive notifies the listener, so taps while already
        // active stay silent; the event still goes to the superclass for focus and cursor
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!active) {
                active = true;
                if (listener != null) {
                    listener.onTouch(this);
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onBackKey(this);
        }
        // Returning false leaves the Back key to normal processing, so the listener is told
        // without consuming the key.
        return false;
    }

    public interface OnToggleListener {
        void onTouch(EditText view);

        void onBackKey(EditText view);
    }
}
