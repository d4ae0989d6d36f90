/*
 * Bottom menu for one comment: addItems builds four entries by code, hideDel and hideReport hide
 * entries by those same codes, and each tap is passed on to the listener.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.view.View;

/**
 * Menu of a comment, titled with the comment. Item codes: 2 reply, 1 delete (hideDel), 3 report
 * (hideReport), 0 cancel.
 */
public class DynamicCommentOperationDialog extends BottomMenuDialog {

    private SettingDialogItemClickListener mListener;

    public DynamicCommentOperationDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void addItems() {
        // Entries appear in this order, but codes identify them, so reordering these lines changes
        // nothing for the listener or for the hide methods.
        addItem("回复", 2);
        addItem("删除", 1);
        addItem("举报", 3);
        addItem("取消", 0);
    }

    public void hideDel() {
        setItemVisible(1, false);
    }

    public void hideReport() {
        setItemVisible(3, false);
    }

    public void setOnSettingDialogItemClickListener(SettingDialogItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onItemClick(View view, int code) {
        // With no listener, any tap, reply included, just cancels the dialog.
        if (mListener != null) {
            mListener.onSettingDialogItemClick(code);
        } else {
            cancel();
        }
    }

    public interface SettingDialogItemClickListener {
        void onSettingDialogItemClick(int itemIndex);
    }
}
