package com.evmeto.yuba.widget;

import android.content.Context;
import android.view.View;

/**
 * Menu with one row per given label; the listener gets the row's index in the array (the caller's
 * array carries its own "cancel" row).
 */
public class SettingDialog extends BottomMenuDialog {

    private final String[] mItems;
    private SettingDialogItemClickListener mListener;

    public SettingDialog(Context context, int theme, String[] items) {
        super(context, theme);
        this.mItems = items;
    }

    @Override
    protected void addItems() {
        for (int i = 0; i < mItems.length; i++) {
            addItem(mItems[i], i);
        }
    }

    public void setOnSettingDialogItemClickListener(SettingDialogItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onItemClick(View view, int code) {
        if (mListener != null) {
            mListener.onSettingDialogItemClick(view, code);
        } else {
            cancel();
        }
    }

    public interface SettingDialogItemClickListener {
        void onSettingDialogItemClick(View view, int position);
    }
}
