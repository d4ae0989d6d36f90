/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text. Tapping
 * that icon empties the field, hides the whole view and notifies a clean listener. The field
 * registers itself as its own focus, touch and text listener. The overridden setters only store
 * callers' listeners, which are called after the field's own handling. Icon visibility is updated
 * from both focus changes and text changes.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearableEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * 清空按钮
     */
    private Drawable clearDrawable;
    /**
     * 焦点
     */
    private OnFocusChangeListener userFocusListener;
    /**
     * 触摸
     */
    private OnTouchListener userTouchListener;
    /*
     * editText清除监听
     */
    private onTxtCleanListener cleanListener;

    public interface onTxtCleanListener {
        public void onTxtCleaned();
    }

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right-hand compound drawable: one set in XML is reused as the icon,
        // otherwise the built-in clean drawable is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.clean);
        }
        // Bounds must be set here because setCompoundDrawables draws drawables at whatever bounds
        // they already have.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setCompoundDrawablePadding(6);
        // Goes through super so the overridden setters below, which only store caller listeners,
        // do not capture the field itself.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        addTextChangedListener(this);
    }

    /**
     * 设置焦点监听器
     *
     * @param onFocusChangeListener
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // The field's own handler stays installed; the stored listener is called from
        // onFocusChange after the icon update.
        userFocusListener = onFocusChangeListener;
    }

    /**
     * 设置触摸监听器
     *
     * @param onTouchListener
     */
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // Called from onTouch only for touches that miss the clear icon.
        userTouchListener = onTouchListener;
    }

    /**
     * 显示或隐藏小叉
     *
     * @param visible
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));
        if (userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The right drawable is present only while the icon is visible, so a hidden icon never
        // swallows touches.
        if (getCompoundDrawables()[2] != null) {
            // The hit area is everything right of the icon's left edge: with width 500, right
            // padding 10 and a 40-pixel icon, any x above 450 counts.
            boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth());
            if (tappedX) {
                // Every event in the hit area is consumed, but the clear happens only on
                // ACTION_UP, so the caller's touch listener sees none of that gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    setVisibility(GONE);
                    if (cleanListener != null)
                        cleanListener.onTxtCleaned();
                }
                return true;
            }
        }
        if (userTouchListener != null) {
            return userTouchListener.onTouch(v, event);
        }
        return false;
    }

    /***
     * EditText输入框监听
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit, so the icon appears with the first typed character and disappears
        // when the text becomes empty.
        setClearIconVisible(isFocused() && !TextUtils.isEmpty(s));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(s, start, lengthBefore, lengthAfter);
    }

    public void setOnTxtCleanListener(onTxtCleanListener listener) {
        cleanListener = listener;
    }
}
