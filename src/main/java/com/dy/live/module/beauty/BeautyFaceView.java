/*
 * Binds four seek bars, their labels, a reset button and an on/off switch found in a given root
 * view to four in-memory beauty values (valueR, valueG, valueB, valueA) and an enabled flag, and
 * forwards changes to a BeautyOptionChangeListener. On construction the stored flag and values are
 * read from AppConfigManager, with MagicFilterParam defaults as fallbacks, and the listener
 * receives the values as a four-element array in R, G, B, A order. User drags, the reset button
 * and the switch update the fields and notify the listener, while the config is only written when
 * saveSettings or saveSystemValue is called. Toggling the switch also greys out or restores the
 * controls and sends a tracking dot.
 */
package com.dy.live.module.beauty;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.common.AppConfigManager;
import com.dy.live.fragment.BaseBeautyOptionsFragment;
import com.dy.live.utils.CommonUtils;
import com.dy.live.widgets.ShSwitchView;

import java.util.HashMap;
import java.util.Map;

import live.gl.magic.MagicFilterParam;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;

/**
 * One instance serves as the listener for all four seek bars and tells them apart by view id in
 * onProgressChanged.
 */
public class BeautyFaceView implements SeekBar.OnSeekBarChangeListener {

    private AppConfigManager config;

    private TextView txtRTxt;
    private TextView txtGTxt;
    private TextView txtBTxt;
    private TextView txtATxt;

    private TextView resetBtn;
    private ShSwitchView beautySwitch;

    private SeekBar seekBarR;
    private SeekBar seekBarG;
    private SeekBar seekBarB;
    private SeekBar seekBarA;

    protected BaseBeautyOptionsFragment.BeautyOptionChangeListener listener;

    /**
     * In-memory copy of the switch state and slider values; config only changes when
     * saveSystemValue copies these fields out.
     */
    private boolean enable;
    private int valueR;
    private int valueG;
    private int valueB;
    private int valueA;

    public BeautyFaceView(View rootView, BaseBeautyOptionsFragment.BeautyOptionChangeListener listener) {
        config = AppConfigManager.getInstance();
        txtRTxt = (TextView) rootView.findViewById(R.id.txtR);
        txtGTxt = (TextView) rootView.findViewById(R.id.txtG);
        txtBTxt = (TextView) rootView.findViewById(R.id.txtB);
        txtATxt = (TextView) rootView.findViewById(R.id.txtA);

        seekBarR = (SeekBar) rootView.findViewById(R.id.seekBarBeautyR);
        seekBarG = (SeekBar) rootView.findViewById(R.id.seekBarBeautyG);
        seekBarB = (SeekBar) rootView.findViewById(R.id.seekBarBeautyB);
        seekBarA = (SeekBar) rootView.findViewById(R.id.seekBarBeautyA);
        seekBarR.setOnSeekBarChangeListener(this);
        seekBarG.setOnSeekBarChangeListener(this);
        seekBarB.setOnSeekBarChangeListener(this);
        seekBarA.setOnSeekBarChangeListener(this);

        resetBtn = (TextView) rootView.findViewById(R.id.beautyReset);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        beautySwitch = (ShSwitchView) rootView.findViewById(R.id.checkboxBeauty);
        beautySwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                // The flag is stored before notifying, so the listener and any later save see the
                // same state; the current four values go along in R, G, B, A order.
                enable = on;
                if (BeautyFaceView.this.listener != null) {
                    BeautyFaceView.this.listener.onBeautySwitchChanged(enable, new int[]{valueR, valueG, valueB, valueA});
                }
                // resetTxt sets the switch to the same state again, then restyles the labels,
                // sliders and reset button.
                resetTxt(enable);

                Map<String, String> map = new HashMap<>();
                map.put("stat", enable ? "1" : "0");
                // Only the tracking event name depends on SoraApplication's isBackToHome flag; the
                // payload is the same map with stat set to 1 or 0.
                if (SoraApplication.getInstance().isBackToHome) {
                    PointManager.getInstance().sendDotWithRid("click_pbeauty_skin_onsetting|page_live_anchor", DotUtil.mapToJson(map));
                } else {
                    PointManager.getInstance().sendDotWithRid("click_live_ptype_beauty_skin_onsetting|page_pliveset", DotUtil.mapToJson(map));
                }
            }
        });

        // Assigned before loadSystemValue so the stored values loaded there reach the listener;
        // the switch callback above reads this field, not the constructor parameter.
        this.listener = listener;
        loadSystemValue();
    }

    /**
     * Applies the enabled or disabled look to every control: white or disable_color text, normal
     * or disabled progress and thumb drawables, focus, enabled and clickable flags on each slider,
     * and clickability and background on the reset button. Each bar gets its own freshly fetched
     * drawables.
     */
    private void resetTxt(boolean isEnable) {
        beautySwitch.setOn(isEnable);
        int color = isEnable ? CommonUtils.getColorById(com.evmeto.bridge.R.color.white) : CommonUtils.getColorById(R.color.disable_color);
        int resetBtnBgResId = isEnable ? R.drawable.bg_beauty_reset : R.drawable.bg_beauty_reset_disable;

        txtRTxt.setTextColor(color);
        txtGTxt.setTextColor(color);
        txtBTxt.setTextColor(color);
        txtATxt.setTextColor(color);

        seekBarR.setFocusable(isEnable);
        seekBarR.setEnabled(isEnable);
        seekBarR.setClickable(isEnable);
        seekBarR.setProgressDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarR.setIndeterminateDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarR.setThumb(isEnable ? CommonUtils.getDrawableById(R.drawable.seekbar_thumb) : CommonUtils.getDrawableById(R.drawable.seekbar_thumb_disable));

        seekBarG.setFocusable(isEnable);
        seekBarG.setEnabled(isEnable);
        seekBarG.setClickable(isEnable);
        seekBarG.setProgressDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarG.setIndeterminateDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarG.setThumb(isEnable ? CommonUtils.getDrawableById(R.drawable.seekbar_thumb) : CommonUtils.getDrawableById(R.drawable.seekbar_thumb_disable));

        seekBarB.setFocusable(isEnable);
        seekBarB.setEnabled(isEnable);
        seekBarB.setClickable(isEnable);
        seekBarB.setProgressDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarB.setIndeterminateDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarB.setThumb(isEnable ? CommonUtils.getDrawableById(R.drawable.seekbar_thumb) : CommonUtils.getDrawableById(R.drawable.seekbar_thumb_disable));

        seekBarA.setFocusable(isEnable);
        seekBarA.setEnabled(isEnable);
        seekBarA.setClickable(isEnable);
        seekBarA.setProgressDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarA.setIndeterminateDrawable(isEnable ? CommonUtils.getDrawableById(R.drawable.progress_horizontal) : CommonUtils.getDrawableById(R.drawable.progress_horizontal_disable));
        seekBarA.setThumb(isEnable ? CommonUtils.getDrawableById(R.drawable.seekbar_thumb) : CommonUtils.getDrawableById(R.drawable.seekbar_thumb_disable));

        resetBtn.setTextColor(color);
        resetBtn.setClickable(isEnable);
        resetBtn.setBackgroundResource(resetBtnBgResId);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled; the setProgress calls in loadSystemValue and reset arrive
        // with fromUser false, which is why those methods notify the listener themselves.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarBeautyR:
                case R.id.seekBarBeautyG:
                case R.id.seekBarBeautyB:
                case R.id.seekBarBeautyA:
                    // All four ids lead to the same re-read of every slider, so one drag sends the
                    // full array, e.g. dragging G to 60 while R, B and A sit at 30, 40 and 50
                    // sends [30, 60, 40, 50].
                    getBeautyValue();
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    
    /**
     * Each config getter takes the matching MagicFilterParam default as its fallback. Only the
     * values are reported to the listener here, not the switch state.
     */
    private void loadSystemValue() {
        // 恢复美颜开关是否启用的状态
        enable = config.isBeautyToggle();
        resetTxt(enable);
        // 初始化美颜的值
        valueR = config.getBeautyRNew(MagicFilterParam.getDefaultR());
        valueG = config.getBeautyGNew(MagicFilterParam.getDefaultG());
        valueB = config.getBeautyBNew(MagicFilterParam.getDefaultB());
        valueA = config.getBeautyANew(MagicFilterParam.getDefaultA());
        seekBarR.setProgress(valueR);
        seekBarG.setProgress(valueG);
        seekBarB.setProgress(valueB);
        seekBarA.setProgress(valueA);
        if (listener != null) {
            listener.onBeautyValuesChanged(new int[]{valueR, valueG, valueB, valueA});
        }
    }


    /**
     * Copies the progress of all four bars, so the fields follow every slider and not just the one
     * that moved.
     */
    private void getBeautyValue() {
        valueR = seekBarR.getProgress();
        valueG = seekBarG.getProgress();
        valueB = seekBarB.getProgress();
        valueA = seekBarA.getProgress();
        if (listener != null) {
            listener.onBeautyValuesChanged(new int[]{valueR, valueG, valueB, valueA});
        }
    }

    /**
     * Turns the switch on and restores all four defaults in memory and on the sliders, then sends
     * the default array; nothing is persisted until a save.
     */
    private void reset() {
        enable = true;
        valueR = MagicFilterParam.getDefaultR();
        valueG = MagicFilterParam.getDefaultG();
        valueB = MagicFilterParam.getDefaultB();
        valueA = MagicFilterParam.getDefaultA();
        beautySwitch.setOn(true);
        seekBarR.setProgress(valueR);
        seekBarG.setProgress(valueG);
        seekBarB.setProgress(valueB);
        seekBarA.setProgress(valueA);
        if (listener != null) {
            listener.onBeautyValuesChanged(new int[]{valueR, valueG, valueB, valueA});
        }
    }

    /**
     * Persists the in-memory state; isNeedToTakePhoto only decides whether onSettingsSaved fires
     * afterwards.
     */
    public void saveSettings(boolean isNeedToTakePhoto) {
        saveSystemValue(isNeedToTakePhoto);
    }

    public void saveSystemValue(boolean isNeedToTakePhoto){
        config.setBeautyToggle(enable);
        config.setBeautyRNew(valueR);
        config.setBeautyGNew(valueG);
        config.setBeautyBNew(valueB);
        config.setBeautyANew(valueA);
        // Runs after all five config writes, and only when the caller asks for it and a listener
        // exists.
        if (isNeedToTakePhoto && listener!=null){
            listener.onSettingsSaved();
        }
    }
}
