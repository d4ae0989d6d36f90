/*
 * Shows and edits two per-user messaging settings: an anti-harassment switch and the lowest level
 * a sender must have, plus a row that opens the blocked-user list. The base-class hooks create the
 * presenter, views and listeners, and initData then asks the presenter for the current setting.
 * Its success or failure callback fills the switch and the level label and caches values in shared
 * preferences. The switch only updates mIsAntiHarass, and that choice is sent in onBackPressed
 * only if it differs from the fetched config. The level is picked on a wheel popup and committed
 * as soon as its right button is pressed, with mCurrentLevelIndex holding the zero-based wheel
 * position throughout.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.SettingConfig;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.SettingPresenter;
import com.evmeto.message.presenter.iview.SettingView;
import com.evmeto.message.utils.DisplayScreenUtil;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.widget.PopupWheelWindow;
import com.evmeto.message.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener, SettingView, SwitchButton.OnSwitchStateChangeListener {

    private ImageView mBack;
    private SwitchButton mSwitchAntiHarass;
    private RelativeLayout mRlSetLowestLv;
    private RelativeLayout mRlShielding;

    private TextView mTxtLv;
    private View mViewBgTransparent;

    private String mCurrentSelectedLevel = "";
    /**
     * Zero-based position in the level wheel, so a level is this value plus one; getSettingFail
     * turns the default 10 into 9, which is level 10.
     */
    private int mCurrentLevelIndex = 10;
    /**
     * Last level confirmed by a fetch or a successful commit, and the value the wheel index is
     * rolled back to when a choice is cancelled or rejected.
     */
    private int mCurMsgAcceptLevel = 10;

    private SettingConfig mSettingConfig;
    private SettingPresenter mSettingPresenter;

    private String mUid;

    /**
     * Number of entries built for the level wheel (levels 1 to 120), and the limit the level row
     * checks before opening it.
     */
    private int mMaxLevel = 120;
    /**
     * Set when the wheel's right button sends a commit, so the dismiss listener keeps the chosen
     * index instead of rolling it back; both commit callbacks clear it.
     */
    private boolean mCommitLevel;
    /**
     * Switch state as the user last left it, compared against the fetched config when leaving the
     * screen.
     */
    private boolean mIsAntiHarass;
    /**
     * Chooses which label commitLevelFail restores: the fetched level, or the fixed level 10 shown
     * after a failed fetch.
     */
    private boolean isGetSettingSuccess;
    /**
     * Becomes true once either fetch callback has run; a switch change is reported as a click
     * event only after that.
     */
    private boolean hasGetSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLocalData() {
        // Starts a login when the state is offline or failed, so the presenter's requests have a
        // session to run on.
        if (LoginEvent.getInstance().getLoginState() == LoginEvent.LoginState.OFFLINE
                || LoginEvent.getInstance().getLoginState() == LoginEvent.LoginState.FAIL) {
            LoginEvent.getInstance().Login();
        }
        mUid = LoginModule.getInstance().getUid();
        mSettingConfig = new SettingConfig();
        mSettingPresenter = new SettingPresenter();
        // The presenter reports results back through the SettingView callbacks of this activity.
        mSettingPresenter.attachActivity(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_setting);
        setStatusBarImmerse(this);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView mTvTitle = (TextView) findViewById(R.id.tv_head_nv_title);
        mTvTitle.setText("联系人设置");

        mBack = (ImageView) findViewById(R.id.iv_head_nv_left);
        mSwitchAntiHarass = (SwitchButton) findViewById(R.id.switch_anti_harass);
        mRlSetLowestLv = (RelativeLayout) findViewById(R.id.rl_set_lowest_lv);
        mRlShielding = (RelativeLayout) findViewById(R.id.rl_shielding);
        mTxtLv = (TextView) findViewById(R.id.txt_lv);

        mViewBgTransparent = findViewById(R.id.view_bg_transparent);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mSwitchAntiHarass.setOnSwitchStateChangeListener(this);
        mRlSetLowestLv.setOnClickListener(this);
        mRlShielding.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getSettingData();
    }

    private void getSettingData() {
        mSettingPresenter.getSetting();
    }

    private void commitSetting() {
        // anti_harassment uses 1 for on; a request goes out only when the switch differs, e.g.
        // fetched 0 with the switch on sends "1", while toggling on and off again sends nothing.
        if (mIsAntiHarass != (mSettingConfig.anti_harassment == 1)) {
            mSettingPresenter.commitSetting(String.valueOf(mIsAntiHarass ? 1 : 0));
        }
    }

    private void commitLevelSetting() {
        // The server takes the one-based level, so wheel index 9 is sent as "10".
        mSettingPresenter.commitLevelLimit(String.valueOf(mCurrentLevelIndex + 1));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Repeated taps are filtered by the base class before any branch runs.
        if (!isRepeatClick()) {
            if (id == R.id.iv_head_nv_left) {
                onBackPressed();
            } else if (id == R.id.rl_set_lowest_lv) {
                // Opens the wheel only when the current level lies within the wheel's 1 to
                // mMaxLevel range.
                if (mCurMsgAcceptLevel <= mMaxLevel) {
                    initLevelWheelViewPop();
                    showTransparentBg();
                    MessageHelper.handleEvent("click_setting_contact_level|page_prmsg");
                }
            } else if (id == R.id.rl_shielding) {
                // The flag 0 is forwarded to ShieldUserActivity, which passes it to setActivityIn.
                ShieldUserActivity.start(this, 0);
            }
        }
    }

    @Override
    public void getSettingSuccess(SettingConfig settingConfig) {
        // Caches the switch state with the user id as the key, the same key commitSettingSuccess
        // writes.
        DataManager.getSharePrefreshHelper().setBoolean("" + mUid, settingConfig.anti_harassment == 1);
        mSettingConfig = settingConfig;
        mIsAntiHarass = (mSettingConfig.anti_harassment == 1);
        mSwitchAntiHarass.setOn(mSettingConfig.anti_harassment == 1, true);

        DataManager.getSharePrefreshHelper().setInt("msg_accept_level", settingConfig.msg_accept_level);
        // Levels below 1 are treated as 1, e.g. a server value of 0 shows level 1 and selects
        // wheel index 0.
        mCurMsgAcceptLevel = settingConfig.msg_accept_level < 1 ? 1 : settingConfig.msg_accept_level;

        // Because the clamp above keeps the level at 1 or more, this yields the level minus one.
        mCurrentLevelIndex = mCurMsgAcceptLevel <= 0 ? 1 : mCurMsgAcceptLevel - 1;
        mTxtLv.setText(String.valueOf(mCurMsgAcceptLevel + getString(R.string.im_limit_level)));
        isGetSettingSuccess = true;
        hasGetSetting = true;
    }

    @Override
    public void getSettingFail() {
        // With no fetched value the label shows level 10, and the decrement moves the default
        // index from 10 to 9 so the wheel opens on that same level.
        mTxtLv.setText("10" + getString(R.string.im_limit_level));
        --mCurrentLevelIndex;
        ToastUtil.showMessage(getString(R.string.im_get_setting_fail));
        isGetSettingSuccess = false;
        hasGetSetting = true;
    }

    @Override
    public void commitSettingSuccess() {
        DataManager.getSharePrefreshHelper().setBoolean("" + mUid, mIsAntiHarass);
        ToastUtil.showMessage(getString(R.string.im_setting_success));
    }

    @Override
    public void commitSettingFail() {
        ToastUtil.showMessage(getString(R.string.im_setting_fail));
    }

    @Override
    public void commitLevelSuccess() {
        mCommitLevel = false;
        // The label takes the wheel item's text, e.g. "25级", not the suffix resource used by the
        // fetch callbacks.
        mTxtLv.setText(String.valueOf(mCurrentSelectedLevel));
        ToastUtil.showMessage("等级设置成功");
        // Stores and adopts the committed level, so later cancels roll back to it.
        DataManager.getSharePrefreshHelper().setInt("msg_accept_level", mCurrentLevelIndex + 1);
        mCurMsgAcceptLevel = mCurrentLevelIndex + 1;
    }

    @Override
    public void commitLevelFail() {
        ToastUtil.showMessage("等级设置失败");
        mCommitLevel = false;
        // Rolls the wheel index back to the last confirmed level and restores the label that
        // matches whether the fetch succeeded.
        mCurrentLevelIndex = mCurMsgAcceptLevel <= 0 ? 1 : mCurMsgAcceptLevel - 1;
        if (isGetSettingSuccess) {
            mTxtLv.setText(mCurMsgAcceptLevel + "级");
        } else {
            mTxtLv.setText("10" + getString(R.string.im_limit_level));
        }
        mCurrentLevelIndex = mCurMsgAcceptLevel - 1;
    }

    @Override
    public void onSwitchStateChange(View view, boolean isOn) {
        int id = view.getId();
        if (id == R.id.switch_anti_harass) {
            // An analytics event is sent only for a real change after settings have loaded; the
            // new state is recorded either way.
            if (mIsAntiHarass != isOn && hasGetSetting) {
                MessageHelper.handleEvent("click_setting_contact_harass|page_prmsg");
            }
            mIsAntiHarass = isOn;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public void initLevelWheelViewPop() {
        // Bottom offset for the popup; stays 0 unless a navigation bar takes screen space.
        int offset = 0;
        // 虚拟导航栏高度
        int height = DisplayScreenUtil.getDecorViewHeight(this);
        int phoneHeith = DisplayScreenUtil.getDisplayHeight(this);
        // A decor view taller than the display height is taken as an on-screen navigation bar, so
        // the popup is lifted by that bar's height.
        if (height > phoneHeith) {
            offset = SystemUtil.getNavigationBarHeight(this);
        }
        List<String> mListData = new ArrayList<>();
        // Builds items "1级" through "120级", so item i - 1 is level i.
        for (int i = 1; i <= mMaxLevel; i++) {
            mListData.add(i + "级");
        }
        // The preselected text must come from an index between 0 and mMaxLevel - 1.
        mCurrentSelectedLevel = mListData.get(mCurrentLevelIndex);
        PopupWheelWindow mMenuWindow = new PopupWheelWindow();
        mMenuWindow.initPop(getApplicationContext(), mListData, false, mCurrentLevelIndex);
        mMenuWindow.showAtLocation(findViewById(R.id.rl_setting),
                Gravity.BOTTOM, 0, offset);

        // Scrolling the wheel updates both the index and the text that commitLevelSuccess later
        // shows.
        mMenuWindow.setChangingListener(new PopupWheelWindow.IPopWheelWindowChangingListener() {
            @Override
            public void onChanged(int position, String data) {
                mCurrentLevelIndex = position;
                mCurrentSelectedLevel = data;
            }
        });

        mMenuWindow.setOnPopWheelWindowClickListener(new PopupWheelWindow.IPopWheelWindowClickListener() {
            @Override
            public void onClickRight(PopupWheelWindow window) {
                // The flag is set before dismiss so the dismiss listener keeps the new index while
                // the commit is pending.
                mCommitLevel = true;
                commitLevelSetting();
                window.dismiss();
            }

            @Override
            public void onClickLeft(PopupWheelWindow window) {
                window.dismiss();
            }
        });

        mMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideTransparentBg();
                // A cancel or outside dismissal discards the scrolled choice by resetting the
                // index to the confirmed level.
                if (!mCommitLevel) {
                    mCurrentLevelIndex = mCurMsgAcceptLevel - 1;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The switch change is sent before leaving; its result arrives in commitSettingSuccess or
        // commitSettingFail.
        commitSetting();
        super.onBackPressed();
        setActivityOut(-1);
    }

    private void showTransparentBg() {
        mViewBgTransparent.setVisibility(View.VISIBLE);
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(300);
        mViewBgTransparent.startAnimation(aa);
    }

    private void hideTransparentBg() {
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(300);
        // Alpha is reset to full so the fade-out starts from a visible overlay.
        mViewBgTransparent.setAlpha(1f);
        mViewBgTransparent.startAnimation(aa);
        // The overlay is hidden only when the 300 ms fade ends, so it keeps covering the screen
        // until then.
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mViewBgTransparent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }
}
