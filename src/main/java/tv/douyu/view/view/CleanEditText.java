/*
 * Watches its own focus and text to decide whether the right compound drawable slot holds the
 * clear icon. An ACTION_UP touch inside that icon's strip clears the text instead of acting as a
 * normal touch. The view is its own focus listener, so a listener set from outside is stored and
 * called after the icon update. The keyboard callbacks fire only from showKeyboard and from the
 * release of Back before the input method handles it.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Input box with a clear button on the right, shown while the box has focus and text. It tells an
 * OnToggleListener when it opened the soft keyboard and when Back closed it.
 */
public class CleanEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    public interface OnToggleListener {
        void onSoftInputClosed(android.widget.EditText editText);

        void onSoftInputOpened(android.widget.EditText editText);
    }

    /** When the box was last touched to type (set by the owner). */
    public long lastTouchTime;

    /**
     * Bounds are set once in the constructor so that setCompoundDrawables can draw the icon.
     */
    private Drawable clearDrawable;
    /**
     * When false, showClearDrawable hides the icon whatever the focus and text are.
     */
    private boolean clearEnabled = true;
    private boolean hasFocus;
    private OnFocusChangeListener outerFocusListener;
    private OnToggleListener toggleListener;

    public CleanEditText(Context context) {
        this(context, null);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable, so an icon set in XML takes precedence over the default
        // one.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.x_clear);
        }
        // setCompoundDrawables needs bounds on each drawable, unlike the WithIntrinsicBounds
        // variant.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        showClearDrawable(false);
        // super is used because this class's own setOnFocusChangeListener only stores the
        // listener.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The view stays its own focus listener and forwards to this one from onFocusChange.
        outerFocusListener = l;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        toggleListener = listener;
    }

    /** Hides the clear button for good (false) or allows it again (true). */
    public void setClearDrawableVisible(boolean visible) {
        clearEnabled = visible;
        showClearDrawable(visible && hasFocus && getText().length() > 0);
    }

    public void showKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, 0);
        }
        // Called whatever showSoftInput returns, so it reports the request, not the real keyboard
        // state.
        if (toggleListener != null) {
            toggleListener.onSoftInputOpened(this);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of Back is reported; the event still goes on to super so the keyboard
        // closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && toggleListener != null) {
            toggleListener.onSoftInputClosed(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon strip runs from the width minus the total right padding to the width minus
            // the plain right padding. For example, width 400, paddingRight 10 and
            // totalPaddingRight 50 give x between 350 and 390.
            boolean onClear = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (onClear) {
                setText("");
                // Consumed, so the tap neither moves the cursor nor reaches the normal touch
                // handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        showClearDrawable(hasFocus && getText().length() > 0);
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus, the icon is left alone; onFocusChange sets it when focus arrives.
        if (hasFocus) {
            showClearDrawable(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void showClearDrawable(boolean visible) {
        // The left, top and bottom drawables are kept; only the right slot changes.
        Drawable right = visible && clearEnabled ? clearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }
}
