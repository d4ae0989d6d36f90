/*
 * Live-stream settings screen: the user picks bitrate, resolution and frame rate, toggles local
 * recording and edits the room billboard, and can open the fans-badge page. initListeners uses the
 * managers cached by initData and the views found by initViews, so it must run after both.
 * prepareSettingOptions builds the option lists from the VideoParamManager tables and the camera's
 * frame rates, capped by the setting for the current network type. Each picker dialog writes its
 * choice straight into AppConfigManager through its submit listener. The billboard is fetched from
 * the server, sent back only when the text changed, and guarded on back by a discard prompt.
 */
package com.dy.live.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.CameraParamManager;
import com.dy.live.common.LiveDefinition;
import com.dy.live.common.NetworkStatus;
import com.dy.live.common.VideoParamManager;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.FansBadgeTipViewHelper;
import com.dy.live.widgets.ShSwitchView;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.Util;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.LiveSettingDialog;

/**
 * 直播配置设置页面
 */
public class ConfigSettingsActivity extends BaseActivity {
    /**
     * Tag used for every MasterLog line from this screen.
     */
    private static final String LOG_TAG = "ZC_ConfigSettingsActivity";

    /**
     * Type codes for showSettingDialog; the click handlers pass the literals 0, 1 and 2, which
     * must stay equal to these.
     */
    private static final int BPS_INDEX = 0;
    private static final int RESOLUTION_INDEX = 1;
    private static final int FPS_INDEX = 2;

    private EditText roomBillboardEdit;
    private TextView bpsText;
    private TextView resolutionText;
    private TextView fpsText;
    private ShSwitchView recordVideoSwitch;

    private AppConfigManager appConfigManager;
    private VideoParamManager videoParamManager;
    private CameraParamManager.CameraParam cameraParam;
    /**
     * Becomes true once the billboard request ends, whether it succeeds or fails, or at once when
     * the user is not signed in; the "完成" button refuses to commit until then.
     */
    private boolean billboardLoaded = false;
    /**
     * Last billboard text known to the server; the edit box is compared against it to decide
     * between a commit or plain finish, and whether back needs a discard prompt. It stays empty if
     * the fetch returns no text or fails.
     */
    private String billboardContent = "";
    private TextView videoSaveTipText;


    private List<String> bpsOptions;
    private List<String> resolutionOptions;
    private List<String> fpsOptions;
    /**
     * Holds the same list object as cameraParam.frameRates, so the filtering in
     * prepareSettingOptions removes entries from the camera parameter's own list.
     */
    private List<Integer> fpsValues;
    /**
     * Index of the option marked as recommended; it is the preselected row when the matching
     * dialog is created.
     */
    private int bpsSelectedIndex;
    private int fpsSelectedIndex;

    /**
     * Each dialog is created lazily on first open and reused afterwards, so the initial index only
     * takes effect at creation.
     */
    private LiveSettingDialog bpsDialog;
    private LiveSettingDialog resolutionDialog;
    private LiveSettingDialog fpsDialog;

    /**
     * The show_params extra controls whether the parameter area is visible; the screen slides in
     * from the right.
     */
    public static void start(Activity activity, boolean showParams) {
        Intent it = new Intent(activity, ConfigSettingsActivity.class);
        it.putExtra("show_params", showParams);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.anim_enter_right_200, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the page-open analytics event.
        PointManager.getInstance().trackEvent("init_page_liveset|page_pliveset");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_settings;
    }

    @Override
    protected void initData() {
        appConfigManager = AppConfigManager.getInstance();
        videoParamManager = VideoParamManager.getInstance();
        // cameraParam's errorCode is checked later, before any option list is built.
        cameraParam = CameraParamManager.getInstance().getCameraParam();
    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.btnClose)).setVisibility(View.GONE);

        TextView back = (TextView) findViewById(R.id.textview_config);
        back.setText("返回");
        back.setVisibility(View.VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().trackEvent("click_live_more_back|page_pliveset");
                // Goes through handleBackPressed so that unsaved billboard edits trigger a prompt
                // instead of being dropped silently.
                handleBackPressed();
            }
        });

        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText("直播设置");

        TextView complete = (TextView) findViewById(R.id.action_bar_right);
        complete.setVisibility(View.VISIBLE);
        complete.setText("完成");
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().trackEvent("click_live_more_complete|page_pliveset");
                //完成，将改变的内容发送给服务器
                if (billboardLoaded) {
                    commitBillboard();
                } else {
                    showToast2("数据加载中，稍后操作");
                }
            }
        });

        roomBillboardEdit = (EditText) findViewById(R.id.edt_roomBillboard);

        bpsText = (TextView) findViewById(R.id.txt_bps);
        bpsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> mapRtmp = new HashMap<>();
                // Logs the current stored value before the picker opens.
                mapRtmp.put("bps", String.valueOf(appConfigManager.getBitrate()));
                PointManager.getInstance().trackEvent("click_live_more_bps|page_pliveset", JSON.toJSONString(mapRtmp));
                showSettingDialog(0);
            }
        });

        resolutionText = (TextView) findViewById(R.id.txt_resolution);
        resolutionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> mapRtmp = new HashMap<>();
                // Builds a "width*height" label; for example, 1280 and 720 give "1280*720".
                mapRtmp.put("res", String.valueOf(appConfigManager.getVideoWidth() + "*" + appConfigManager.getVideoHeight()));
                PointManager.getInstance().trackEvent("click_live_more_resolution|page_pliveset", JSON.toJSONString(mapRtmp));
                showSettingDialog(1);
            }
        });

        fpsText = (TextView) findViewById(R.id.txt_fps);
        fpsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> mapRtmp = new HashMap<>();
                mapRtmp.put("fps", String.valueOf(appConfigManager.getFrameRate()));
                PointManager.getInstance().trackEvent("click_live_more_fps|page_pliveset", JSON.toJSONString(mapRtmp));
                showSettingDialog(2);
            }
        });

        //录像开关
        recordVideoSwitch = (ShSwitchView) findViewById(R.id.toggle_recorder_video);
        recordVideoSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                Map<String, String> mapRtmp = new HashMap<>();
                // Analytics encodes the switch state as "1" or "0".
                String status = isOn ? "1" : "0";
                mapRtmp.put("stat", status);
                PointManager.getInstance().trackEvent("click_live_more_savevideo|page_pliveset", JSON.toJSONString(mapRtmp));
                //保存当前状态
                appConfigManager.setRecordVideoEnabled(isOn);
            }
        });

        videoSaveTipText = (TextView) findViewById(R.id.video_save_tip1);
        // Must run after recordVideoSwitch is found, since it may disable the switch.
        setupVideoSaveTip();

        Intent intent = getIntent();
        // Defaults to true when the extra is missing, so the parameter area stays visible.
        boolean showParams = intent.getBooleanExtra("show_params", true);
        if (!showParams) {
            findViewById(R.id.params_area).setVisibility(View.GONE);
        }

        findViewById(R.id.layout_my_fans_badge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.start(ConfigSettingsActivity.this, WebPageType.FANS_SYMBOL);
            }
        });
    }

    /**
     * Builds the storage tip from a string resource: the whole template is grayed, then the
     * "[room]" placeholder is replaced with the formatted free space in orange.
     */
    private void setupVideoSaveTip() {
        String format = getResourceString(R.string.video_save_tip1);
        SpannableStringBuilder template = new SpannableStringBuilder(format);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#999999"));//设置文字颜色
        template.setSpan(graySpan, 0, template.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String[] subStrings = new String[]{"[room]"};//占位符

        long availbleSize = DUtils.getAvailableStorageSize();
        String space = Formatter.formatFileSize(this, availbleSize);
        CharSequence[] replacements;//替换语句
        SpannableStringBuilder sp = new SpannableStringBuilder(space);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#ff5500"));//设置文字颜色
        sp.setSpan(orangeSpan, 0, sp.length(), Spanned.SPAN_COMPOSING);
        replacements = new CharSequence[]{sp};
        // TextUtils.replace swaps each placeholder for the matching replacement and keeps the
        // spans of both.
        CharSequence text = TextUtils.replace(template, subStrings, replacements);
        videoSaveTipText.setText(text);

        // 可用空间不足 300MB 时禁用录像
        if(availbleSize < 314572800L){
            recordVideoSwitch.setOn(false);
            recordVideoSwitch.setEnabled(false);
            appConfigManager.setRecordVideoEnabled(false);
        }

    }

    /**
     * Any type other than the three index constants does nothing.
     */
    private void showSettingDialog(int type) {
        switch (type) {
            case BPS_INDEX:
                if (bpsDialog == null) {
                    bpsDialog = new LiveSettingDialog(this, bpsOptions,
                            bpsSelectedIndex, R.style.setting_birthday_dialog);
                    bpsDialog.getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
                    bpsDialog.setOnSubmitListener(bpsListener);
                }
                bpsDialog.show();
                break;
            case RESOLUTION_INDEX:
                if (resolutionDialog == null) {
                    resolutionDialog = new LiveSettingDialog(this, resolutionOptions,
                            0, R.style.setting_birthday_dialog);
                    resolutionDialog.getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
                    resolutionDialog.setOnSubmitListener(resolutionListener);
                }
                resolutionDialog.show();
                break;
            case FPS_INDEX:
                if (fpsDialog == null) {
                    fpsDialog = new LiveSettingDialog(this, fpsOptions, fpsSelectedIndex,
                            R.style.setting_birthday_dialog);
                    fpsDialog.getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
                    fpsDialog.setOnSubmitListener(fpsListener);
                }
                fpsDialog.show();
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Options are built first so the dialogs have lists to show; refreshSettingValues then
        // fills the labels from the stored config.
        prepareSettingOptions();

        refreshSettingValues();

        loadBillboard();
        setupFansBadge();
    }

    private void setupFansBadge() {
        // Signed-out users don't get the fans-badge row, but the badge check below still runs.
        boolean isSignedIn = UserInfoManger.getInstance().isLogin();
        if(!isSignedIn){
            findViewById(R.id.layout_my_fans_badge).setVisibility(View.GONE);
        }

        // The helper calls back only when no badge is set, and the label then reads "未设置".
        getFansBadgeTipHelper().checkFansBadgeSetting(new FansBadgeTipViewHelper.Callback() {
            @Override
            public void onFansBadgeUnset() {
                ((TextView)findViewById(R.id.tv_fans_badge)).setText("未设置");
            }
        });
    }

    /**
     * Created on first use by getFansBadgeTipHelper.
     */
    FansBadgeTipViewHelper fansBadgeTipHelper;
    private FansBadgeTipViewHelper getFansBadgeTipHelper() {
        if(fansBadgeTipHelper == null){
            fansBadgeTipHelper = new FansBadgeTipViewHelper();
        }
        return fansBadgeTipHelper;
    }

    private LiveSettingDialog.OnSubmitListener bpsListener = new LiveSettingDialog.OnSubmitListener() {
        @Override
        public void onSubmit(int selectedIndex) {
            // -1 means nothing was chosen, so the stored value stays unchanged.
            if (selectedIndex != -1) {
                // Removes the recommended marker text so the label shows only the value.
                bpsText.setText(bpsOptions.get(selectedIndex).replace(Util.getResString(R.string.txt_best_value), ""));

                AppConfigManager appConfigManager = AppConfigManager.getInstance();
                // bpsOptions was built in the same order as BITRATE_OPTIONS, so the dialog index
                // maps straight to the bitrate; the index is saved as well.
                appConfigManager.setBitrate(VideoParamManager.BITRATE_OPTIONS[selectedIndex]);
                appConfigManager.setBitrateIndex(selectedIndex);
            }
        }
    };

    private LiveSettingDialog.OnSubmitListener resolutionListener = new LiveSettingDialog.OnSubmitListener() {
        @Override
        public void onSubmit(int selectedIndex) {
            if (selectedIndex != -1) {
                resolutionText.setText(resolutionOptions.get(selectedIndex));

                LiveDefinition definition;
                // Index 1 maps to HIGH, 2 to NORMAL, and 0 or any other index to SUPER. This
                // relies on the order of the R.array.definition entries.
                switch (selectedIndex) {
                    case 1:
                        definition = LiveDefinition.HIGH;
                        break;
                    case 2:
                        definition = LiveDefinition.NORMAL;
                        break;
                    default:
                        definition = LiveDefinition.SUPER;
                        break;
                }

                AppConfigManager.getInstance().setDefinition(definition);
            }
        }
    };

    private LiveSettingDialog.OnSubmitListener fpsListener = new LiveSettingDialog.OnSubmitListener() {

        @Override
        public void onSubmit(int selectedIndex) {
            if (selectedIndex != -1) {
                fpsText.setText(fpsOptions.get(selectedIndex).replace(Util.getResString(R.string.txt_best_value), ""));

                AppConfigManager appConfigManager = AppConfigManager.getInstance();
                // fpsOptions was built from the filtered fpsValues list, so both share indices.
                appConfigManager.setFrameRate(fpsValues.get(selectedIndex));

                appConfigManager.setFrameRateIndex(selectedIndex);
            }
        }
    };

    /**
     * Labels show the stored numbers without the recommended marker; the resolution label uses the
     * stored definition's name.
     */
    private void refreshSettingValues() {
        bpsText.setText(String.valueOf(appConfigManager.getBitrate()));
        resolutionText.setText(appConfigManager.getDefinitionName());
        fpsText.setText(String.valueOf(appConfigManager.getFrameRate()));
        recordVideoSwitch.setOn(appConfigManager.isRecordVideoEnabled());
    }

    /**
     * 加载房间公告
     **/
    private void loadBillboard() {
        // Requires a signed-in user; otherwise the billboard row is hidden and no request is made.
        boolean isSignedIn = UserInfoManger.getInstance().isLogin();
        if(!isSignedIn){
            findViewById(R.id.layout_billboard).setVisibility(View.GONE);
            //如果没有登录，直接置标志位，防止不必要的等待
            billboardLoaded = true;
        }else{
            DYApiManager.getInstance().requestBillboardContent(new HttpCallback() {
                @Override
                public void onSuccess(Object tag, String response) {

                    MasterLog.f(LOG_TAG, "requestBillboardContent  = " + response);
                    // Concatenating with "" gives a String to parse even when response is null.
                    String info = "" + response;
                    JSONObject jsonObject = JSON.parseObject(info);
                    // The billboard text is read from the "data" field.
                    String result = jsonObject.getString("data");

                    billboardLoaded = true;
                    if (!TextUtils.isEmpty(result)) {
                        roomBillboardEdit.setText(result);
                        // Puts the cursor at the end of the loaded text.
                        roomBillboardEdit.setSelection(roomBillboardEdit.getText().toString().length());
                        roomBillboardEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PointManager.getInstance().trackEvent("click_live_more_inform|page_pliveset");
                            }
                        });
                        //设置初始公告内容
                        billboardContent = result;
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // A failed fetch still counts as loaded, so "完成" stays usable;
                    // billboardContent keeps its empty value.
                    billboardLoaded = true;
                    showToast2(message);
                    dismissDialog();
                }
            });
        }
    }

    /***
     * 提交公告
     */
    private void commitBillboard() {
        final String content = roomBillboardEdit.getText().toString();
        // Text unchanged: close without a network request.
        if (TextUtils.equals(content, billboardContent)) {
            finish();
        } else {
            // Loading dialog, dismissed in both the success and the failure callback.
            showMessageDialog(this, getResourceString(R.string.dialog_loading));
            DYApiManager.getInstance().commitBillboardContent(content, new HttpCallback() {
                @Override
                public void onSuccess(Object tag, String response) {
                    MasterLog.f(LOG_TAG, "requestForCommitBillboardContent  = " + response);
                    //提交成功后，更新初始公告内容
                    billboardContent = content;
                    dismissDialog();
                    String info = "" + response;
                    JSONObject jsonObject = JSON.parseObject(info);
                    String result = jsonObject.getString("data");
                    //提示公告提交成功
                    showToast2(result);
                    //提交成功后，使用活动held住，这里过一会儿再关闭
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);

                }

                @Override
                public void onFailure(int code, String message) {
                    // On failure the screen stays open and billboardContent is unchanged, so the
                    // edit still counts as pending.
                    dismissDialog();
                    showToast2(message);
                }
            });
        }
    }

    /**
     * 处理点击返回键
     */
    private void handleBackPressed() {
        // Only a changed billboard triggers the prompt; parameter picks are already saved.
        if (hasBillboardChanged()) {
            //提示是否放弃修改
            showTwoButtonDialog(this, null, "是否放弃对公告的修改？",
                    "放弃", "继续编辑", new ITwoButtonListener() {
                        @Override
                        public void onPositiveClick() {
                            // "放弃" discards the edit and closes.
                            PointManager.getInstance().trackEvent("click_live_more_back_giveup|page_pliveset");
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {
                            PointManager.getInstance().trackEvent("click_live_more_back_continue|page_pliveset");
                            // "继续编辑" just closes the prompt and keeps the screen.
                            dismissDialog();
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * True when the edit box differs from the last loaded or committed text.
     */
    private boolean hasBillboardChanged() {
        return !TextUtils.equals(billboardContent, roomBillboardEdit.getText().toString());
    }

    private void prepareSettingOptions() {
        //选择设置属性
        VideoParamManager.SettingParam cs = null;
        // Mobile data uses MOBILE_SETTING; any other network type uses WIFI_SETTING. The chosen
        // table supplies the recommended bitrate and the frame-rate cap.
        if (SoraApplication.networkType == NetworkStatus.NETWORK_TYPE_MOBILE) {
            cs = VideoParamManager.MOBILE_SETTING;
        } else {
            cs = VideoParamManager.WIFI_SETTING;
        }
        // If the video or camera parameters reported an error, an error dialog is shown and none
        // of the option lists are built.
        if (videoParamManager.errorCode != 0 || cameraParam.errorCode != 0) {
            showCameraOpenError();
        } else {
            //码率选项
            bpsOptions = new ArrayList<String>();
            // The entry equal to cs.bitrate gets the recommended marker and its index is recorded;
            // if none matches, bpsSelectedIndex keeps its default of 0.
            for (int i = 0; i < VideoParamManager.BITRATE_OPTIONS.length; i++) {
                String optionStr = String.valueOf(VideoParamManager.BITRATE_OPTIONS[i]);
                if (VideoParamManager.BITRATE_OPTIONS[i] == cs.bitrate) {
                    optionStr += (" " + getResources().getString(R.string.txt_best_value));
                    bpsSelectedIndex = i;
                }
                bpsOptions.add(optionStr);
            }

            //分辨率选项
            resolutionOptions = new ArrayList<>();
            // Resolution labels come straight from the resource array, in the order the resolution
            // listener's switch expects.
            String[] definition = getResources().getStringArray(R.array.definition);
            Collections.addAll(resolutionOptions, definition);

            //帧率选项
            fpsValues = cameraParam.frameRates;
            // Drops rates above the cap. remove(Integer) removes by value, not by position, and
            // i-- re-checks the slot the next element shifted into. For example, [15, 20, 25, 30]
            // with a cap of 24 becomes [15, 20].
            for (int i = 0; i < fpsValues.size(); i++) {
                Integer integer = fpsValues.get(i);
                if (integer > cs.fps) {
                    fpsValues.remove(integer);
                    i--;
                }
            }

            fpsOptions = new ArrayList<String>();
            // A result of 0 is treated as no usable frame rate, which leads to the camera error
            // dialog instead of a list.
            int closestValue = DUtils.getClosestValue(fpsValues, cs.fps);
            if(closestValue != 0){
                for (int i = 0; i < fpsValues.size(); i++) {
                    String optionStr = String.valueOf(fpsValues.get(i));
                    // Compares by unboxed int value, and marks the rate closest to the cap as
                    // recommended.
                    if (fpsValues.get(i) == closestValue) {
                        optionStr += (" " + getResources().getString(R.string.txt_best_value));
                        fpsSelectedIndex = i;
                    }
                    fpsOptions.add(optionStr);
                }
            }else{
                showCameraOpenError();
            }
        }
    }

    /**
     * Single-button hint dialog whose confirm just dismisses it; the screen stays open.
     */
    private void showCameraOpenError() {
        showSingleButtonDialog(this, getResources().getString(R.string.hint),
                getResources().getString(R.string.dialog_camera_open_error),
                new ISingleButtonListener() {
                    @Override
                    public void onConfirm() {
                        dismissDialog();
                    }
                });
    }

    @Override
    protected String getPageCode() {
        // Page code shared with the analytics event suffixes used above.
        return "page_pliveset";
    }
}
