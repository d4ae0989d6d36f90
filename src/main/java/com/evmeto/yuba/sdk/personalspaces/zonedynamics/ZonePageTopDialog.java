/*
 * Bottom-anchored action dialog with three buttons: a pin toggle, delete and cancel. initView runs
 * once from onCreate and labels the pin button from type. setType must therefore be called before
 * the dialog is first shown; later calls do not change the text. Clicks pass 0 for cancel, 1 for
 * the pin toggle and 2 for delete to a listener that must already be set. Releasing any key while
 * showing cancels the dialog.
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

class ZonePageTopDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;
    // 置顶状态：1或10为已置顶，0或20为未置顶
    private int type;

    private SettingDialogItemClickListener settingDialogItemClickListener;

    ZonePageTopDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Read only when the view is built, so this has no visible effect once the dialog has been
     * created.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initParams();

        initView();

    }

    private void initView() {
        LinearLayout rootView = (LinearLayout) View.inflate(mContext, R.layout.yb_zone_top_dialog, null);

        TextView personalSpaceTop = (TextView) rootView.findViewById(R.id.tv_zone_top);
        TextView personalSpaceDel = (TextView) rootView.findViewById(R.id.tv_zone_del);
        TextView personalSpaceCancel = (TextView) rootView.findViewById(R.id.tv_zone_cancel);
        // Types other than 0, 1, 10 and 20, including a type never set, which stays 0, take the
        // "置顶" label or the layout's default text.
        if (type == 1 || type == 10) {
            //已经置顶
            personalSpaceTop.setText("取消置顶");
        } else if (type == 0 || type == 20) {
            //未置顶
            personalSpaceTop.setText("置顶");
        }
        personalSpaceTop.setOnClickListener(this);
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
        // The pin toggle reports 1 whether it pins or unpins; the listener must read the current
        // state itself to tell which.
        if (v.getId() == R.id.tv_zone_cancel) {     // 取消
            settingDialogItemClickListener.onSettingDialogItemClick(0);
        } else if (v.getId() == R.id.tv_zone_top) { // 置顶动态
            settingDialogItemClickListener.onSettingDialogItemClick(1);
        } else if (v.getId() == R.id.tv_zone_del) { // 删除
            settingDialogItemClickListener.onSettingDialogItemClick(2);
        }
    }

    void setOnSettingDialogItemClickListener(SettingDialogItemClickListener onSettingDialogItemClickListener) {
        this.settingDialogItemClickListener = onSettingDialogItemClickListener;
    }

    interface SettingDialogItemClickListener {
        void onSettingDialogItemClick(int i);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key release while showing, back included, cancels the dialog and consumes the
        // event; other events fall through to the default handling.
        if (isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            cancel();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
