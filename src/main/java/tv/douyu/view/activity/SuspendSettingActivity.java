/*
 * Lets the user turn a sleep timer on or off and pick its length, keeping both in the shared
 * Config and saving it to preferences when the activity stops. initView reads the stored flag and
 * duration, fills the seek bar from the suspendtime string array, and shows the seek bar row and
 * divider only while the timer is on. The seek bar maps positions 0 to 3 onto 15, 30, 45 or 60
 * minutes through applySuspendIndex, and the popup writes the same four durations by button id.
 * The seek bar marks RESULT_CHANGED on every change, the popup only when the timer is on. The
 * static selectedIndex keeps repeated seek bar events from rewriting the same value.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.orhanobut.logger.MasterLog;
import com.zcw.togglebutton.ToggleButton;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.view.view.DYEnhanceSeekBar;

public class SuspendSettingActivity extends BaseBackActivity implements View.OnClickListener {

    @InjectView(R.id.suspend_switch)
    public ToggleButton mSuspendSwitchBtn;
    @InjectView(com.evmeto.yuba.R.id.time)
    public TextView tvTime;
    @InjectView(R.id.suspend_time_r2)
    public LinearLayout suspend_time_r2;

    @InjectView(R.id.suspendSeekbar)
    public DYEnhanceSeekBar mSuspendSeekbar;

    @InjectView(R.id.bottomLine)
    public View bottomLine;

    private PopupWindow popupWindow;
    /**
     * Laid out the way showChoicePopup expects: a header at index 0, four durations at indices 1
     * to 4 that match its click switch, and a cancel entry last.
     */
    private String[] timeItems = {"休眠时间选择", "15分钟", "30分钟", "45分钟", "60分钟", "取消"};
    private Context context;
    private Config config;

    /**
     * Durations are in milliseconds, e.g. 15 × 60 × 1000 = 900000; the other three follow the same
     * formula.
     */
    public static final long TIME_15_MIN = 900000L;
    public static final long TIME_30_MIN = 1800000L;
    public static final long TIME_45_MIN = 2700000L;
    public static final long TIME_60_MIN = 3600000L;

    /**
     * 休眠时间设置有变化时返回给上一页面的结果码
     */
    public static final int RESULT_CHANGED = 1;


    /**
     * Last duration picked through the seek bar; an index outside 0 to 3 leaves it unchanged, so
     * it falls back to this 15-minute value or the previous pick.
     */
    private long suspendTime = TIME_15_MIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which reads the injected views; mSuspendSeekbar
        // is looked up again inside initView.
        setContentView(R.layout.activity_suspend_setting);
        context = this;
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists whatever the switch, seek bar or popup wrote into config during this visit.
        config.saveToPreferences();
    }

    private void initView() {
        // config must be fetched first, because updateTimeText below and every listener read or
        // write it.
        config = Config.getInstance(SoraApplication.getInstance());
        setSwitchState(config.isSuspendOn());
        updateTimeText(config.getSuspendTime());
        mSuspendSeekbar = (DYEnhanceSeekBar) findViewById(R.id.suspendSeekbar);

        String[] suspendTimes = context.getResources().getStringArray(R.array.suspendtime);
        mSuspendSeekbar.setItems(suspendTimes);
        mSuspendSeekbar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));

        mSuspendSeekbar.setOnEnhanceSeekBarChangeListener(new DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch2(DYEnhanceSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch2(DYEnhanceSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DYEnhanceSeekBar seekBar, int progress, boolean fromUser) {
                // Fires for any progress change, not only user drags; applySuspendIndex ignores a
                // repeated index, yet the result is still marked RESULT_CHANGED.
                applySuspendIndex(progress);
                SuspendSettingActivity.this.setResult(RESULT_CHANGED);
            }

            @Override
            public void onProgressSet(DYEnhanceSeekBar seekBar, int progress) {

            }

        });


        // Only the on case is handled here; when the flag is off, the row and divider keep
        // whatever visibility the layout gives them.
        if (config.isSuspendOn())
            setTimeViewsVisible(true);

        mSuspendSwitchBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void a(boolean on) {
                // Only the flag is stored; the duration stays as before, and the seek bar is reset
                // to it when the row is shown again.
                config.setSuspendOn(on);
                setTimeViewsVisible(on);
            }
        });

    }
    
    /**
     * 设置开关状态
     */
    public void setSwitchState(boolean isopen) {
        if (isopen) {
            mSuspendSwitchBtn.d();
        } else {
            mSuspendSwitchBtn.e();
        }
    }


    /**
     * 开关后显示或隐藏Seekbar和分割线
     */
    public void setTimeViewsVisible(boolean show) {
        if (show) {
            suspend_time_r2.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            // getDefaultProgress syncs selectedIndex to the stored duration before setProgress, so
            // a resulting onProgressChanged finds the same index and applySuspendIndex writes
            // nothing.
            mSuspendSeekbar.setProgress(getDefaultProgress());
        } else {
            suspend_time_r2.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * 更新显示的时间
     */
    public void updateTimeText(long time) {
        // Only the four exact durations change the label; any other value, e.g. 1200000 (20
        // minutes), leaves the previous text.
        if (time == TIME_15_MIN)
            tvTime.setText("15分钟");
        else if (time == TIME_30_MIN)
            tvTime.setText("30分钟");
        else if (time == TIME_45_MIN)
            tvTime.setText("45分钟");
        else if (time == TIME_60_MIN)
            tvTime.setText("60分钟");
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isFastDoubleClick())
            return;
    }

    /**
     * 在底部展示时间选择的popup window
     */
    public void showChoicePopup(String[] btnText) {
        // Each call inflates a new content view and replaces popupWindow, so the dismiss calls
        // below act on the latest popup.
        View contentView = LayoutInflater.from(context).inflate(R.layout.suspenditem_choose_dialog, null);
        LinearLayout insideParent = (LinearLayout) contentView.findViewById(R.id.pop_layout);

        for (int i = 0; i < btnText.length; i++) {
            // 创建按钮
            Button btn = new Button(context);
            btn.setText(btnText[i]);
            // The button id is its array index, which the click switch below reads to pick a
            // duration.
            btn.setId(i);
            btn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            btn.setTextSize(16f);
            btn.setTextColor(context.getResources().getColor(R.color.popup_text));

            LinearLayout.LayoutParams mBtnParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context,44f));

            // Only entries between the header and the last one select a duration; with the six
            // timeItems, ids 1 to 4 map to 15 to 60 minutes, and any other id just dismisses.
            if (i != 0 && i != btnText.length - 1) {
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int viewId = view.getId();
                        switch (viewId) {
                            case 1:
                                config.setSuspendTime(TIME_15_MIN);
                                break;
                            case 2:
                                config.setSuspendTime(TIME_30_MIN);
                                break;
                            case 3:
                                config.setSuspendTime(TIME_45_MIN);
                                break;
                            case 4:
                                config.setSuspendTime(TIME_60_MIN);
                                break;
                        }
                        popupWindow.dismiss();
                    }
                });
            }
            // Styling goes by position. For six entries: index 0 is the header, 1 to 3 are middle
            // rows, 4 is the lower rounded row with a 1px gap, and 5 is the separate cancel button
            // with 4px margins.
            if (i == 0) {
                btn.setTextColor(context.getResources().getColor(R.color.popup_ftext));
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_toptwo_select));
                btn.setTextSize(15f);
            } else if (i == btnText.length - 2) {
                mBtnParam.topMargin = 1;
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_bottomtwo_select));
            } else if (i == btnText.length - 1) {
                mBtnParam.topMargin = 4;
                mBtnParam.bottomMargin = 4;
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_four_select));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
            } else {
                mBtnParam.topMargin = 1;
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_none_select));
            }
            insideParent.addView(btn, mBtnParam);
        }
        popupWindow = new PopupWindow(insideParent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Refreshes the label from config whether a duration was picked or the popup was
                // cancelled; RESULT_CHANGED is set here only while the timer is on.
                SuspendSettingActivity.this.updateTimeText(config.getSuspendTime());
                if (config.isSuspendOn())
                    SuspendSettingActivity.this.setResult(RESULT_CHANGED);    //关闭popup window时通知返回至上一页面的值即设一个flag
            }
        });
        // Translucent black backdrop behind the buttons, covering the whole window since the popup
        // is MATCH_PARENT both ways.
        ColorDrawable cd = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * dp to px.
     *
     * @param dpValue the value need to be translated to px.
     */
    public int dpToPx(Context context, float dpValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
        // The cast truncates, e.g. 44dp at density 2.625 gives 115.5 and returns 115.
        return (int) px;
    }

    /**
     * Skips all work when index equals selectedIndex. Otherwise it records the index, shows the
     * label and stores the mapped duration, e.g. progress 2 puts 2700000 ms in config and sets the
     * 45-minute label.
     */
    protected void applySuspendIndex(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            tvTime.setVisibility(View.VISIBLE);
            switch (index) {
                case 0:
                    suspendTime = TIME_15_MIN;
                    break;
                case 1:
                    suspendTime = TIME_30_MIN;
                    break;
                case 2:
                    suspendTime = TIME_45_MIN;
                    break;
                case 3:
                    suspendTime = TIME_60_MIN;
                    break;

                // An out-of-range index keeps the previous suspendTime, which is still written to
                // config below.
                default:
                    break;
            }
            config.setSuspendTime(suspendTime);
            updateTimeText(suspendTime);
        }
    }

    /**
     * Static, so the last index outlives this activity instance and is shared with any other;
     * getDefaultProgress resets it from config before the seek bar is positioned.
     */
    private static int selectedIndex = 0;

    /**
     * Maps the stored duration back to a seek bar position; anything other than 15, 30 or 45
     * minutes, including unexpected values, yields 3.
     */
    protected int getDefaultProgress() {

        if (config.getSuspendTime() == TIME_15_MIN) {
            selectedIndex = 0;
        } else if (config.getSuspendTime() == TIME_30_MIN) {
            selectedIndex = 1;
        } else if (config.getSuspendTime() == TIME_45_MIN) {
            selectedIndex = 2;
        } else {
            selectedIndex = 3;
        }

        MasterLog.c("defaultProgress", "defaultProgress is " + selectedIndex + "");

        return selectedIndex;
    }


    public void onSuspendToggled(boolean on) {

    }

}
