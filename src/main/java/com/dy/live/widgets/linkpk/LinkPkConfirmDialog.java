package com.dy.live.widgets.linkpk;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.live.common.DanmukuManager;

import com.dy.live.common.UserRoomInfoManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LinkPkAnchorInfoBean;

/**
 * 对方拒绝了PK邀请: tells the anchor the invited anchor refused, and offers to invite again.
 */
public class LinkPkConfirmDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private DanmukuManager danmakuManager;
    private LinkPkAnchorInfoBean anchorInfo;
    private TextView messageView;
    private TextView retryView;
    private TextView cancelView;

    public LinkPkConfirmDialog(Activity activity) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        initView();
    }

    private void initView() {
        int padding = DisPlayUtil.dip2px(activity, 16f);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(padding, padding, padding, padding);

        messageView = new TextView(activity);
        messageView.setTextSize(15);
        messageView.setTextColor(0xFF333333);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        cancelView = makeButton("取消", 0xFF999999);
        retryView = makeButton("重新邀请", activity.getResources().getColor(R.color.dy_orange));
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(retryView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root, new ViewGroup.LayoutParams(DisPlayUtil.dip2px(activity, 280f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView makeButton(String text, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(this);
        return button;
    }

    public void setDanmakuManager(DanmukuManager danmakuManager) {
        this.danmakuManager = danmakuManager;
    }

    public void setAnchorInfo(LinkPkAnchorInfoBean anchorInfo) {
        this.anchorInfo = anchorInfo;
        if (anchorInfo != null) {
            messageView.setText(activity.getString(R.string.linkpk_anchor_reject_you_invite, anchorInfo.getNickName()));
        } else {
            messageView.setText(R.string.linkpk_anchor_reject_you_invite_1);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == retryView && anchorInfo != null && danmakuManager != null) {
            int roomId = NumberUtils.parseInt(anchorInfo.getRoomId());
            if (roomId == NumberUtils.parseInt(UserRoomInfoManager.getInstance().getRoomId())) {
                ToastUtils.showToast(R.string.linkpk_canot_invite_self);
            } else if (roomId != 0) {
                danmakuManager.sendLinkPkInvite(roomId);
            }
        }
    }
}
