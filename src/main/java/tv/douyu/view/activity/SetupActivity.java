/*
 * Runs the settings screen: each toggle row, seekbar and button writes to the shared Config
 * instance and usually sends a tracking point through PointManager. onCreate fetches Config before
 * initSettings, which copies the stored values into the views, hides rows ruled out by the upload
 * config or login state, then attaches listeners and starts the version check. The inner listener
 * classes dispatch on view id and convert between slider positions and stored values. onPause
 * saves Config, and the float toggle also saves at once. Cache clearing runs on a worker thread
 * and reports back through messageHandler, which refreshes the size label.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.bridge.SDKBridge;
import com.evmeto.dot.PointManager;
import com.evmeto.webviewclient.basicwebviewclient.BasicWebViewClient;
import com.orhanobut.logger.MasterLog;
import com.zcw.togglebutton.ToggleButton;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.SplashInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.VideoHistoryManager;
import tv.douyu.framework.update.CheckAppVersion;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.service.VideoUploadService;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.view.DYEnhanceSeekBar;
import tv.douyu.view.view.SettingToggleLayout;

/**
 * Implements CheckAppVersion.CheckVersionListener, so the checker created in checkVersion can call
 * back onNoUpdate and onDialogDismissed here.
 */
public class SetupActivity extends BaseBackActivity implements CheckAppVersion.CheckVersionListener {
    private static final String SERVICE_ID = "100000000";
    @InjectView(R.id.hard_decode_layout)
    public SettingToggleLayout hard_decode_layout;
    @InjectView(R.id.network_layout)
    public SettingToggleLayout network_layout;
    @InjectView(R.id.network_upload_layout)
    SettingToggleLayout network_upload_layout;
    @InjectView(R.id.background_play_layout)
    public SettingToggleLayout mBackgroundPlayLayout;
    @InjectView(R.id.network_download_layout)
    SettingToggleLayout networkDownloadLayout;
    @InjectView(R.id.video_float_layout)
    public SettingToggleLayout mVideoFloatLayout;
    @InjectView(R.id.line_network_upload)
    View line_network_upload;

    @InjectView(R.id.preview_txt)
    public TextView preview_txt;
    @InjectView(R.id.danmu_text_seek)
    public SeekBar danmu_text_seek;
    @InjectView(R.id.danmu_tran_seek)
    public SeekBar danmu_tran_seek;
    @InjectView(R.id.size_percent_txt)
    TextView size_percent_txt;
    @InjectView(R.id.tran_percent_txt)
    TextView tran_percent_txt;

    @InjectView(R.id.suspend_switch)
    public ToggleButton suspendBtn;
    @InjectView(R.id.suspendSeekbar)
    DYEnhanceSeekBar suspendSeekbar;
    @InjectView(com.evmeto.yuba.R.id.time)
    public TextView tvTime;

    @InjectView(R.id.version_txt)
    public TextView version_txt;
    @InjectView(R.id.cache_size_txt)
    public TextView cache_size_txt;

    @InjectView(R.id.notification_setting_layout)
    public View mNotificationSettingLayout;
    @InjectView(R.id.line_notification_setting)
    public View mLineNotificationetting;

    @InjectView(R.id.contact_setting_layout)
    public View mContactSettingLayout;
    @InjectView(R.id.line_contact_setting)
    public View mLineContactSetting;

    /**
     * Message code that the cache-clearing thread sends to messageHandler. It is only compared
     * against msg.what.
     */
    private final int CLEAR_CACHE_MSG = 273;
    private Config playConfig;
    private CheckAppVersion versionChecker;
    /**
     * 900000 ms is 15 * 60 * 1000, the same value that index 0 of setSuspendTime produces.
     */
    private long suspendDuration = 900000L;

    /**
     * Maps a sleep-timer slider index to milliseconds; for example, index 2 gives 45 * 60 * 1000 =
     * 2,700,000. Any index outside 0..3 leaves suspendDuration unchanged, and that old value is
     * still written to Config.
     */
    protected void setSuspendTime(int i) {

        switch (i) {
            case 0:
                suspendDuration = 15 * 60 * 1000;
                break;
            case 1:
                suspendDuration = 30 * 60 * 1000;
                break;
            case 2:
                suspendDuration = 45 * 60 * 1000;
                break;
            case 3:
                suspendDuration = 60 * 60 * 1000;
                break;

        }
        playConfig.setSuspendDuration(suspendDuration);
    }

    /**
     * True goes to the toggle's d() and false to its e(). The caller passes
     * playConfig.isSuspendEnabled() both at start and after the sleep timer screen returns.
     */
    public void setSuspendSwitch(boolean commit) {
        if (commit) {
            suspendBtn.d();
        } else {
            suspendBtn.e();
        }
    }

    /**
     * The time label and the sleep seekbar always change visibility together, so the timer choice
     * only shows while the switch is on.
     */
    public void setSuspendViewsVisible(boolean visible) {
        if (visible) {
            tvTime.setVisibility(View.VISIBLE);
            suspendSeekbar.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
            suspendSeekbar.setVisibility(View.GONE);
        }
    }

    /**
     * Only the four exact durations update the label. Any other value leaves the previous text in
     * place.
     */
    public void setSuspendTimeText(long time) {
        if (time == 15 * 60 * 1000) {
            tvTime.setText("15分钟");
        } else if (time == 30 * 60 * 1000) {
            tvTime.setText("30分钟");
        } else if (time == 45 * 60 * 1000) {
            tvTime.setText("45分钟");
        } else if (time == 60 * 60 * 1000) {
            tvTime.setText("60分钟");
        }
    }

    /**
     * Inverse of setSuspendTime. Any duration other than 15, 30 or 45 minutes lands on position 3,
     * so a stored value of 20 minutes shows as 60 on the slider while setSuspendTimeText leaves
     * the label unchanged.
     */
    private int getSuspendProgress() {
        int pos = 0;
        if (playConfig.getSuspendDuration() == 15 * 60 * 1000) {
            pos = 0;
        } else if (playConfig.getSuspendDuration() == 30 * 60 * 1000) {
            pos = 1;
        } else if (playConfig.getSuspendDuration() == 45 * 60 * 1000) {
            pos = 2;
        } else {
            pos = 3;
        }
        MasterLog.c("defaultProgress", "defaultProgress is " + pos);
        return pos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // initSettings reads playConfig throughout, so this has to be assigned first.
        playConfig = Config.getInstance(SetupActivity.this);
        initSettings();
    }

    private void refreshCacheSize() {
        // Adds the byte size of the app cache directory to the image loader's cache size and
        // formats the total once, so the label shows a single combined figure.
        String sizeString = FileUtil.formatSize(FileUtil.getFileSize(FileUtil.getCacheDirectory()) + ImageLoader.getInstance().getCacheSize());
        cache_size_txt.setText(sizeString);
    }

    private void initSettings() {
        refreshCacheSize();
        MasterLog.c("cici", "playConfig.isHardDecoder(): " + playConfig.isHardDecoder());

        // When uploads are off in the app config, the row and its divider are hidden and
        // auto-upload is forced off in Config, so a stale true can't remain.
        if(!AppConfig.getInstance().isUploadEnabled()) {
            line_network_upload.setVisibility(View.GONE);
            network_upload_layout.setVisibility(View.GONE);
            playConfig.setAutoUpload(false);
        }

        // Notification and contact rows only make sense for a logged-in user. Both handlers below
        // also re-check login before acting.
        if(!UserInfoManger.getInstance().isLogin()) {
            mNotificationSettingLayout.setVisibility(View.GONE);
            mLineNotificationetting.setVisibility(View.GONE);

            mContactSettingLayout.setVisibility(View.GONE);
            mLineContactSetting.setVisibility(View.GONE);
        }
        // Initial states are set before the shared listener is attached, so loading them does not
        // reach CheckedChangeListener or send tracking points.
        hard_decode_layout.setChecked(playConfig.isHardDecoder());
        network_layout.setChecked(playConfig.isNetworkAutoPlay());
        network_upload_layout.setChecked(playConfig.isAutoUpload());
        networkDownloadLayout.setChecked(playConfig.isNetworkDownload());

        final CheckedChangeListener listener = new CheckedChangeListener();
        hard_decode_layout.setCheckedChangeListener(listener);
        network_layout.setCheckedChangeListener(listener);
        network_upload_layout.setCheckedChangeListener(listener);

        mBackgroundPlayLayout.setChecked(playConfig.isBackgroundPlay());
        mBackgroundPlayLayout.setCheckedChangeListener(listener);

        networkDownloadLayout.setCheckedChangeListener(listener);

        mVideoFloatLayout.setChecked(playConfig.isVideoFloat());
        mVideoFloatLayout.setCheckedChangeListener(listener);

        // These click hooks only report tracking points with the current checked state. The stored
        // setting itself is changed through CheckedChangeListener.
        hard_decode_layout.setCustomOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("stat", hard_decode_layout.isChecked() ? "1" : "0");
                PointManager.getInstance().sendPointWithArgs("click_setting_system_harddecode|page_my", JSON.toJSONString(map));
            }
        });
        network_layout.setCustomOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("stat", network_layout.isChecked() ? "1" : "0");
                PointManager.getInstance().sendPointWithArgs("click_setting_system_autopaly|page_my", JSON.toJSONString(map));
            }
        });

        final SeekBarChangeListener listener1 = new SeekBarChangeListener();
        // The thumb is 25x25 dp scaled to pixels by createThumbDrawable. The slider position and
        // label are filled before listener1 is attached.
        danmu_text_seek.setThumb(createThumbDrawable(R.drawable.iamge_seekbar, 25, 25));
        int progress = playConfig.getDanmuSizeProgress();
        danmu_text_seek.setProgress(progress);
        danmu_text_seek.setOnSeekBarChangeListener(listener1);
        size_percent_txt.setText(progress + "%");

        danmu_tran_seek.setThumb(createThumbDrawable(R.drawable.iamge_seekbar, 25, 25));
        // Inverse of the alpha formula in SeekBarChangeListener. Alpha 1.0 gives (0.85 * 100 /
        // 0.85) = 100, and alpha 0.575 gives 50. The cast truncates, so rounding error can drop a
        // step.
        int progress1 = (int) ((playConfig.getDanmuAlpha() - 0.15f) * 100 / 0.85f);
        danmu_tran_seek.setProgress(progress1);
        danmu_tran_seek.setOnSeekBarChangeListener(listener1);
        tran_percent_txt.setText(progress1 + "%");

        preview_txt.setTextSize(playConfig.getDanmuTextSize());
        // The preview uses the stored alpha scaled to 0..255 on a fixed grey. For example, alpha
        // 0.15 gives (int) 38.25 = 38.
        preview_txt.setTextColor(Color.argb((int) (255 * playConfig.getDanmuAlpha()), 111, 111, 111));

        setSuspendSwitch(playConfig.isSuspendEnabled());
        setSuspendViewsVisible(playConfig.isSuspendEnabled());
        setSuspendTimeText(playConfig.getSuspendDuration());
        // Slider labels come from the suspendtime string array. The position is derived from the
        // stored duration before the change listener is attached.
        String[] stringArray = getResources().getStringArray(R.array.suspendtime);
        suspendSeekbar.setItems(stringArray);
        suspendSeekbar.setProgress(getSuspendProgress());
        suspendSeekbar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));
        suspendSeekbar.setOnEnhanceSeekBarChangeListener(new EnhanceSeekBarChangeListener());

        // Persists the enabled flag in Config and shows or hides the timer views to match. It also
        // reports the new state.
        suspendBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isChecked) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("stat", isChecked ? "1" : "0");
                PointManager.getInstance().sendPointWithArgs("click_setting_sleep|page_my", JSON.toJSONString(params));
                playConfig.setSuspendEnabled(isChecked);
                setSuspendViewsVisible(isChecked);
            }
        });

        version_txt.setText(DeviceUtils.getVersionName((Context) this));
        // Creates versionChecker. updateVersion and onDestroy call it without a null check, so
        // initSettings must have run from onCreate first.
        checkVersion();
    }

    @Override
    public void onNoUpdate() {
        ToastUtils.show("已经是最新版本");
    }

    @Override
    public void onDialogDismissed() {

    }

    /**
     * If no app handles this chat URI, startActivity throws and the catch shows a toast instead of
     * crashing. The number comes from AppConfig.
     */
    public void gotoCustomService(View view) {
        String url = null;
        try {
            url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.getInstance().getCustomServiceQQ();
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.show("未安装手Q或手Q版本不支持");
        }
    }

    /**
     * One instance serves all six toggle rows; it tells them apart by the view id of the row that
     * changed.
     */
    private class CheckedChangeListener implements SettingToggleLayout.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(SettingToggleLayout settingToggleLayout, boolean isChecked) {
            Map<String, String> map = new HashMap<String, String>();
            switch (settingToggleLayout.getId()) {
                case R.id.hard_decode_layout:
                    playConfig.setHardDecoder(isChecked);
                    break;
                case R.id.network_layout:
                    playConfig.setNetworkAutoPlay(isChecked);
                    break;
                // Switching auto-upload off pauses all upload tasks only when the network type is
                // "MOBILE". On any other network type, running uploads continue.
                case R.id.network_upload_layout:
                    PointManager.getInstance().sendPointWithArgs("click_setting_system_autoupload|page_my", DotUtil.buildDotParams("stat", isChecked ? "1" : "0"));
                    playConfig.setAutoUpload(isChecked);
                    String networkType = DeviceUtils.getNetworkType(SetupActivity.this);
                    if (!isChecked && "MOBILE".equalsIgnoreCase(networkType)) {
                        MasterLog.f("upload_switch close and pause all tasks");
                        VideoUploadService.pauseAllTasks(SetupActivity.this);
                    }
                    break;
                case R.id.network_download_layout:
                    playConfig.setNetworkDownload(isChecked);
                    break;
                case R.id.background_play_layout:
                    playConfig.setBackgroundPlay(isChecked);
                    if (isChecked) {
                        PointManager.getInstance().sendPointWithArgs("click_setting_player_backstage|page_my", DotUtil.buildDotParams("stat", "1"));
                    } else {
                        PointManager.getInstance().sendPointWithArgs("click_setting_player_backstage|page_my", DotUtil.buildDotParams("stat", "0"));
                    }
                    break;
                // This is the only case that saves Config immediately. The other toggles rely on
                // the save in onPause.
                case R.id.video_float_layout:
                    playConfig.setVideoFloat(isChecked);
                    
                    playConfig.save();
                    
                    if (isChecked) {
                        PointManager.getInstance().sendPointWithArgs("click_setting_player_floating|page_my", DotUtil.buildDotParams("stat", "1"));
                    } else {
                        PointManager.getInstance().sendPointWithArgs("click_setting_player_floating|page_my", DotUtil.buildDotParams("stat", "0"));
                    }
                    break;
            }
        }
    }

    /**
     * Only the sleep seekbar is handled. The three other callbacks do nothing.
     */
    private class EnhanceSeekBarChangeListener implements DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener {
        @Override
        public void onProgressChanged(DYEnhanceSeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.suspendSeekbar:
                    MasterLog.g("tag", "progress:" + progress);
                    // Writes the new duration into Config, then reads it back for the label. An
                    // index outside 0..3 therefore shows the previous duration.
                    setSuspendTime(progress);
                    setSuspendTimeText(playConfig.getSuspendDuration());
                    break;
            }

        }

        @Override
        public void onProgressSet(DYEnhanceSeekBar seekBar, int progress) {

        }

        @Override
        public void onStartTrackingTouch2(DYEnhanceSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch2(DYEnhanceSeekBar seekBar) {

        }
    }

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Handles both danmu sliders. fromUser is not checked, so every progress change, including
         * programmatic ones, updates Config and sends a tracking point.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Map<String, String> map = new HashMap<String, String>();
            switch (seekBar.getId()) {
                case R.id.danmu_text_seek:
                    // Integer math maps 0..100 to a text size of 12..48. For example, progress 50
                    // gives 50 * 36 / 100 + 12 = 30. The raw progress is stored as well, so the
                    // slider restores exactly.
                    int size = progress * 36 / 100 + 12;
                    playConfig.setDanmuTextSize(size);
                    playConfig.setDanmuSizeProgress(progress);
                    preview_txt.setTextSize(size);
                    size_percent_txt.setText(progress + "%");

                    map.put("size", String.valueOf(size));
                    PointManager.getInstance().sendPointWithArgs("click_setting_msg_font|page_my", JSON.toJSONString(map));
                    break;
                case R.id.danmu_tran_seek:
                    // Maps 0..100 to an alpha of 0.15..1.0, so text never becomes fully
                    // transparent. For example, progress 0 gives 0.15 and progress 100 gives 1.0.
                    float tran = progress * 0.85f / 100.0f + 0.15f;
                    playConfig.setDanmuAlpha(tran);
                    preview_txt.setTextColor(Color.argb((int) (255 * tran), 111, 111, 111));
                    tran_percent_txt.setText(progress + "%");

                    map.put("value", String.valueOf(tran));
                    PointManager.getInstance().sendPointWithArgs("click_setting_msg_tran|page_my", JSON.toJSONString(map));
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Manual check through the checker that initSettings created. isFastClick guards this against
     * repeated taps, as it does for the other buttons.
     */
    public void updateVersion(View view) {
        if (!CommonUtils.isFastClick()) {
            PointManager.getInstance().sendPoint("click_setting_update|page_my");
            versionChecker.check(true);
        }
    }

    private void checkVersion() {
        versionChecker = new CheckAppVersion(this);
        versionChecker.setCheckVersionListener(this);
        versionChecker.autoCheck();
    }

    /**
     * Decodes the resource, then scales it by screen density. For example, 25 dp at density 2.0
     * becomes 50 px.
     */
    private BitmapDrawable createThumbDrawable(int resId, int width, int height) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
        bmp = Bitmap.createScaledBitmap(bmp, (int) (width * this.getResources().getDisplayMetrics().density),
                (int) (height * this.getResources().getDisplayMetrics().density), true);
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        // The target density is set to the screen's dpi so the already-scaled bitmap is not scaled
        // a second time when drawn.
        drawable.setTargetDensity(getResources().getDisplayMetrics().densityDpi);
        return drawable;
    }

    public void gotoAbout(View view) {
        if (!CommonUtils.isFastClick()) {
            PointManager.getInstance().sendPoint("click_setting_aboutus|page_my");
            SwitchUtil.switchTo(getActivity(), AboutActivity.class);
        }
    }

    /**
     * Sends both the click and the dialog-shown points, then asks for confirmation. Nothing is
     * deleted unless onPositive runs.
     */
    public void clearCache(View view) {
        if (!CommonUtils.isFastClick()) {
            PointManager.getInstance().sendPoint("click_setting_clearcache|page_my");
            PointManager.getInstance().sendPoint("show_setting_clearcache|page_my");

            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage("确定清除缓存吗?");
            dialog.showPositiveButton("确定");
            dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void onPositive() {
                    PointManager.getInstance().sendPoint("click_setting_toclearcache|page_my");
                    clearCache();
                }

                @Override
                public void onNegative() {

                }
            });
            dialog.show();
        }

    }

    /**
     * Deletions run on a new thread to keep file and cache work off the UI thread. The result
     * comes back only through messageHandler.
     */
    private void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 清除所有缓存
                ImageLoader.getInstance().clearCache();
                FileUtil.clearDirectory(FileUtil.getCacheDirectory().getPath());

                HistoryManager.getInstance().clear();
                VideoHistoryManager.getInstance().clear();
                SplashInfoManager.getInstance().clearCache();
                // The success message is sent before the web cache is cleared, so the toast and
                // size refresh can appear while that last step is still running.
                messageHandler.sendEmptyMessage(CLEAR_CACHE_MSG);

                BasicWebViewClient.clearWebCache(SoraApplication.getInstance());
            }
        }).start();
    }

    /**
     * Created when the activity is constructed, so it handles messages on that thread's Looper.
     * This lets refreshCacheSize touch cache_size_txt safely after the worker finishes.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CLEAR_CACHE_MSG) {
                ToastUtils.show("清除缓存成功");
                refreshCacheSize();
            }
        }
    };

    /**
     * Feedback requires login; a logged-out user only gets a toast.
     */
    public void gotoFeedBack(View view) {
        if (!CommonUtils.isFastClick()) {
            PointManager.getInstance().sendPoint("click_setting_feedback|page_my");
            if (UserInfoManger.getInstance().isLogin()) {
                SwitchUtil.switchTo(getActivity(), FeedBackActivity.class);
            } else {
                ToastUtils.show("请先登录");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "系统设置");
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "系统设置");
        // Writes everything changed on this screen back through Config.save each time the activity
        // pauses.
        playConfig.save();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the checker created in checkVersion.
        versionChecker.destroy();
    }

    public void notificationSetting(View v) {
        if (!CommonUtils.isFastClick()) {
            if (UserInfoManger.getInstance().isLogin()) {
                SDKBridge.notificationSetting(this);
            } else {
                ToastUtils.show("请先登录");
            }
        }
    }

    /** The sleep timer's own screen; what it changes shows here when it closes. */
    public void gotoSuspendSetting(View v) {
        if (!CommonUtils.isFastClick()) {
            // RESULT_CHANGED is passed as the request code here, and onActivityResult tests the
            // same constant against the result code.
            startActivityForResult(new Intent(this, SuspendSettingActivity.class), SuspendSettingActivity.RESULT_CHANGED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the suspend settings from Config to resync the switch, visibility, label and
        // slider after the other screen may have changed them. The request code is not checked.
        if (resultCode == SuspendSettingActivity.RESULT_CHANGED) {
            setSuspendSwitch(playConfig.isSuspendEnabled());
            setSuspendViewsVisible(playConfig.isSuspendEnabled());
            setSuspendTimeText(playConfig.getSuspendDuration());
            suspendSeekbar.setProgress(getSuspendProgress());
        }
    }

    /** The online log: the app's log lines as they are written. */
    public void gotoLogOnline(View v) {
        if (!CommonUtils.isFastClick()) {
            SwitchUtil.switchTo(getActivity(), LogOnlineActivity.class);
        }
    }

    /**
     * Same login gate as notificationSetting, with the work handed to SDKBridge.
     */
    public void contactSetting(View v) {
        if (!CommonUtils.isFastClick()) {
            if (UserInfoManger.getInstance().isLogin()) {
                SDKBridge.contactSetting(this);
            } else {
                ToastUtils.show("请先登录");
            }
        }
    }
}
