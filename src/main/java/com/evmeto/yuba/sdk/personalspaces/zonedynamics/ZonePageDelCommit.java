/*
 * Bottom-anchored delete confirmation dialog. onCreate first sets up the window (animation, bottom
 * gravity, full width) and then inflates the layout. It fills in an optional message and routes
 * the delete and cancel buttons to onClick, which passes 1 or 0 to the listener. onClick calls the
 * listener with no null check, so setOnSettingDialogItemClickListener must run before the user can
 * tap. Releasing any key while the dialog is showing cancels it.
 */
package com.evmeto.yuba.sdk.personalspaces.zonedynamics;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;

public class ZonePageDelCommit extends AlertDialog implements View.OnClickListener {

    private Context mContext;
    private TextView mContent;
    /**
     * "0" means the layout's own text is kept, so a title that is literally "0" also leaves the
     * default message.
     */
    private String mTitle = "0";

    private SettingDialogItemClickListener settingDialogItemClickListener;

    public ZonePageDelCommit(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public ZonePageDelCommit(Context context, int theme, String title) {
        super(context, theme);
        this.mContext = context;
        this.mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initParams();

        initView();

    }

    private void initView() {
        LinearLayout rootView = (LinearLayout) View.inflate(mContext, R.layout.yb_zone_del_dialog, null);

        TextView personalSpaceDel = (TextView) rootView.findViewById(R.id.tv_zone_del);
        mContent = (TextView) rootView.findViewById(R.id.content);
        // Replaces the layout's default message only when a title other than "0" was given.
        if(!mTitle.equals("0")){
            mContent.setText(mTitle);
        }
        TextView personalSpaceCancel = (TextView) rootView.findViewById(R.id.tv_zone_cancel);

        personalSpaceDel.setOnClickListener(this);
        personalSpaceCancel.setOnClickListener(this);

        setContentView(rootView);
    }

    private void initParams() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.SettingDialogAnim); // 设置弹窗进出的动画效果
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM); // 底部显示
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 屏幕宽度
        window.setTitle("");
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Cancel passes 0 and delete passes 1. Neither branch dismisses the dialog, so closing it
        // is left to the listener.
        if (v.getId() == R.id.tv_zone_cancel) {     // 取消
            settingDialogItemClickListener.onSettingDialogItemClick(0);
        } else if (v.getId() == R.id.tv_zone_del) { // 删除动态
            settingDialogItemClickListener.onSettingDialogItemClick(1);
        }
    }

    public void setOnSettingDialogItemClickListener(SettingDialogItemClickListener onSettingDialogItemClickListener) {
        this.settingDialogItemClickListener = onSettingDialogItemClickListener;
    }

    public interface SettingDialogItemClickListener {
        public void onSettingDialogItemClick(int i);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key release while showing, including back, cancels the dialog and consumes the
        // event. Only key presses and events while not showing reach the default handling.
        if (isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            cancel();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
