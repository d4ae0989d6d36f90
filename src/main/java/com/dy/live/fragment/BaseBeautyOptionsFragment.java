/*
 * Provides the shared base for a beauty settings panel with an on/off switch, four seek bars and a
 * reset button. Subclasses supply the layout id and the load, reset and save logic. onCreate gets
 * the AppConfigManager, onCreateView inflates getLayoutId(), and onViewCreated binds the views and
 * then calls loadSettings. When the user drags a bar, all four bars are read into the value fields
 * and reported through onBeautyValuesChanged. Toggling the switch stores the flag, notifies the
 * listener and restyles the controls, while a tap on reset calls resetToDefaults and a tap on the
 * blank area calls saveSettings.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dy.live.common.AppConfigManager;
import com.dy.live.module.beauty.filter.FilterItem;
import com.dy.live.module.beauty.paster.PasterItem;
import com.dy.live.widgets.ShSwitchView;

public abstract class BaseBeautyOptionsFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Of these methods, this class itself calls only onBeautySwitchChanged and
     * onBeautyValuesChanged. In both cases the values go in as an array in the order R, G, B, A.
     */
    public interface BeautyOptionChangeListener {
        void onRangeChanged(int bigEye, int thinFace);

        void onFilterSelected(FilterItem filterItem);

        void onPasterSelected(PasterItem pasterItem);

        void onSpecialToggled(boolean enable, int bigEye, int thinFace);

        void onBeautySwitchChanged(boolean enabled, int[] values);

        void onBeautyValuesChanged(int[] values);

        void onPanelShown();

        void onPanelHidden();

        void onFlagChanged(boolean enabled);

        void onSettingsSaved();
    }

    protected ShSwitchView beautySwitch;
    protected TextView labelR;
    protected SeekBar seekBarR;
    protected TextView labelG;
    protected SeekBar seekBarG;
    protected TextView labelB;
    protected SeekBar seekBarB;
    protected TextView labelA;
    protected SeekBar seekBarA;
    protected TextView resetButton;

    /**
     * This is assigned in onCreate, so it is null until then. The views and loadSettings that use
     * it come later, in onViewCreated.
     */
    protected AppConfigManager configManager;

    /**
     * These hold the panel's current state, first filled by loadSettings and then updated by the
     * switch, user drags and resetToDefaults. saveSettings in a subclass persists them.
     */
    protected boolean beautyEnabled;
    protected int valueR;
    protected int valueG;
    protected int valueB;
    protected int valueA;

    /**
     * The listener is optional. Every call to it is guarded, so the panel still works with no
     * listener set.
     */
    protected BeautyOptionChangeListener changeListener = null;

    public void setChangeListener(BeautyOptionChangeListener beautyOptionChangeListener) {
        changeListener = beautyOptionChangeListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configManager = AppConfigManager.getInstance();
    }

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews has to run before loadSettings, because subclasses write the loaded values
        // straight into the bound seek bars and switch.
        bindViews(view);
        loadSettings();
    }

    /**
     * The layout from getLayoutId must contain every id looked up here. A missing id returns null,
     * and the listener call that follows would throw.
     */
    protected void bindViews(View inflatedView) {
        beautySwitch = (ShSwitchView) inflatedView.findViewById(R.id.checkboxBeauty);
        labelR = (TextView) inflatedView.findViewById(R.id.txtR);
        labelG = (TextView) inflatedView.findViewById(R.id.txtG);
        labelB = (TextView) inflatedView.findViewById(R.id.txtB);
        labelA = (TextView) inflatedView.findViewById(R.id.txtA);
        seekBarR = (SeekBar) inflatedView.findViewById(R.id.seekBarBeautyR);
        seekBarG = (SeekBar) inflatedView.findViewById(R.id.seekBarBeautyG);
        seekBarB = (SeekBar) inflatedView.findViewById(R.id.seekBarBeautyB);
        seekBarA = (SeekBar) inflatedView.findViewById(R.id.seekBarBeautyA);
        inflatedView.findViewById(R.id.view_blank).setOnClickListener(this);
        resetButton = (TextView) inflatedView.findViewById(R.id.beautyReset);

        resetButton.setOnClickListener(this);
        // The reset button turns orange on press and white on release. The listener returns false
        // so the touch is not consumed and the tap still reaches onClick as a click.
        resetButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    resetButton.setTextColor(getResources().getColor(R.color.dy_orange));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    resetButton.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
                }
                return false;
            }
        });

        seekBarR.setOnSeekBarChangeListener(this);
        seekBarG.setOnSeekBarChangeListener(this);
        seekBarB.setOnSeekBarChangeListener(this);
        seekBarA.setOnSeekBarChangeListener(this);

        // The flag is stored first, and the listener then gets the current four values together
        // with it. applyEnabledState runs last to update the controls to match.
        beautySwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean enabled) {
                beautyEnabled = enabled;

                if (changeListener != null) {
                    changeListener.onBeautySwitchChanged(enabled, new int[]{valueR, valueG, valueB, valueA});
                }

                applyEnabledState(enabled);
            }
        });
    }

    /**
     * Setting the switch here as well keeps it in step when this is called from loadSettings.
     * Disabling the seek bars and the reset button while off means no user progress or reset can
     * arrive in that state.
     */
    protected void applyEnabledState(boolean enabled) {
        beautySwitch.setOn(enabled);

        // A single text colour and reset background are worked out once and then shared by all
        // four labels and the reset button.
        int textColor = enabled ? getResources().getColor(com.evmeto.bridge.R.color.white) : getResources().getColor(R.color.disable_color);
        int backgroundResource = enabled ? R.drawable.bg_beauty_reset : R.drawable.bg_beauty_reset_disable;
        labelR.setTextColor(textColor);
        labelG.setTextColor(textColor);
        labelB.setTextColor(textColor);
        labelA.setTextColor(textColor);

        seekBarR.setFocusable(enabled);
        seekBarR.setEnabled(enabled);
        seekBarR.setClickable(enabled);

        // Each bar gets a swapped progress drawable, indeterminate drawable and thumb, picking the
        // _disable variants when off.
        seekBarR.setProgressDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarR.setIndeterminateDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarR.setThumb(enabled ? getResources().getDrawable(R.drawable.seekbar_thumb) : getResources().getDrawable(R.drawable.seekbar_thumb_disable));

        seekBarG.setFocusable(enabled);
        seekBarG.setEnabled(enabled);
        seekBarG.setClickable(enabled);

        seekBarG.setProgressDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarG.setIndeterminateDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarG.setThumb(enabled ? getResources().getDrawable(R.drawable.seekbar_thumb) : getResources().getDrawable(R.drawable.seekbar_thumb_disable));

        seekBarB.setFocusable(enabled);
        seekBarB.setEnabled(enabled);
        seekBarB.setClickable(enabled);

        seekBarB.setProgressDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarB.setIndeterminateDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarB.setThumb(enabled ? getResources().getDrawable(R.drawable.seekbar_thumb) : getResources().getDrawable(R.drawable.seekbar_thumb_disable));

        seekBarA.setFocusable(enabled);
        seekBarA.setEnabled(enabled);
        seekBarA.setClickable(enabled);

        seekBarA.setProgressDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarA.setIndeterminateDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarA.setThumb(enabled ? getResources().getDrawable(R.drawable.seekbar_thumb) : getResources().getDrawable(R.drawable.seekbar_thumb_disable));

        resetButton.setTextColor(textColor);
        resetButton.setClickable(enabled);
        resetButton.setBackgroundResource(backgroundResource);
    }

    protected abstract void loadSettings();

    protected abstract void resetToDefaults();

    protected abstract void saveSettings();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.beautyReset:
                resetToDefaults();
                break;
            case R.id.view_blank:
                saveSettings();
                break;
        }
    }

    /**
     * Only user drags are handled. setProgress calls from loadSettings or resetToDefaults arrive
     * with fromUser false, which is why those methods notify the listener themselves.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarBeautyR:
                case R.id.seekBarBeautyG:
                case R.id.seekBarBeautyB:
                case R.id.seekBarBeautyA:
                    collectProgress();
                    break;
            }
        }
    }

    /**
     * These empty methods exist only to satisfy SeekBar.OnSeekBarChangeListener, because updates
     * are sent continuously from onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * All four bars are read, not just the one that moved, so each report is a full snapshot. For
     * example, dragging G to 40 while R, B and A sit at 50, 60 and 70 sends {50, 40, 60, 70}.
     */
    private void collectProgress() {
        valueR = seekBarR.getProgress();
        valueG = seekBarG.getProgress();
        valueB = seekBarB.getProgress();
        valueA = seekBarA.getProgress();

        if (changeListener != null) {
            changeListener.onBeautyValuesChanged(new int[]{valueR, valueG, valueB, valueA});
        }
    }
}
