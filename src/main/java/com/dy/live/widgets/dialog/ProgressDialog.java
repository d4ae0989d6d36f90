package com.dy.live.widgets.dialog;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 进度dialog: a wait message without buttons. The plain one can't be cancelled; the cancelable
 * one can be closed with back, and by a touch outside when outCancel is set.
 */
@SuppressLint("ValidFragment")
public class ProgressDialog extends BaseFragmentDialog {

    public static ILiveDialog newInstance(String message) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, message);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static ILiveDialog newCancelableInstance(String message, boolean outCancel) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, message);
        bundle.putBoolean(KEY_CANCEL_ABLE, true);
        dialog.setArguments(bundle);
        // 返回键可关闭; outCancel 决定点击外部是否关闭
        dialog.setCancelOptions(outCancel, true);
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mm_progress_dialog;
    }

    @Override
    protected void bindViews() {
        TextView messageView = (TextView) contentView.findViewById(R.id.mm_progress_dialog_msg);
        messageView.setText(content == null ? "" : content);
    }
}
