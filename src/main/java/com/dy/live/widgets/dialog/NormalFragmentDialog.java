package com.dy.live.widgets.dialog;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * 普通dialog: title, content and one confirm button, or confirm and cancel buttons when a
 * two-button listener is set.
 */
@SuppressLint("ValidFragment")
public class NormalFragmentDialog extends BaseFragmentDialog {

    public static ILiveDialog newInstance(String title, String content) {
        NormalFragmentDialog dialog = new NormalFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static ILiveDialog newTwoButtonInstance(String title, String content, String agreeText, String cancelText) {
        NormalFragmentDialog dialog = new NormalFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_CONFIRM_TEXT, agreeText);
        bundle.putString(KEY_CANCEL_TEXT, cancelText);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.normal_dialog_layout;
    }
}
