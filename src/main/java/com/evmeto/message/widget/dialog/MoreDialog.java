/*
 * Small menu anchored at the top right with two rows, add friend and settings. onCreate positions
 * and sizes the window, then inflates the menu and routes both rows to onClick. onClick closes the
 * menu and reports a numeric item id to OnMoreItemClickListener.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

public class MoreDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;
    private OnMoreItemClickListener mOnMoreItemClickListener;

    public MoreDialog(Context context) {
        super(context);
        mContext = context;
    }

    public MoreDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public MoreDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        initView();
    }

    /**
     * With top-right gravity, x and y are offsets from the right and top edges: 5 and 40 through
     * Util.dip2px, with a size of 122 by 85 and a light 0.15 dim.
     */
    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        attrs.dimAmount = (float) 0.15;
        attrs.y = (int) Util.dip2px(mContext, 40);
        attrs.x = (int) Util.dip2px(mContext, 5);
        attrs.width = (int) Util.dip2px(mContext, 122);
        attrs.height = (int) Util.dip2px(mContext, 85);
        window.setAttributes(attrs);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_view_more, null);
        RelativeLayout layoutAddFriend = (RelativeLayout) view.findViewById(R.id.rl_home_add_friend);
        RelativeLayout layoutSetting = (RelativeLayout) view.findViewById(R.id.rl_home_setting);
        layoutAddFriend.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);
        setContentView(view);
    }

    /**
     * Ids are 0 for add friend and 1 for settings. The menu is dismissed before the callback runs.
     * With no listener set, clicks neither dismiss the menu nor report anything.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (null != mOnMoreItemClickListener) {
            if (id == R.id.rl_home_add_friend) {
                dismiss();
                mOnMoreItemClickListener.onItemClick(0);
            } else if (id == R.id.rl_home_setting) {
                dismiss();
                mOnMoreItemClickListener.onItemClick(1);
            }
        }
    }

    public void setOnMoreItemClickListener(OnMoreItemClickListener onMoreItemClickListener) {
        mOnMoreItemClickListener = onMoreItemClickListener;
    }

    public interface OnMoreItemClickListener {
        void onItemClick(int id);
    }
}
