/*
 * Shows a fixed-size tip dialog whose size comes from dimension resources and which closes through
 * its close button or the back key.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 连麦首次切换窗口的提示弹窗
 */
public class LinkMicFirstSwitchWindowDialog extends Dialog {

    public LinkMicFirstSwitchWindowDialog(Context context) {
        this(context, R.style.MyDialogVipInfoStyle);
    }

    public LinkMicFirstSwitchWindowDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_linkmic_first_switch_window, null);
        rootView.findViewById(R.id.bt_close_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Outside touches are ignored, but the back key still cancels because cancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
        setContentView(rootView, createLayoutParams());
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        // The pixel sizes come from dimension resources, which are already scaled for screen
        // density.
        return new ViewGroup.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.linkmic_first_switch_window_dialog_width),
                getContext().getResources().getDimensionPixelSize(R.dimen.linkmic_first_switch_window_dialog_height));
    }

}
