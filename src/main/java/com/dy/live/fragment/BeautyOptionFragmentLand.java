/*
 * Implements the beauty panel on layout_beauty_settings2, backed by AppConfigManager and
 * MagicFilterParam defaults. It loads the stored switch state and values into the controls, resets
 * the controls to the MagicFilterParam defaults, and writes the current fields back to the config
 * when saveSettings runs.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;

import live.gl.magic.MagicFilterParam;

public class BeautyOptionFragmentLand extends BaseBeautyOptionsFragment {

    /**
     * The arguments bundle is empty, and none of the methods below read any arguments.
     */
    public static BaseBeautyOptionsFragment newInstance() {
        BaseBeautyOptionsFragment fragment = new BeautyOptionFragmentLand();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_beauty_settings2;
    }

    @Override
    protected void loadSettings() {
        // The switch state is applied first so the controls are styled correctly before their
        // values are set.
        beautyEnabled = configManager.isBeautyToggle();
        applyEnabledState(beautyEnabled);

        // Each getter is passed the matching MagicFilterParam default.
        valueR = configManager.getBeautyR(MagicFilterParam.getDefaultR());
        valueG = configManager.getBeautyG(MagicFilterParam.getDefaultG());
        valueB = configManager.getBeautyB(MagicFilterParam.getDefaultB());
        valueA = configManager.getBeautyA(MagicFilterParam.getDefaultA());

        seekBarR.setProgress(valueR);
        seekBarG.setProgress(valueG);
        seekBarB.setProgress(valueB);
        seekBarA.setProgress(valueA);

        // The setProgress calls above are not user changes, so the base class does not report
        // them, and the listener is notified here instead.
        if (changeListener != null) {
            changeListener.onBeautyValuesChanged(new int[]{valueR, valueG, valueB, valueA});
        }
    }

    @Override
    protected void resetToDefaults() {
        // Resetting changes only the fields and the controls. Nothing is written to the config
        // until saveSettings runs.
        beautyEnabled = true;

        valueR = MagicFilterParam.getDefaultR();
        valueG = MagicFilterParam.getDefaultG();
        valueB = MagicFilterParam.getDefaultB();
        valueA = MagicFilterParam.getDefaultA();

        beautySwitch.setOn(true);
        seekBarR.setProgress(valueR);
        seekBarG.setProgress(valueG);
        seekBarB.setProgress(valueB);
        seekBarA.setProgress(valueA);

        if (changeListener != null) {
            changeListener.onBeautyValuesChanged(new int[]{valueR, valueG, valueB, valueA});
        }
    }

    @Override
    protected void saveSettings() {
        configManager.setBeautyToggle(beautyEnabled);

        configManager.setBeautyR(valueR);
        configManager.setBeautyG(valueG);
        configManager.setBeautyB(valueB);
        configManager.setBeautyA(valueA);

        if (changeListener != null) {
            changeListener.onSettingsSaved();
        }
    }
}
