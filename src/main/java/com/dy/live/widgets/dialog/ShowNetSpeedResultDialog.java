/*
 * Shows the streamer's measured upload speed in a dialog. newInstance stores the raw speed message
 * in the arguments and onCreate reads it back. bindViews then parses the number, formats it as a
 * size, and switches to a single-button warning look when the speed is low.
 */
package com.dy.live.widgets.dialog;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import tv.douyu.base.SoraApplication;

@SuppressLint("ValidFragment")
/**
 *提示主播网络情况
 */
public class ShowNetSpeedResultDialog extends BaseFragmentDialog {

    /**
     * The raw message is expected to start with SPEED_PREFIX_PATTERN; bindViews strips that prefix
     * and every "/" so only the number is left.
     */
    private static final String KEY_NET_SPEED_INFO = "net_speed_info";
    private static final String SPEED_PREFIX_PATTERN = "type@=up_average/speed@=";
    private String speedInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_show_net_speed;
    }

    public static ILiveDialog newInstance(String netSpeedInfo) {
        ShowNetSpeedResultDialog fragment = new ShowNetSpeedResultDialog();
        Bundle args = new Bundle();
        args.putString(KEY_NET_SPEED_INFO, netSpeedInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Build the dialog through newInstance, the only shown code that puts this argument in
        // place.
        speedInfo = getArguments().getString(KEY_NET_SPEED_INFO);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Example: "type@=up_average/speed@=204800/" becomes "204800" and parses to 204800.0. Text
        // that is still not numeric after stripping makes parseFloat throw NumberFormatException.
        float netSpeed = Float.parseFloat(speedInfo.replace(SPEED_PREFIX_PATTERN, "").replace("/", ""));
        // The float is truncated to a long byte count before formatting; Formatter picks the unit
        // from the value.
        String currentNetSpeed = Formatter.formatFileSize(getActivity(), (long)netSpeed);
        ((TextView) contentView.findViewById(R.id.current_net_speed_textview)).setText(currentNetSpeed);
        TextView netStateHintTextView = (TextView)contentView.findViewById(R.id.good_state_tips_textview);
        // The threshold is 100 * 1024 = 102400: 51200 takes this branch, 204800 keeps the default
        // layout. Here the confirm button and divider are hidden and the cancel button gets the
        // single-button background so it stands alone.
        if (netSpeed < 100 * 1024) {
            netStateHintTextView.setText("");
            netStateHintTextView.setTextColor(SoraApplication.getInstance().getResources().getColor(R.color.warning_red));
            confirmButton.setVisibility(View.GONE);
            contentView.findViewById(R.id.divider_view).setVisibility(View.GONE);
            cancelButton.setBackgroundResource(R.drawable.selector_dialog_bg_single_btn);
        }
    }

}
