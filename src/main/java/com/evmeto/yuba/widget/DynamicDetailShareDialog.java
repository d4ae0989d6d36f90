/*
 * Bottom menu for a feed detail page: addItems lists the share targets plus one entry that depends
 * on ownership, and onItemClick forwards the code of each tap to the listener.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.view.View;

/**
 * Menu of the feed detail page. Item codes: 1 forward, 2 WeChat moments, 3 WeChat friends,
 * 4 Weibo, 5 QQ, 6 delete (owner) or report (others), 7 copy link, 0 cancel.
 */
public class DynamicDetailShareDialog extends BottomMenuDialog {

    private final boolean isOwner;
    private SettingDialogItemClickListener mListener;

    public DynamicDetailShareDialog(Context context, int theme, boolean isOwner) {
        super(context, theme);
        this.isOwner = isOwner;
    }

    @Override
    protected void addItems() {
        addItem("转发", 1);
        // Display order differs from code order: friends (3) comes before moments (2), and copy
        // link (7) before code 6.
        addItem("微信好友", 3);
        addItem("微信朋友圈", 2);
        addItem("新浪微博", 4);
        addItem("QQ", 5);
        addItem("复制链接", 7);
        // The listener receives 6 for both delete and report, so it has to know the ownership
        // itself to tell them apart.
        addItem(isOwner ? "删除" : "举报", 6);
        addItem("取消", 0);
    }

    public void setOnSettingDialogItemClickListener(SettingDialogItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onItemClick(View view, int code) {
        // Without a listener, a tap only cancels the dialog.
        if (mListener != null) {
            mListener.onSettingDialogItemClick(code);
        } else {
            cancel();
        }
    }

    public interface SettingDialogItemClickListener {
        void onSettingDialogItemClick(int id);
    }
}
