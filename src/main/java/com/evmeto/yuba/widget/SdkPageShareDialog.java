package com.evmeto.yuba.widget;

import android.content.Context;
import android.view.View;

/**
 * Share menu of a feed or a web page. Item codes: 1 WeChat friends, 2 WeChat moments, 3 Weibo,
 * 4 QQ, 5 copy link, 6 forward, 7 open in browser (hidden unless setOpenBrowserVisible), 0 cancel.
 */
public class SdkPageShareDialog extends BottomMenuDialog {

    private SettingDialogItemClickListener mListener;

    public SdkPageShareDialog(Context context, int theme) {
        super(context, theme);
        setItemVisible(7, false);
    }

    @Override
    protected void addItems() {
        addItem("微信好友", 1);
        addItem("微信朋友圈", 2);
        addItem("新浪微博", 3);
        addItem("QQ", 4);
        addItem("转发", 6);
        addItem("复制链接", 5);
        addItem("在浏览器中打开", 7);
        addItem("取消", 0);
    }

    /**
     * Shows or hides the share rows (platforms and forward).
     */
    public void setShareViewVisible(int visibility) {
        boolean visible = visibility == View.VISIBLE;
        for (int code = 1; code <= 4; code++) {
            setItemVisible(code, visible);
        }
        setItemVisible(6, visible);
    }

    public void setOpenBrowserVisible(int visibility) {
        setItemVisible(7, visibility == View.VISIBLE);
    }

    public void setOnSettingDialogItemClickListener(SettingDialogItemClickListener listener) {
        this.mListener = listener;
    }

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
