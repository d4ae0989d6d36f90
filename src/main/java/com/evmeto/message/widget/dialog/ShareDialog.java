/*
 * Shows a full-width sheet at the bottom of the screen with four share targets and a cancel
 * button, and hands the chosen target to a ShareModule. setShareConfig stores the title, content,
 * image URL and link in the module. onClick passes only a platform key to performShare, so the
 * module shares whatever setShareConfig last stored. onCreate sizes the window, inflates the
 * layout and wires all five clicks, so the views exist only after the first show.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.module.ShareModule;

public class ShareDialog extends AlertDialog implements View.OnClickListener{
    private Context mContext;

    private TextView mCancel;
    private RelativeLayout mShareWeixin;
    private RelativeLayout mShareFriends;
    private RelativeLayout mShareWeibo;
    private RelativeLayout mShareQQ;

    /**
     * Each constructor creates this from the dialog's context, and it holds the share data between
     * setShareConfig and a click.
     */
    private ShareModule mShareModule;

    public ShareDialog(Context context) {
        this(context, R.style.ShareDialog);
        this.mContext = context;
        mShareModule = new ShareModule(mContext);
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        mShareModule = new ShareModule(mContext);
    }

    protected ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        mShareModule = new ShareModule(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initListener();
    }

    private void init() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.FullDialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // The window spans the full screen width and its height fits the content; the gravity
        // above anchors it to the bottom, and the background is dimmed by 0.4.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.4f;
        window.setAttributes(params);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_view_share, null);
        mCancel = (TextView) view.findViewById(R.id.tv_share_cancel);
        mShareWeixin = (RelativeLayout) view.findViewById(R.id.rl_share_weixin);
        mShareFriends = (RelativeLayout) view.findViewById(R.id.rl_share_friends);
        mShareWeibo = (RelativeLayout) view.findViewById(R.id.rl_share_weibo);
        mShareQQ = (RelativeLayout) view.findViewById(R.id.rl_share_qq);
        setContentView(view);
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mShareWeixin.setOnClickListener(this);
        mShareFriends.setOnClickListener(this);
        mShareWeibo.setOnClickListener(this);
        mShareQQ.setOnClickListener(this);
    }

    public void setShareConfig(String nickname, String url, String picUrl) {
        // A null or empty nickname becomes an empty string inside the fixed title template, so the
        // format never prints "null". The content text is fixed as well.
        mShareModule.setTitle(String.format("这是我在斗鱼直播里认识的「%s」", TextUtils.isEmpty(nickname) ? "" : nickname));
        mShareModule.setContent("斗鱼直播，好看又好聊，分享TA的名片给你，快来聊聊吧。");
        // The image URL and link are stored as given and may be null.
        mShareModule.setImageUrl(picUrl);
        mShareModule.setUrl(url);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel only dismisses; its id matches none of the share ids below, so no share runs for
        // it.
        if (id == R.id.tv_share_cancel) {
            dismiss();
        }

        // Each share row passes its own platform key string to performShare and then closes the
        // dialog; the ids of other views do nothing here.
        if (mShareModule != null) {
            if (id == R.id.rl_share_weixin) {
                mShareModule.performShare("WEIXIN");
                dismiss();
            } else if (id == R.id.rl_share_friends) {
                mShareModule.performShare("WEIXIN_CIRCLE");
                dismiss();
            } else if (id == R.id.rl_share_weibo) {
                mShareModule.performShare("SINA");
                dismiss();
            } else if (id == R.id.rl_share_qq) {
                mShareModule.performShare("QQ");
                dismiss();
            }
        }


    }
}
