/*
 * Shows a centered dialog with a cancel button and a resend button, and reports a resend to an
 * OnResendDialogListener given at construction. onCreate sets up the window, inflates the layout
 * and then wires the clicks, so the button fields exist only after the dialog is first shown.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

public class ReSendDialog extends AlertDialog implements View.OnClickListener {
    private Context mContext;

    private TextView mCancel;
    private TextView mReSend;

    /**
     * Only the constructor that takes a listener sets this; with the other constructors it stays
     * null.
     */
    private OnResendDialogListener mOnResendDialogListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
        initListener();
    }

    public ReSendDialog(Context context, @StyleRes int themeResId, OnResendDialogListener listener) {
        super(context, themeResId);
        mContext = context;
        mOnResendDialogListener = listener;
    }

    public ReSendDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public ReSendDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public ReSendDialog(Context context) {
        super(context);
        mContext = context;
    }

    private void initParams() {
        // A touch outside cancels the dialog, which closes it without calling the listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.dimAmount = 0.4f;
        // The width is Util.dip2px applied to 300, cast to int; the other window attributes keep
        // their existing values.
        params.width = (int) Util.dip2px(getContext(), 300f);
        window.setAttributes(params);
    }

    private void initView() {
        View mView = View.inflate(mContext, R.layout.im_dialog_resend, null);
        mCancel = (TextView) mView.findViewById(R.id.tv_resend_cancel);
        mReSend = (TextView) mView.findViewById(R.id.tv_resend);
        setContentView(mView);
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mReSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Neither button does anything while no listener is set; the resend button calls onResend
        // before it dismisses.
        if (mOnResendDialogListener != null) {
            if (id == R.id.tv_resend) {
                mOnResendDialogListener.onResend();
                dismiss();
            } else if (id == R.id.tv_resend_cancel) {
               dismiss();
            }
        }
    }

    /**
     * The caller implements this to run the resend once the user confirms.
     */
    public interface OnResendDialogListener {
        void onResend();
    }
}
