/*
 * Binds two seek bars (eye and face), their labels, a reset button and an on/off switch to
 * in-memory eye and face values and an enabled flag, and forwards changes to a
 * BeautyOptionChangeListener. Stored values are read from AppConfigManager on construction and
 * written back only by saveSettings or saveSystemValue. Each listener call is skipped while the
 * context is a RecorderCameraPortraitActivity with link-mic active, though the fields still follow
 * the sliders. The slider callbacks do not check fromUser, so loading and resetting also reach
 * onRangeChanged through them.
 */
package com.dy.live.module.beauty;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.common.AppConfigManager;
import com.dy.live.fragment.BaseBeautyOptionsFragment;
import com.dy.live.utils.CommonUtils;
import com.dy.live.widgets.ShSwitchView;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;

public class BeautyShapeView {

    private AppConfigManager config = AppConfigManager.getInstance();
    private BaseBeautyOptionsFragment.BeautyOptionChangeListener listener;

    private TextView resetBtn;
    private ShSwitchView beautySwitch;
    private TextView txtEyeTxt;
    private TextView txtFaceTxt;

    private SeekBar seekBarEye;
    private SeekBar seekBarFace;

    private boolean enable;
    private int valueEye;
    private int valueFace;
    /**
     * Used only to test for a RecorderCameraPortraitActivity with link-mic active; any other
     * context never suppresses callbacks.
     */
    private Context context;

    public BeautyShapeView(Context context, View rootView, final BaseBeautyOptionsFragment.BeautyOptionChangeListener listener) {
        this.context = context;
        this.listener = listener;
        seekBarEye = (SeekBar) rootView.findViewById(R.id.seekBarBeautyShapeEye);
        seekBarEye.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress lands here too. Both current values are sent, e.g.
                // moving eye to 25 while face is 10 gives onRangeChanged(25, 10).
                valueEye = seekBarEye.getProgress();
                if (listener != null && !isWhenLinkMicThenSkipCallback()) {
                    listener.onRangeChanged(valueEye, valueFace);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarFace = (SeekBar) rootView.findViewById(R.id.seekBarBeautyShapeFace);
        seekBarFace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueFace = seekBarFace.getProgress();
                if (listener != null && !isWhenLinkMicThenSkipCallback()) {
                    listener.onRangeChanged(valueEye, valueFace);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        beautySwitch = (ShSwitchView) rootView.findViewById(R.id.checkboxBeautyShape);
        beautySwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                // enable is stored first, so a later save persists the new state even when the
                // link-mic check returns early; in that case the restyle and tracking dot below do
                // not run.
                enable = on;
                if (listener != null) {
                    if (isWhenLinkMicThenSkipCallback()) {
                        return;
                    }
                    listener.onSpecialToggled(enable, valueEye, valueFace);
                }
                // With a null listener the link-mic check is never reached, so the UI update and
                // tracking still run.
                MasterLog.f("faceye", "[click toggletButton] current toggle = " + enable);
                switchBeautyShapeUI(enable);

                // The tracking event name depends on isBackToHome; the payload is stat set to 1 or
                // 0 either way.
                Map<String, String> map = new HashMap<>();
                map.put("stat", enable ? "1" : "0");
                if (SoraApplication.getInstance().isBackToHome) {
                    PointManager.getInstance().sendDotWithRid("click_pbeauty_feature_onsetting|page_live_anchor", DotUtil.mapToJson(map));
                } else {
                    PointManager.getInstance().sendDotWithRid("click_live_ptype_beauty_feature_onsetting|page_pliveset", DotUtil.mapToJson(map));
                }
            }
        });
        resetBtn = (TextView) rootView.findViewById(R.id.beautyShapeReset);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBeautyShapeValue();
            }
        });

        txtEyeTxt = (TextView) rootView.findViewById(R.id.txtEye);
        txtFaceTxt = (TextView) rootView.findViewById(R.id.txtFace);

        loadSystemValue();
    }

    /**
     * The same enabled or disabled styling as in the face view, applied to two labels, two sliders
     * and the reset button; disabling also makes reset unclickable.
     */
    private void switchBeautyShapeUI(boolean isEnable) {
        MasterLog.f("faceye", "[switchBeautyShapeUI] isEnable = " + isEnable);
        beautySwitch.setOn(isEnable);
        int color = isEnable ? CommonUtils.getColorById(com.evmeto.bridge.R.color.white) : CommonUtils.getColorById(R.color.disable_color);
        int resetBtnBgResId = isEnable ? R.drawable.bg_beauty_reset : R.drawable.bg_beauty_reset_disable;

        txtEyeTxt.setTextColor(color);
        txtFaceTxt.setTextColor(color);

        seekBarEye.setFocusable(isEnable);
        seekBarEye.setEnabled(isEnable);
        seekBarEye.setClickable(isEnable);
        seekBarEye.setProgressDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarEye.setIndeterminateDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarEye.setThumb(isEnable ? CommonUtils.getDrawableById(R.drawable.seekbar_thumb) : CommonUtils.getDrawableById(R.drawable.seekbar_thumb_disable));

        seekBarFace.setFocusable(isEnable);
        seekBarFace.setEnabled(isEnable);
        seekBarFace.setClickable(isEnable);
        seekBarFace.setProgressDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarFace.setIndeterminateDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarFace.setThumb(isEnable ? CommonUtils.getDrawableById(R.drawable.seekbar_thumb) : CommonUtils.getDrawableById(R.drawable.seekbar_thumb_disable));


        resetBtn.setTextColor(color);
        resetBtn.setClickable(isEnable);
        resetBtn.setBackgroundResource(resetBtnBgResId);
    }

    /**
     * True only when the context is a RecorderCameraPortraitActivity and its isLinkMicActive
     * returns true.
     */
    private boolean isWhenLinkMicThenSkipCallback() {
        return (context instanceof RecorderCameraPortraitActivity) && ((RecorderCameraPortraitActivity) context).isLinkMicActive();
    }

    /**
     * Both values are assigned before either setProgress, so the progress callbacks those calls
     * fire report the loaded pair, and onSpecialToggled then sends the toggle with the same pair.
     */
    private void loadSystemValue() {
        enable = config.isBeautyShapeToggle();
        switchBeautyShapeUI(enable);
        valueEye = config.getBeautyBigEye();
        valueFace = config.getBeautyThinFace();
        seekBarEye.setProgress(valueEye);
        seekBarFace.setProgress(valueFace);
        MasterLog.f("faceye", "[initBeautyShapeValue]" +
                "toggle = "+enable +"" +
                "\neye = " + valueEye +
                "\nface =" + valueFace);
        if (listener != null && !isWhenLinkMicThenSkipCallback()) {
            listener.onSpecialToggled(enable, valueEye, valueFace);
        }
    }


    /**
     * Zeroes both values and leaves the switch alone. Because valueFace is already 0 when the eye
     * bar moves, the callbacks that setProgress triggers and the explicit call below all report
     * (0, 0), so the listener can receive that pair up to three times.
     */
    private void resetBeautyShapeValue() {
        MasterLog.f("qqq", "resetBeautyShapeValue");
        valueEye = 0;
        valueFace = 0;
        seekBarEye.setProgress(valueEye);
        MasterLog.f("qqq", "mSeekBarEye.setProgress(valueEye);" + valueEye);
        seekBarFace.setProgress(valueFace);
        MasterLog.f("qqq", "mSeekBarFace.setProgress(valueFace);" + valueFace);
        if (listener != null && !isWhenLinkMicThenSkipCallback()) {
            listener.onRangeChanged(valueEye, valueFace);
        }
    }

    /**
     * Persists the toggle and both values; unlike the face view it takes no flag and never fires
     * onSettingsSaved.
     */
    public void saveSettings() {
        saveSystemValue();
    }

    public void saveSystemValue() {
        config.setBeautyShapeToggle(enable);
        config.setBeautyBigEye(valueEye);
        config.setBeautyThinFace(valueFace);
        MasterLog.f("faceye", "[saveBeautyShapeValue]" +
                " isBeautyToggleOn = "+enable +
                "\neye = " + valueEye +
                "\nface = " + valueFace);

    }

}
