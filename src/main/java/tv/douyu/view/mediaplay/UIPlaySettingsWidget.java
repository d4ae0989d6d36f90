/*
 * Inflates a player settings panel and binds its controls (decoder choice, gift-effect toggle,
 * timed-suspend toggle and slider, brightness, danmaku transparency, font size and position,
 * aspect ratio) to the shared Config singleton. Each user change is written to Config where
 * applicable, forwarded to an optional UIEventListener as a numeric code with values, and usually
 * reported as a PointManager dot. initView, run by every constructor, reads Config to set the
 * initial state of the controls and attaches their listeners. initValues is meant to be called
 * afterwards to apply brightness and refresh ratio, decoder and suspend state. EventBus
 * registration follows window attachment, and any non-visible setVisibility saves Config to
 * preferences.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.eventbus.ShieldGiftEvent;
import tv.douyu.view.eventbus.SyncEvent;
import tv.douyu.view.view.DYEnhanceSeekBar;

public class UIPlaySettingsWidget extends FrameLayout {

    /**
     * Each constructor stores the context before initView, which needs it for inflation.
     * setWillNotDraw(false) clears the ViewGroup default that marks this view as not drawing
     * itself.
     */
    public UIPlaySettingsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MasterLog.c(LOG_TAG,"[UIPlaySettingWidget]");
        setWillNotDraw(false);
         this.context = context;
        initView();
    }

    public UIPlaySettingsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        MasterLog.c(LOG_TAG,"[UIPlaySettingWidget]");
        setWillNotDraw(false);
         this.context = context;
        initView();
    }

    public UIPlaySettingsWidget(Context context) {
        super(context);
        setWillNotDraw(false);
        this.context = context;
        initView();
    }

    /**
     * Runs on every draw pass after the children are drawn; while Config reports suspend on, it
     * calls d() and then f() on the suspend toggle, the same d() call initView makes for the on
     * state.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (config.isSuspendOn()){
            MasterLog.c(LOG_TAG,"[Draw] ON");
            suspendSwitch.d();
            suspendSwitch.f();
        }
    }

    /**
     * Must complete before any other method runs: it fetches Config and finds every child view
     * that later methods use without null checks.
     */
    private void initView() {
        MasterLog.c(LOG_TAG, "[initView]");
        config = Config.getInstance(SoraApplication.getInstance());

        // Passing this as the root attaches the layout's children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_player_settings_new, this);

        //TimeText
        timeText = ((TextView) findViewById(com.evmeto.yuba.R.id.time));

        // 解码
        decodeAutoText = (TextView) findViewById(R.id.tv_decode_auto);
        decodeAutoText.setOnClickListener(decodeClickListener);
        decodeHardText = (TextView) findViewById(R.id.tv_decode_hard);
        decodeHardText.setOnClickListener(decodeClickListener);
        decodeSoftText = (TextView) findViewById(R.id.tv_decode_soft);
        decodeSoftText.setOnClickListener(decodeClickListener);
        // Relies on config and the three decode texts already being assigned just above.
        selectDecode();
        suspendSwitch = (ToggleButton) findViewById(R.id.suspend_switch);

        // 礼物开关
        effectSwitch = (ToggleButton) findViewById(R.id.effect_switch);
        // Config's enabled flag holds the inverse of the gift-effect state, because setGiftEffect
        // stores !enable, so true in Config means effects are shielded.
        giftEffectEnabled = !config.isEnabled();
        if (giftEffectEnabled) {
            effectSwitch.d();
        } else {
            effectSwitch.e();
        }
        effectSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void a(boolean on) {
                // Flips the field instead of reading the on argument, applies the result with a
                // toast, then posts SyncEvent with the new state; while registered, this widget
                // also receives that event in onEventMainThread.
                giftEffectEnabled = !giftEffectEnabled;
                setGiftEffect(giftEffectEnabled, true);
                EventBus.getDefault().post(new SyncEvent(giftEffectEnabled));
            }
        });

        // 定时关闭开关
        if (config.isSuspendOn()){
            suspendSwitch.d();
            timeText.setVisibility(VISIBLE);
        } else {
            suspendSwitch.e();
            timeText.setVisibility(GONE);
        }
        suspendSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void a(boolean on) {
                // Persists the switch state and sends code 1007 with 1 or 0; on turning on,
                // getSuspendProgress both picks the slider index for the stored time and syncs
                // selectedSuspendIndex, so the resulting slider callback does not save the time
                // again.
                config.setSuspendOn(on);
                listener.onEvent(1007, null, on ? 1 : 0, 1);
                if (on) {
                    suspendSeekBar.setVisibility(VISIBLE);
                    timeText.setVisibility(VISIBLE);
                    // suspendSeekBar is assigned further down in initView; this callback only runs
                    // after a user toggle, by which time it is set.
                    suspendSeekBar.setProgress(getSuspendProgress());
                } else {
                    suspendSeekBar.setVisibility(INVISIBLE);
                    timeText.setVisibility(GONE);
                }
                PointManager.getInstance().sendDotWithExt("click_fsetting_sleep|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"scri", on ? "1" : "0"}));
            }
        });

        // 屏幕亮度滑竿
        brightnessSeekBar = (SeekBar) findViewById(R.id.screen_bright_seek);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PointManager.getInstance().sendDotWithExt("click_fsetting_scri|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"scri", seekBar.getProgress() + ""}));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                
                // Brightness is only forwarded as code 1002 and never written to Config; its
                // starting value comes from initValues.
                if (listener != null){
                    listener.onEvent(1002, null, progress, 0);
                }
            }
        });

        // 弹幕透明度滑竿
        danmuTransSeekBar = (SeekBar) findViewById(R.id.danmu_trans_seek);
        // Maps a stored transparency of 0.15–1.0 to progress 0–100, for example 0.575 gives 0.425
        // × 100 / 0.85 = 50. The listener is not yet attached, and this value is replaced later in
        // initView by a clamped computation.
        danmuTransSeekBar.setProgress((int) ((config.getDanmakuTransparency() - 0.15f) * 100f / 0.85f));
        danmuTransSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PointManager.getInstance().sendDotWithExt("click_fsetting_tran|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"tran", seekBar.getProgress() + ""}));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                if (listener != null){
                    // 进度 0~100 映射到透明度 15%~100%
                    int value = (int) (15.000001f + 0.85f * (float) progress);
                    config.setDanmakuTransparency(value / 100f);
                    listener.onEvent(1003, null, progress , value);
                }
            }
        });

        
        // 弹幕字号滑动条
        fontSizeSeekBar = (SeekBar) findViewById(R.id.sizeSeekbar);
        fontSizeSeekBar.setProgress(config.getDanmakuProgress());
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Uses the same mapping as onProgressChanged: progress 50 gives 12 + 1800 / 100 =
                // 30, and because of integer division progress 99 gives 12 + 35 = 47, so only 100
                // reaches 48.
                int size = 12 + ((seekBar.getProgress()) * 36) / 100;
                PointManager.getInstance().sendDotWithExt("click_fsetting_font|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"font", size + ""}));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                if (listener != null) {
                    // 进度 0~100 映射到字号 12~48
                    int value = 12 + (progress * 36) / 100;
                    // Both the derived size and the raw progress are saved; initView restores the
                    // slider from the saved progress, so the size formula never has to be
                    // inverted.
                    config.setDanmakuSize(value);
                    config.setDanmakuProgress(progress);
                    listener.onEvent(1004, null, progress , value);
                }
            }
        });

        // 画面比例
        ratioAutoText = (TextView) findViewById(R.id.tv_ratio_auto);
        // All four ratio texts share one listener that switches on the view id.
        ratioAutoText.setOnClickListener(ratioClickListener);
        ratio16x9Text = (TextView) findViewById(R.id.tv_ratio_16_9);
        ratio16x9Text.setOnClickListener(ratioClickListener);
        ratio4x3Text = (TextView) findViewById(R.id.tv_ratio_4_3);
        ratio4x3Text.setOnClickListener(ratioClickListener);
        ratioFullscreenText = (TextView) findViewById(R.id.tv_ratio_fullscreen);
        ratioFullscreenText.setOnClickListener(ratioClickListener);

        // 定时关闭时间
        suspendSeekBar = (DYEnhanceSeekBar) findViewById(R.id.suspendSeekbar);
        // setSuspendTime maps only indices 0–3 of these items to durations.
        String[] suspendTime = context.getResources().getStringArray(R.array.suspendtime);
        suspendSeekBar.setItems(suspendTime);
        suspendSeekBar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));
        
        suspendSeekBar.setOnEnhanceSeekBarChangeListener(new DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch2(DYEnhanceSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch2(DYEnhanceSeekBar seekBar) {
            }

            @Override
            public void onProgressSet(DYEnhanceSeekBar seekBar, int value) {
            }

            @Override
            public void onProgressChanged(DYEnhanceSeekBar seekBar, int value, boolean fromUser) {
                // setSuspendTime compares against selectedSuspendIndex before it is updated here,
                // so repeated reports of the same index do nothing.
                setSuspendTime(value);
                selectedSuspendIndex = value;
            }
        });

        // Recomputes the transparency progress with a floor of 0, because a stored 0.15 can come
        // out slightly below zero. The change listener is already attached, but listener is still
        // null during construction, so no Config write or event follows.
        float progress = ((config.getDanmakuTransparency() * 100f) - 15.000001f) / 0.85f;
        if (progress < 0 ){
            progress = 0;
        }
        danmuTransSeekBar.setProgress((int) (progress));

        danmuPositionGroup = (RadioGroup) findViewById(R.id.danmu_position_rg);
        // 弹幕位置取值从 8 开始，对应单选组的第一个子项
        int position = config.getDanmakuPosition() - 8;
        danmuPositionGroup.check(danmuPositionGroup.getChildAt(position).getId());
        danmuPositionGroup.setOnCheckedChangeListener(getCheckedChangeListener());

        // 检测产品
        boolean isInSpecialProduct = DeviceUtils.isInSpecialProductList();
        // Devices in the special product list get the whole decoder row hidden.
        if (isInSpecialProduct) {
            findViewById(R.id.view_player_decoder_layout).setVisibility(GONE);
        }
    }

    /**
     * Highlights exactly one ratio text for modes 0–3 (auto, 16:9, 4:3, fullscreen, the same
     * numbering ratioClickListener assigns); any other mode leaves all colours as they were.
     */
    private void selectRatio(int ratioMode) {
        switch (ratioMode) {
            case 0:
                setTextSelected(ratioAutoText, true);
                setTextSelected(ratio16x9Text, false);
                setTextSelected(ratio4x3Text, false);
                setTextSelected(ratioFullscreenText, false);
                break;
            case 1:
                setTextSelected(ratioAutoText, false);
                setTextSelected(ratio16x9Text, true);
                setTextSelected(ratio4x3Text, false);
                setTextSelected(ratioFullscreenText, false);
                break;
            case 2:
                setTextSelected(ratioAutoText, false);
                setTextSelected(ratio16x9Text, false);
                setTextSelected(ratio4x3Text, true);
                setTextSelected(ratioFullscreenText, false);
                break;
            case 3:
                setTextSelected(ratioAutoText, false);
                setTextSelected(ratio16x9Text, false);
                setTextSelected(ratio4x3Text, false);
                setTextSelected(ratioFullscreenText, true);
                break;
            default:
                break;
        }
    }

    /**
     * isReady takes precedence, so when it is true Auto is highlighted whatever isHardDecoder2
     * says; otherwise the hard flag picks Hard or Soft. Each decoder click writes the flags so
     * that it lands in exactly one of these branches.
     */
    private void selectDecode() {
        if (config.isReady()) {
            setTextSelected(decodeAutoText, true);
            setTextSelected(decodeHardText, false);
            setTextSelected(decodeSoftText, false);
        } else {
            if (config.isHardDecoder2()) {
                setTextSelected(decodeAutoText, false);
                setTextSelected(decodeHardText, true);
                setTextSelected(decodeSoftText, false);
            } else {
                setTextSelected(decodeAutoText, false);
                setTextSelected(decodeHardText, false);
                setTextSelected(decodeSoftText, true);
            }
        }
    }

    private void setTextSelected(TextView textView, boolean selected) {
        // Colour fc_09 marks the selected option and fc_08 the others.
        textView.setTextColor(CommonUtils.getColorById(selected ? R.color.fc_09 : R.color.fc_08));
    }

    /**
     * Expects brightness in 0–1, so 0.5 sets progress 50, which fires the brightness callback
     * (code 1002) if the value changed and a listener is set. The suspend slider is shown and
     * positioned only when suspend is on.
     */
    public void initValues(float brightness) {
        MasterLog.c(LOG_TAG, "[initShow]");
        brightnessSeekBar.setProgress((int) (brightness * 100));
        if (config.isSuspendOn()){
            MasterLog.c(LOG_TAG,"[initShow] mConfig suspendON");
            suspendSeekBar.setVisibility(VISIBLE);
            suspendSeekBar.setProgress(getSuspendProgress());
        }
        selectRatio(config.getVideoAspectRatio());
        selectDecode();
    }

    @Override
    public void setVisibility(int visibility) {
        // Any non-visible value, INVISIBLE or GONE, leads to hide, so settings are persisted
        // whenever the panel leaves the screen.
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            hide();
        }
    }

    public void hide() {
        MasterLog.c(LOG_TAG, "[hide] settings");
        // Writes every pending Config change to preferences, including those made by the sliders,
        // ratio, decoder and position controls.
        config.saveToPreferences();
    }

    /**
     * The listener may stay null; most callbacks check for that before sending events.
     */
    public void setListener(UIEventListener l) {
        this.listener = l;
    }

    private UIEventListener listener;

    Context context;


    public TextView timeText;
    // 解码
    private TextView decodeAutoText;
    private TextView decodeHardText;
    private TextView decodeSoftText;
    // 礼物特效开关
    private ToggleButton effectSwitch;
    // 定时关闭开关
    private ToggleButton suspendSwitch;
    private SeekBar brightnessSeekBar;
    private SeekBar danmuTransSeekBar;
    private SeekBar fontSizeSeekBar;
    
    // 画面比例
    private TextView ratioAutoText;
    private TextView ratio16x9Text;
    private TextView ratio4x3Text;
    private TextView ratioFullscreenText;
    
    // 弹幕位置
    private RadioGroup danmuPositionGroup;
    /**
     * Static, so one value is shared by every instance. getSuspendProgress and the slider callback
     * write it, and setSuspendTime reads it to skip unchanged indices.
     */
    private static int selectedSuspendIndex = 0;
    DYEnhanceSeekBar suspendSeekBar;
    /**
     * 900000 ms is 15 minutes, the same value as index 0 in setSuspendTime.
     */
    private long suspendMillis = 900000;//defaultMillis
    /**
     * Starts at -1 so the first ratio click always sends a dot.
     */
    private int lastRatioMode = -1;
    /**
     * A click on an unrecognised id keeps the previous mode, which is still saved and
     * re-highlighted.
     */
    private int ratioMode = 1;
    private Config config;
    private boolean giftEffectEnabled = true;

    private OnClickListener ratioClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_ratio_auto:
                    ratioMode = 0;
                    break;
                case R.id.tv_ratio_16_9:
                    ratioMode = 1;
                    break;
                case R.id.tv_ratio_4_3:
                    ratioMode = 2;
                    break;
                case R.id.tv_ratio_fullscreen:
                    ratioMode = 3;
                    break;
                default:
                    break;
            }
            // Config and highlighting update even without a listener, but the event, the dot and
            // lastRatioMode update only when one is set.
            config.setVideoAspectRatio(ratioMode);
            selectRatio(ratioMode);
            if (listener != null){
                listener.onEvent(1005, null, ratioMode, 0);
                // 点击同个比例不重复打点统计
                if (lastRatioMode != ratioMode){
                    PointManager.getInstance().sendDotWithExt("click_fsetting_ratio|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"ratio", ratioMode + ""}));
                }
                lastRatioMode = ratioMode;
            }
        }
    };

    /**
     * Auto sets ready to true and sends no listener event. Hard and Soft clear ready, set the hard
     * and synced flags to the same value, and send code 1001 with Boolean true or false.
     * selectDecode then repaints from the new Config.
     */
    private OnClickListener decodeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_decode_auto:
                    PointManager.getInstance().sendDotWithExt("click_fsetting_switchplayer|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"deco", "2"}));
                    config.setHardDecoder2(false);
                    config.setSynced(false);
                    config.setReady(true);
                    break;
                case R.id.tv_decode_hard:
                    PointManager.getInstance().sendDotWithExt("click_fsetting_switchplayer|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"deco", "0"}));
                    config.setHardDecoder2(true);
                    config.setSynced(true);
                    config.setReady(false);
                    if (listener != null){
                        listener.onEvent(1001, true, 0 , 0);
                    }
                    break;
                case R.id.tv_decode_soft:
                    PointManager.getInstance().sendDotWithExt("click_fsetting_switchplayer|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"deco", "1"}));
                    config.setHardDecoder2(false);
                    config.setSynced(false);
                    config.setReady(false);
                    if (listener != null){
                        listener.onEvent(1001, false, 0 , 0);
                    }
                    break;
                default:
                    break;
            }
            selectDecode();
        }
    };
    private static final String LOG_TAG = "UIPlaySettingsWidget";

    /**
     * The switch on group id only acts for the danmaku position group; other groups are ignored.
     */
    protected android.widget.RadioGroup.OnCheckedChangeListener getCheckedChangeListener() {
        return new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getId()) {
                    case R.id.danmu_position_rg:
                        // An unrecognised checked id, including -1 when the selection is cleared,
                        // keeps position 10 with dot value 0.
                        int position = 10;
                        int dotPosition = 0;
                        switch (checkedId) {
                            case R.id.top_rb:
                                position = 8;
                                dotPosition = 1;
                                break;
                            case R.id.bottom_rb:
                                position = 9;
                                dotPosition = 2;
                                break;
                            case R.id.whole_rb:
                                position = 10;
                                dotPosition = 3;
                                break;
                        }
                        config.setDanmakuPosition(position);
                        PointManager.getInstance().sendDotWithExt("click_fsetting_pos|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"pos", dotPosition + ""}));
                        if (listener != null) {
                            listener.onEvent(1008, null, position, 0);
                        }
                        break;
                }
            }
        };
    }
    /**
     * Indices 0–3 map to 15, 30, 45 and 60 minutes in milliseconds; another index keeps the
     * previous suspendMillis but still saves it and notifies with code 1007. Nothing happens when
     * position equals selectedSuspendIndex, which getSuspendProgress sets while the slider is
     * being restored.
     */
    protected void setSuspendTime(int position) {
        if (selectedSuspendIndex != position) {
            timeText.setVisibility(VISIBLE);
            switch (position) {
                case 0:
                    suspendMillis = 900000L;
                    break;
                case 1:
                    suspendMillis = 1800000L;
                    break;
                case 2:
                    suspendMillis = 2700000L;
                    break;
                case 3:
                    suspendMillis = 3600000L;
                    break;
            }
            config.setSuspendTime(suspendMillis);
            if (listener != null) {
                listener.onEvent(1007, null, 1, 2);
            }
        }
    }

    /**
     * Inverse of setSuspendTime: any stored time other than 15, 30 or 45 minutes maps to index 3.
     * It also sets selectedSuspendIndex so that the slider callback triggered by the following
     * setProgress is skipped by setSuspendTime.
     */
    protected int getSuspendProgress() {
        int defaultProgress = 0;
        if (config.getSuspendTime() == 900000L){
            defaultProgress = 0;
            selectedSuspendIndex = 0;
        } else if (config.getSuspendTime() == 1800000L){
            defaultProgress = 1;
            selectedSuspendIndex = 1;
        } else if (config.getSuspendTime() == 2700000L){
            defaultProgress = 2;
            selectedSuspendIndex = 2;
        } else {
            defaultProgress = 3;
            selectedSuspendIndex = 3;
        }
        MasterLog.c("lwnprogres","defaultProgress is " + defaultProgress);
        return defaultProgress;
    }


    /**
     * 屏蔽礼物特效和其他无关信息
     */
    private void setGiftEffect(boolean enable, boolean showToast) {
        // ShieldGiftEvent carries the inverse of enable, and Config's enabled flag is stored
        // inverted as well, so true means effects are shielded.
        this.giftEffectEnabled = enable;
        if (enable) {
            EventBus.getDefault().post(new ShieldGiftEvent(false));
            effectSwitch.d();
            if (showToast) {
                ToastUtils.showToast("礼物特效和广播已开启");
            }
        } else {
            EventBus.getDefault().post(new ShieldGiftEvent(true));
            effectSwitch.e();
            if (showToast) {
                ToastUtils.showToast("已屏蔽礼物特效和广播");
            }
        }
        Config.getInstance(context).setEnabled(!enable);
        // In portrait the hmask dot is sent on every call, including SyncEvent-driven ones without
        // a toast; in landscape the fmask dot is sent only when showToast is true, that is, for
        // user toggles.
        boolean isPortrait = DeviceUtils.isPortrait();
        if (isPortrait) {
            PointManager.getInstance().sendDotWithExt("click_hmask_gift|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"stat", enable ? "0" : "1"}));
        } else {
            if (showToast) {
                PointManager.getInstance().sendDotWithExt("click_fmask_gift|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"stat", enable ? "0" : "1"}));
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each SyncEvent while the widget is registered,
     * including events this widget posts itself, and applies the state without a toast.
     */
    public void onEventMainThread(final SyncEvent event) {
        setGiftEffect(event.getSynced(), false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so events arrive only while the widget is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detaches, so no SyncEvent reaches a detached widget.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

}
