/*
 * Shows a fixed 290 by 250 dp failure notice, built in the constructor, whose single confirm
 * button just dismisses it.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * 首充6元 窗口失败窗口
 */

public class FirstRechargeErrDialog extends Dialog implements View.OnClickListener {

    public FirstRechargeErrDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public FirstRechargeErrDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_first_recharg_err_rmb6, null);
        View confirmBtn = view.findViewById(R.id.first_6rmb_confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Explicit layout params, with both sizes in dp converted by DisPlayUtil.dip2px, size the
        // card rather than the inflated root's own params.
        getWindow().setContentView(view, createLayoutParams());
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(DisPlayUtil.dip2px(getContext(), 290.0F), DisPlayUtil.dip2px(getContext(), 250.0F));
    }

    @Override
    public void onClick(View v) {

    }


}
