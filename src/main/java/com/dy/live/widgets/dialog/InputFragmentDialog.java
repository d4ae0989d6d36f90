/*
 * Dialog with a phone-number text field alongside the base title, content and buttons. newInstance
 * shows the given number as the content text, and the keyboard is hidden before each dismiss.
 */
package com.dy.live.widgets.dialog;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.widget.EditText;

import tv.douyu.misc.util.DeviceUtils;

public class InputFragmentDialog extends BaseFragmentDialog {

    private EditText phoneInput;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_input_phone_layout;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        phoneInput= (EditText) contentView.findViewById(R.id.phone_input);

    }

    public String getInputText() {
        // Trimmed; returns an empty string before bindViews has found the field.
        return phoneInput != null ? phoneInput.getText().toString().trim() : "";
    }

    public static InputFragmentDialog newInstance(String mobilePhoneNum) {
        InputFragmentDialog inputFragmentDialog =new InputFragmentDialog();
        Bundle bundle =new Bundle();
        bundle.putString(KEY_CONTENT, mobilePhoneNum);
        inputFragmentDialog.setArguments(bundle);
        return inputFragmentDialog;
    }

    @Override
    protected void dismissIfShowing() {
        // Hides the keyboard even when the base then skips the dismiss.
        DeviceUtils.hideKeyboard(activity, phoneInput);
        super.dismissIfShowing();
    }
}
