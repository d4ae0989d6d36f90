/*
 * Fixed-size centered dialog that shows the loading layout. onCreate sizes the window with
 * Util.dip2px (168 by 120), turns off dismissal by outside touch, then sets the inflated layout as
 * content.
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

import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

public class LoadingDialog extends AlertDialog {

    private Context mContext;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public LoadingDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
    }

    private void initParams() {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attrs.width = (int) Util.dip2px(mContext, 168);
        attrs.height = (int) Util.dip2px(mContext, 120);
        window.setAttributes(attrs);
        // Only outside touches are blocked; the back key still cancels unless the cancelable
        // constructor argument was false.
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        setContentView(View.inflate(mContext, R.layout.im_dialog_loading, null));
    }
}
