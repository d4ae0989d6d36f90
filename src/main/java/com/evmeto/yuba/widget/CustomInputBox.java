/*
 * Wraps the reply layout as a text box with a character limit, a hint line above it and a send
 * button. A TextWatcher enforces mWordLimit. Over the limit it shows a toast, then cuts the text
 * to the limit, or, if the text has emoji, puts back the last text that fit. It then keeps the
 * cursor inside the new text. Pressing send passes the current text, untrimmed and possibly empty,
 * to OnSendListener.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.Util;

public class CustomInputBox extends FrameLayout{
    private EditText mEditInput;
    private View mRootView;
    private OnSendListener mOnSendListener;
    /**
     * Last text that fitted the limit, saved on every change that stays within it; null until the
     * first such change.
     */
    private String mLastInput;
    private TextView mTvHintTarget;
    //字数控制
    private int mWordLimit;
    public CustomInputBox(Context context) {
        super(context);
        initView();
    }

    public CustomInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        // 输入文字中的状态，count是一次性输入字符数
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field's current Editable rather than s, so the text is trimmed through
            // mEditInput directly.
            Editable editable = mEditInput.getText();
            int len = editable.length();

            // Example: with a limit of 10 and 12 characters without emoji, the text becomes the
            // first 10; setText calls this watcher again, and that call saves the 10 characters as
            // mLastInput.
            if (len > mWordLimit) {
                Toast.makeText(getContext(), getContext().getString(R.string
                        .yuba_post_title_at_most_length, mWordLimit),Toast.LENGTH_SHORT).show();
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();

                // Text with emoji is not cut; the last accepted text is restored as a whole.
                if (Util.includeEmoji(str)) {
                    String newStr = mLastInput;
                    mEditInput.setText(newStr);
                } else {
                    //截取新字符串
                    String newStr = str.substring(0, mWordLimit);
                    mEditInput.setText(newStr);
                }

                editable = mEditInput.getText();
                // 新字符串的长度
                int newLen = editable.length();
                // 旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            } else {
                mLastInput = editable.toString();
            }
        }
        // 输入文字后的状态
        @Override
        public void afterTextChanged(Editable s) {}
    };
    private void initView() {
        // attachToRoot is true, so mRootView is this view and hiding it hides the whole box.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.yb_view_reply_operator, this, true);
        mTvHintTarget = (TextView) mRootView.findViewById(R.id.tv_comment_target);
        mEditInput = (EditText) mRootView.findViewById(R.id.tv_comment);
        mEditInput.setHint(getResources().getString(R.string.yb_dynamic_reply_ellipsis));
        mEditInput.clearFocus();
        mEditInput.addTextChangedListener(mTextWatcher);

        mRootView.findViewById(R.id.bt_comment_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSendListener != null) {
                    // Does nothing while no listener is set, and the text is not cleared after
                    // sending.
                    mOnSendListener.onSend(mEditInput.getText().toString());
                }
            }
        });
    }

    public EditText getEditInput(){
        return mEditInput;
    }
    /**
     * 字数控制
     */
    public void setWordLimit(int limit){
        mWordLimit = limit;
    }

    /**
     * 控制最上面展示区域显隐
     */
    public void setHintBarVisible(int visible){
        // Takes a View visibility constant such as VISIBLE or GONE.
        mTvHintTarget.setVisibility(visible);
    }

    public void setHintBarContent(CharSequence text){
        mTvHintTarget.setText(text);
    }

    public void setInputHint(String hint){
        mEditInput.setHint(hint);
    }

    /**
     * 打开系统输入法
     */
    public void openSystemInput() {
        mRootView.setVisibility(View.VISIBLE);
        // Focus is requested before showSoftInput, which shows the keyboard for a focused view.
        mEditInput.requestFocus();
        mEditInput.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditInput, 0);
    }

    /**
     * 关闭系统输入法
     */
    public void closeSystemInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditInput.getWindowToken(), 0);
    }

    public void setOnSendListener(OnSendListener l) {
        mOnSendListener = l;
    }

    public interface OnSendListener {
        void onSend(String content);
    }
}
