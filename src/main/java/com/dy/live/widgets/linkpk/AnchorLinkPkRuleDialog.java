/*
 * Shows a centred rule dialog before an anchor PK, with a close icon, a "don't notify" toggle row
 * and a start button. Start dismisses the dialog, saves the no-notify choice under a preference
 * key, then tells the delegate. shouldNotifyRule reads the same key so callers can skip the
 * dialog.
 */
package com.dy.live.widgets.linkpk;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;

import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DisPlayUtil;

/**
 * desc   : 主播PK规则说明
 *
 */
public class AnchorLinkPkRuleDialog extends Dialog implements View.OnClickListener {
    /**
     * Static so shouldNotifyRule can read the preference without creating a dialog.
     */
    private static SpHelper spHelper = new SpHelper();
    private AnchorLinkPkRuleDelegate delegate;
    private Activity activity;
    private RadioButton noNotifyRadio;

    public AnchorLinkPkRuleDialog(Activity context) {
        this(context, R.style.MyDialogStyle);
    }

    public AnchorLinkPkRuleDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
        initView();
    }

    public void setDelegate(AnchorLinkPkRuleDelegate delegate) {
        this.delegate = delegate;
    }

    public static boolean shouldNotifyRule() {
        // The key is written only by the start button with the toggle checked, so this returns
        // false only after that has happened once.
        return !spHelper.getBoolean("anchor_pk_rule_no_notify");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing does not call the delegate, so the PK is not started.
            case R.id.imgv_close:
                dismiss();
                break;
            case R.id.lly_no_notify:
                // The row toggles the radio by hand because tapping a checked RadioButton does not
                // uncheck it.
                noNotifyRadio.setChecked(!noNotifyRadio.isChecked());
                break;
            case R.id.btn_start_pk:
                dismiss();
                // Only true is ever saved, so unchecking later never clears an earlier choice.
                if (noNotifyRadio.isChecked()) {
                    spHelper.putBoolean2("anchor_pk_rule_no_notify", true);
                }
                if (delegate != null) {
                    delegate.onStartPk();
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.view_link_pk_pk_rule, null);
        root.findViewById(R.id.imgv_close).setOnClickListener(this);
        root.findViewById(R.id.btn_start_pk).setOnClickListener(this);
        root.findViewById(R.id.lly_no_notify).setOnClickListener(this);
        noNotifyRadio = (RadioButton) root.findViewById(R.id.rb_no_notify);
        // Outside taps do not dismiss, so the dialog closes only through the close icon or the
        // start button.
        setCanceledOnTouchOutside(false);
        getWindow().setContentView(root, createLayoutParams());
    }

    /**
     * Also sets the window gravity as a side effect. Width is the screen width minus 70dp and
     * height is a fixed 390dp. On a 1080px screen at density 3 that is about 870 by 1170 px.
     */
    private ViewGroup.LayoutParams createLayoutParams() {
        getWindow().setGravity(Gravity.CENTER);
        int screenWidth = DisPlayUtil.getScreenWidth(activity);
        int margin = DisPlayUtil.dip2px(getContext(), 70);
        int dialogWidth = screenWidth - margin;
        int dialogHeight = DisPlayUtil.dip2px(getContext(), 390);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        return lp;
    }

    /**
     * Replaces the fixed size from initView with full width and content height.
     */
    public void setFullScreenWidth() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    public interface AnchorLinkPkRuleDelegate {
        void onStartPk();
    }
}
