/*
 * Forced-offline notice with a back action and a re-login action, both reported through
 * OnLoginDialogListener. showDialog shows it once and fills the offline description with the
 * formatted time. Taps and the back key go to the listener; this dialog never closes itself.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

public class LoginDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;
    private TextView mBack;
    private TextView mReLoad;
    private OnLoginDialogListener mOnLoginDialogListener;
    private TextView mOfflineDesc;

    public LoginDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public LoginDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
        initListener();
    }

    /**
     * Outside touches do not close it, so the user has to act through the two buttons or the back
     * key.
     */
    private void initParams() {
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.im_dialog_login, null);
        mBack = (TextView) view.findViewById(R.id.tv_login_back);
        mReLoad = (TextView) view.findViewById(R.id.tv_re_login);
        mOfflineDesc = (TextView) view.findViewById(R.id.tv_force_offline);
        setContentView(view);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mReLoad.setOnClickListener(this);
        // Handles back key events with no repeat while the dialog is showing: it hides the
        // keyboard and reports onBack, and returning true stops the dialog's default cancel. Other
        // keys return false and keep default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean b = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isShowing()) {
                    Util.hideSoftInput(getWindow().getDecorView());
                    mOnLoginDialogListener.onBack();
                    b = true;
                }
                return b;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, both buttons do nothing.
        if (mOnLoginDialogListener != null) {
            if (id == R.id.tv_re_login) {
                mOnLoginDialogListener.onReLogin();
            } else if (id == R.id.tv_login_back) {
                Util.hideSoftInput(getWindow().getDecorView());
                mOnLoginDialogListener.onBack();
            }
        }
    }

    /**
     * Does nothing while already showing. The description is set after show() because onCreate
     * creates mOfflineDesc; the time goes through Util.formatTime into the string resource's
     * format. Exceptions from showing or formatting are caught and ignored.
     */
    public void showDialog(long time) {
        try {
            if (!isShowing()) {
                show();
                if (null != mOfflineDesc) {
                    mOfflineDesc.setText(String.format(mContext.getString(R.string.im_force_offline_desc), Util.formatTime(time)));
                }
            }
        } catch (Exception e) {
        }
    }

    public void setOnLoginDialogListener(OnLoginDialogListener onLoginDialogListener) {
        mOnLoginDialogListener = onLoginDialogListener;
    }

    public interface OnLoginDialogListener {
        void onReLogin();

        void onBack();
    }
}
