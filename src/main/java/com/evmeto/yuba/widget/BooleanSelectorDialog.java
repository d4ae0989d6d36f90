/*
 * A BottomMenuDialog with three rows, yes, no and cancel, whose codes go to the listener set
 * through setOnMenuSelectListener.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.view.View;

/**
 * Yes/no menu; the listener gets 0 for yes, 1 for no and 2 for cancel.
 */
public class BooleanSelectorDialog extends BottomMenuDialog {

    private OnMenuSelectListener mListener;

    public BooleanSelectorDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void addItems() {
        // Rows appear in call order below the title row, and codes 0, 1 and 2 match the listener
        // contract.
        addItem("是", 0);
        addItem("否", 1);
        addItem("取消", 2);
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onItemClick(View view, int code) {
        // Without a listener, any row just cancels the dialog. With one, closing the dialog is
        // left to the listener.
        if (mListener != null) {
            mListener.onItemSelect(view, code);
        } else {
            cancel();
        }
    }

    public interface OnMenuSelectListener {
        void onItemSelect(View v, int position);
    }
}
