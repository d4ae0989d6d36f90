/*
 * Runs the anchor's "more" panel and keeps a set of boolean flags that the host changes through
 * the public setters. Each setter stores its flag and then refreshes the matching views, but only
 * if those views already exist. onCreateView applies every stored flag again, so setter calls made
 * before the view existed still take effect, and onHiddenChanged applies the visibility-related
 * flags again each time the panel is shown. Taps are handed to the IAnchorLiveMoreCallback given
 * to setCallback, and the fragment never changes its own flags on a tap. Because of this, the host
 * has to call the setters back to change how a button looks.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;

import tv.douyu.misc.util.ToastUtils;

/**
 * 主播界面更多设置面板
 */

public class AnchorLiveMoreFragment extends Fragment implements View.OnClickListener {
    /**
     * The host implements this interface, and each method matches one clickable view in onClick.
     * The fragment only reports a tap, so after onMirrorClick, for example, the host must call
     * setMirrorOn for the mirror icon and text to change.
     */
    public interface IAnchorLiveMoreCallback {
        void onContainerClick();

        void onMirrorClick();

        void onSoundOffClick();

        void onShutupClick();

        void onFlashlightClick();

        void onKeyMaskClick();

        void onRemindClick();

        void onTurntableClick();

        void onEnergyTaskClick();

        void onLotteryClick();
    }

    /**
     * Both the bottom bar and the divider below it are shown only while at least one of
     * turntableVisible, energyTaskVisible or lotteryVisible is true (see updateBottomBar).
     */
    private LinearLayout bottomBar;
    private View turntableView;
    private View energyTaskView;
    private FrameLayout lotteryView;//抽奖view
    private TextView lotteryButton;//抽奖Button

    private View dividerView;
    private TextView mirrorButton;
    private TextView soundOffButton;
    private TextView shutupButton;
    private TextView flashlightButton;

    private TextView keyMaskButton;
    private TextView remindButton;
    /**
     * Only markRemindUsed sets this, and nothing in this class clears it. Once it is true, a tap
     * on the remind button shows a toast and no longer reaches onRemindClick.
     */
    private boolean remindUsed = false;

    /**
     * These flags live apart from the views and may be set before onCreateView runs or while the
     * views are gone, so the update methods read them rather than the views.
     */
    private boolean turntableVisible = false;
    private boolean energyTaskVisible = false;
    /**
     * With the default false, the mirror button is visible and the flashlight button is gone.
     */
    private boolean mirrorAndFlashlightHidden = false;
    private boolean mirrorOn = false;
    private boolean lotteryVisible = false;
    private boolean flashlightOn = false;
    private boolean soundOff = false;

    private IAnchorLiveMoreCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_live_more, container, false);

        // The root (lly_anchor_live_more) is the dimmed area around the panel: a tap there closes
        // it through onContainerClick. The panel itself takes its taps so they do not reach the root.
        view.setOnClickListener(this);
        view.findViewById(R.id.lly_container).setOnClickListener(this);

        mirrorButton = (TextView) view.findViewById(R.id.tv_mirror);
        mirrorButton.setOnClickListener(this);

        soundOffButton = (TextView) view.findViewById(R.id.tv_sound_off);
        soundOffButton.setOnClickListener(this);

        shutupButton = (TextView) view.findViewById(R.id.tv_shutup);
        shutupButton.setOnClickListener(this);

        flashlightButton = (TextView) view.findViewById(R.id.tv_flashlight);
        flashlightButton.setOnClickListener(this);

        keyMaskButton = (TextView) view.findViewById(R.id.tv_key_mask);
        keyMaskButton.setOnClickListener(this);

        remindButton = (TextView) view.findViewById(R.id.tv_remind);
        remindButton.setOnClickListener(this);

        turntableView = view.findViewById(R.id.fl_turntable);
        turntableView.setOnClickListener(this);

        energyTaskView = view.findViewById(R.id.fl_energy_task);
        energyTaskView.setOnClickListener(this);

        dividerView = view.findViewById(R.id.v_line);
        bottomBar = (LinearLayout) view.findViewById(R.id.lly_bottom);

        lotteryButton = (TextView) view.findViewById(R.id.tv_lottery);
        lotteryButton.setOnClickListener(this);
        lotteryView = (FrameLayout) view.findViewById(R.id.fl_lottery);

        // This puts the stored flags onto the newly found views. Flashlight and sound have no
        // separate update method, so their setters are called again with their own stored values
        // to apply the icon and text.
        updateMirrorAndFlashlight();
        updateTurntable();
        updateEnergyTask();
        updateMirror();
        updateLottery();
        setFlashlightOn(flashlightOn);
        setSoundOff(soundOff);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the visibility and mirror flags are applied again here. setFlashlightOn and
        // setSoundOff already change the views directly whenever the views exist.
        if (!hidden) {
            updateMirrorAndFlashlight();
            updateTurntable();
            updateEnergyTask();
            updateMirror();
            updateLottery();
        }
    }

    /**
     * The callback may stay null, and every branch in onClick checks for that before calling it.
     */
    public void setCallback(IAnchorLiveMoreCallback callback) {
        this.callback = callback;
    }

    /**
     * 闪光灯
     */
    public void setFlashlightOn(boolean on) {
        // The flag is kept even while flashlightButton is null, and onCreateView applies it later.
        flashlightOn = on;
        if (flashlightButton != null) {
            flashlightButton.setCompoundDrawablesWithIntrinsicBounds(0, on ? R.drawable.selector_alive_flashlight_on : R.drawable.selector_alive_flashlight_off, 0, 0);
            flashlightButton.setText(on ? "闪光灯开" : "闪光灯关");
        }
    }

    /**
     * 为 true 时隐藏镜像按钮并显示闪光灯按钮，否则相反
     */
    public void setMirrorAndFlashlightHidden(boolean hidden) {
        mirrorAndFlashlightHidden = hidden;
        updateMirrorAndFlashlight();
    }

    /**
     * 静音
     */
    public void setSoundOff(boolean soundOff) {
        // For example, true gives the sound_off_on selector and the text "静音关".
        this.soundOff = soundOff;
        if (soundOffButton != null) {
            soundOffButton.setCompoundDrawablesWithIntrinsicBounds(0, soundOff ? R.drawable.selector_alive_sound_off_on : R.drawable.selector_alive_sound_off_off, 0, 0);
            soundOffButton.setText(soundOff ? "静音关" : "静音");
        }
    }

    /**
     * 镜像
     */
    public void setMirrorOn(boolean on) {
        mirrorOn = on;
        updateMirror();
    }

    /**
     * 开播提醒只能发一次
     */
    public void markRemindUsed() {
        // No view refresh is needed because remindUsed is read only when the remind button is
        // tapped.
        remindUsed = true;
    }

    /**
     * 是否显示转盘
     */
    public void setTurntableVisible(boolean visible) {
        // The bottom bar also depends on this flag, so updateTurntable refreshes it as well.
        turntableVisible = visible;
        updateTurntable();
    }

    /**
     * 是否显示能量任务
     */
    public void setEnergyTaskVisible(boolean visible) {
        energyTaskVisible = visible;
        updateEnergyTask();
    }

    /**
     * 是否显示抽奖
     */
    public void setLotteryVisible(boolean visible) {
        // Lottery shares the bottom bar with the turntable and energy task, so updateLottery
        // refreshes the bar too.
        lotteryVisible = visible;
        updateLottery();
    }

    @Override
    public void onClick(View v) {
        // lly_container has no case here. Its taps therefore end in this switch without reaching
        // onContainerClick.
        switch (v.getId()) {
            case R.id.lly_anchor_live_more:
                if (callback != null) {
                    callback.onContainerClick();
                }
                break;
            case R.id.tv_sound_off:
                if (callback != null) {
                    callback.onSoundOffClick();
                }
                break;
            case R.id.tv_mirror:
                if (callback != null) {
                    callback.onMirrorClick();
                }
                break;
            case R.id.tv_flashlight:
                if (callback != null) {
                    callback.onFlashlightClick();
                }
                break;
            case R.id.tv_shutup:
                if (callback != null) {
                    callback.onShutupClick();
                }
                break;
            case R.id.tv_key_mask:
                if (callback != null) {
                    callback.onKeyMaskClick();
                }
                break;
            case R.id.tv_remind:
                // A tap that UIUtils.isFastClick reports as fast is dropped before the remind
                // check runs.
                if (!UIUtils.isFastClick()){
                    if (remindUsed) {
                        // The toast appears whether or not a callback is set.
                        ToastUtils.showToast("开播提醒功能每天只能使用一次");
                    }else {
                        if (callback != null) {
                            callback.onRemindClick();
                        }
                    }
                }

                break;
            case R.id.fl_turntable:
                if (callback != null) {
                    callback.onTurntableClick();
                }
                break;
            case R.id.tv_lottery:
                if (callback != null) {
                    callback.onLotteryClick();
                }
                break;
            case R.id.fl_energy_task:
                if (callback != null) {
                    callback.onEnergyTaskClick();
                    // The tracking dot is sent only after the callback has run, and only when a
                    // callback exists.
                    PointManager.getInstance().sendDot("click_anchorlive_chargetask_set" + "|page_live_anchor");
                }
                break;
        }
    }

    /**
     * A null fragment makes this a no-op. commitAllowingStateLoss allows the hide to be committed
     * even after the activity has saved its state, but then the hide may be lost if that state is
     * restored.
     */
    protected void hideFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void updateTurntable() {
        if (turntableView != null) {
            turntableView.setVisibility(turntableVisible ? View.VISIBLE : View.GONE);
        }
        updateBottomBar();
    }

    private void updateEnergyTask() {
        if (energyTaskView != null) {
            energyTaskView.setVisibility(energyTaskVisible ? View.VISIBLE : View.GONE);
        }
        updateBottomBar();
    }

    private void updateLottery() {
        if (lotteryView != null) {
            lotteryView.setVisibility(lotteryVisible ? View.VISIBLE : View.GONE);

            // lotteryButton is set inside the lotteryView null check. This works because
            // onCreateView assigns both views together.
            lotteryButton.setVisibility(lotteryVisible ? View.VISIBLE : View.GONE);
        }
        updateBottomBar();
    }
    private void updateBottomBar() {
        if (bottomBar != null) {
            // For example, with the turntable and energy task off and lottery on, the condition is
            // true, so the bar and the divider are both shown.
            bottomBar.setVisibility((turntableVisible || energyTaskVisible||lotteryVisible) ? View.VISIBLE : View.GONE);
        }
        if (dividerView != null) {
            dividerView.setVisibility((turntableVisible || energyTaskVisible||lotteryVisible) ? View.VISIBLE : View.GONE);
        }
    }

    private void updateMirrorAndFlashlight() {
        if (mirrorButton != null) {
            // The two buttons always take opposite visibility, so exactly one of mirror and
            // flashlight is shown once the view exists.
            mirrorButton.setVisibility(mirrorAndFlashlightHidden ? View.GONE : View.VISIBLE);
        }
        if (flashlightButton != null) {
            flashlightButton.setVisibility(mirrorAndFlashlightHidden ? View.VISIBLE : View.GONE);
        }
    }

    private void updateMirror() {
        if (mirrorButton != null) {
            // The icon and text both come from mirrorOn: true gives the mirror_on selector and
            // "镜像开".
            mirrorButton.setCompoundDrawablesWithIntrinsicBounds(0, mirrorOn ? R.drawable.selector_alive_mirror_on : R.drawable.selector_alive_mirror_off, 0, 0);
            mirrorButton.setText(mirrorOn ? "镜像开" : "镜像关");
        }
    }
}
