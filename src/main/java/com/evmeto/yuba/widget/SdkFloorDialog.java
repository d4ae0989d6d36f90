/*
 * Two-row bottom menu whose first label is fixed by the type given at construction; each tap is
 * passed on as its code.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.view.View;

/**
 * Menu of a floor (comment) page: type 1 offers "report", any other type "delete". Item codes:
 * 2 the action, 1 cancel.
 */
public class SdkFloorDialog extends BottomMenuDialog {

    private final int type;
    private SettingDialogItemClickListener mListener;

    public SdkFloorDialog(Context context, int theme, int type) {
        super(context, theme);
        this.type = type;
    }

    @Override
    protected void addItems() {
        addItem(type == 1 ? "举报" : "删除", 2);
        addItem("取消", 1);
    }

    public void setOnSettingDialogItemClickListener(SettingDialogItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * With no listener, any row cancels the dialog; with one, this method only reports the code
     * and does not close the dialog itself.
     */
    @Override
    protected void onItemClick(View view, int code) {
        if (mListener != null) {
            mListener.onSettingDialogItemClick(code);
        } else {
            cancel();
        }
    }

    public interface SettingDialogItemClickListener {
        void onSettingDialogItemClick(int which);
    }
}
