/*
 * Shows a dialog built from the yb_sdk_zone_alert layout with a title and two buttons, and
 * forwards a click on either button to one caller-supplied listener, which tells them apart by
 * view id.
 */
package com.evmeto.yuba.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.R;

/**
 * @describe: 自定义dialog
 */
public class SdkAlertDialog extends Dialog implements View.OnClickListener {
    LeaveMeetingDialogListener mlistener;

    /**
     * Custom title and button texts. They are applied only when all three are non-null; otherwise
     * the layout's own texts remain.
     */
    private String mTitle = null,
            mBtn1 = null,
            mBtn2 = null;

    public SdkAlertDialog(Context context, int themeResId, LeaveMeetingDialogListener listener) {
        super(context, themeResId);
        mlistener = listener;
    }

    public SdkAlertDialog(Context context, int themeResId, LeaveMeetingDialogListener listener, String title, String btn1, String btn2) {
        super(context, themeResId);
        mlistener = listener;
        mTitle = title;
        mBtn1 = btn1;
        mBtn2 = btn2;
    }

    /**
     * 定义接口,供外部设置监听用
     */
    public interface LeaveMeetingDialogListener {
        void onClick(View v);
    }

    @Override
    public void onClick(View v) {
        // Both buttons land here, so the listener passed to the constructor must be non-null by
        // the time a button is clicked.
        mlistener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_sdk_zone_alert);
        // The views are looked up here, so texts from the second constructor take effect when the
        // dialog is first created.
        initViews();
    }

    private void initViews() {
        TextView cancel = (TextView) findViewById(R.id.btn_cancel_send);
        cancel.setOnClickListener(this);
        TextView send = (TextView) findViewById(R.id.btn_submit_send);
        send.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.zone_alert_title);

        if (mTitle != null && mBtn1 != null && mBtn2 != null) {
            title.setText(mTitle);
            cancel.setText(mBtn1);
            send.setText(mBtn2);
        }
    }
}
