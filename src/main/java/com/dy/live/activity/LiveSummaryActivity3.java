/*
 * Shows the end-of-broadcast summary. initListeners reads intent extras to fill the duration and
 * peak audience, then picks one of three layouts. A stop reason gives a notice with most controls
 * hidden; a summary data error gives greyed statistics; otherwise the full statistics come from a
 * LiveFeedbackBean, with the replay and upload buttons set by its flags. Buttons open the replay
 * web page, the video recorder, or a ShareBoxFragment that is created once and shown again after
 * being hidden. Results arriving in onActivityResult are handed to the UMeng share API.
 */
package com.dy.live.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.bean.FormatFeedbackBean;
import com.dy.live.bean.LiveFeedbackBean;
import com.dy.live.fragment.ShareBoxFragment;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.video.activity.DYVideoRecorderActivity;
import com.dy.video.activity.MediaSelectorActivity;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 直播结束界面(增加视频上传功能)
 */
public class LiveSummaryActivity3 extends BaseActivity implements ShareBoxFragment.ShareBoxListener {

    private static final String TAG = "ZC_LiveSummaryActivity2";
    /**
     * Time this screen was created, passed to the share box; the broadcast start used for the
     * duration comes from the intent instead.
     */
    private long liveStartTime;
    /**
     * Request code for the MediaSelectorActivity launch in startVideoUpload.
     */
    private static final int UPLOAD_REQUEST_CODE = 1000;

    private TextView liveTimeText; // 直播时长
    private TextView maxAudienceText; // 最高在线
    private TextView newFollowerText; //新增粉丝
    private TextView shareButton; // 分享按钮

    private TextView sharedCountText; //分享次数
    private TextView fishIncomeText; //鱼干增加
    private TextView sharkIncomeText; //鲨鱼增加

    private RelativeLayout uploadButton;
    private TextView replayButton;
    private Intent launchIntent; // 结束直播Intent
    private LinearLayout dataLayout;
    private TextView stopReasonText;

    /**
     * Formatted summary data, set only when a feedback bean arrives; the share box is created with
     * it, so it can be null there.
     */
    private FormatFeedbackBean feedbackFormat;

    private ShareBoxFragment shareBox;

    private LinearLayout autoReplayLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MasterLog.f("[onCreate]");
        launchIntent = getIntent();
        // super.onCreate runs only when an intent exists; otherwise the activity finishes without
        // the base setup.
        if (launchIntent != null) {
            super.onCreate(savedInstanceState);
            liveStartTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_summary3;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        //添加statusbar为半透明效果
        RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // From API 19 the status bar can be translucent, so the root is padded by its height to
        // keep content below it.
        if (Build.VERSION.SDK_INT >= 19) {
            bgLayout.setPadding(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            //finish当前activity
                finish();
            }
        });
        liveTimeText = (TextView) findViewById(R.id.live_end_time_length);
        maxAudienceText = (TextView) findViewById(R.id.live_end_max_audience);
        newFollowerText = (TextView) findViewById(R.id.live_end_new_follower);
        sharedCountText = (TextView) findViewById(R.id.live_end_shared_count);
        fishIncomeText = (TextView) findViewById(R.id.live_end_income_fish);
        sharkIncomeText = (TextView) findViewById(R.id.live_end_income_shark);
        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);

        autoReplayLayout = (LinearLayout) findViewById(R.id.layout_auto_make_replay);

        stopReasonText = (TextView) findViewById(R.id.txt_stopReason);

        uploadButton = (RelativeLayout) findViewById(R.id.btn_upload_video);
        // Upload goes straight to the recorder and closes the summary, without startVideoUpload's
        // storage and network checks.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //　跳转到视频上传
                //　无需选取视频，直接跳转到采集视频界面
                DYVideoRecorderActivity.start(LiveSummaryActivity3.this);
                finish();
            }
        });

        shareButton = (TextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops a second add or show while the share box is already on screen.
                if (shareBox == null || !shareBox.isVisible()) {
                    showShareBox();
                }
            }
        });

        replayButton = (TextView) findViewById(R.id.btnMakeReplay);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay and its analytics dot are ignored while the share box is open.
                if (shareBox == null || !shareBox.isVisible()) {
                    openReplayPage();
                    PointManager.getInstance().sendDot("click_live_end_pback|page_pliveset");
                }
            }
        });

        findViewById(R.id.goto_set_auto_makereplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5WebActivity.startWithType(LiveSummaryActivity3.this, WebPageType.LOOKBACK);
                PointManager.getInstance().sendDot("click_live_end_chsetting|page_pliveset");
            }
        });
    }

    private void openReplayPage() {
        H5WebActivity.startWithType(LiveSummaryActivity3.this, WebPageType.LOOKBACK);
    }

    /**
     * Blocks on low storage, then asks before using mobile data. Once the user accepts, the choice
     * is saved in Config so later uploads skip the dialog.
     */
    private void startVideoUpload() {
        // Storage is checked before anything else; the dialog text gives 100M as the limit.
        if (!DUtils.hasEnoughStorage()) {
            // 内部存储空间不足100M时阻止视频录制
            showSingleButtonDialog(this,
                    null,
                    "手机剩余空间不足100M，建议清理存储空间后再进行视频录制",
                    new ISingleButtonListener() {
                        @Override
                        public void onConfirm() {
                            dismissDialog();
                        }
                    }
            );
            return;
        }
        final Intent intent = new Intent(LiveSummaryActivity3.this, MediaSelectorActivity.class);
        intent.putExtra("madia_type", 0);

        final Config config = Config.getInstance(LiveSummaryActivity3.this);
        // The warning applies only when connected over mobile data and uploads on it have not yet
        // been allowed.
        if (isNetworkConnected() && isMobileNetwork() && !config.isEnableUploadMobileNetwork()) {
            showTwoButtonDialog(LiveSummaryActivity3.this,
                    null,
                    "当前非WiFi网络，继续上传会消耗流量",
                    "继续",
                    "取消",
                    new ITwoButtonListener() {
                        @Override
                        public void onPositiveClick() {
                            // 该条信息保存至config中
                            config.setEnableUploadMobileNetwork(true);
                            // Saved before launching, so the acceptance holds even if the upload
                            // is later cancelled.
                            config.saveToPreferences();
                            // 跳转到编辑上传界面
                            startActivityForResult(intent, UPLOAD_REQUEST_CODE);
                        }

                        @Override
                        public void onNegativeClick() {
                            dismissDialog();
                        }
                    }
            );
        } else {
            startActivityForResult(intent, UPLOAD_REQUEST_CODE);
        }
    }

    @Override
    protected void initListeners() {
        String timeLen = "";
        // This local hides the field of the same name; it is the broadcast start from the intent.
        long liveStartTime = launchIntent.getLongExtra("startLiveTime", 0);
        // A missing start time (0) gives a stop time of 0 too, so formatDuration receives (0, 0)
        // rather than a span from the epoch to now.
        long liveStopTime = liveStartTime == 0 ? 0 : System.currentTimeMillis();
        timeLen = UIUtils.formatDuration(liveStartTime, liveStopTime);
        liveTimeText.setText(timeLen);
        String maxCount = UIUtils.formatCount(launchIntent.getIntExtra("maxAudienceCount", 0), 1);
        maxAudienceText.setText(maxCount);
        String stopReason = launchIntent.getStringExtra("liveStopReason");
        // A stop reason takes precedence over the error flag and the feedback data. Share, upload
        // and the data layout are removed, while replay keeps its space as INVISIBLE.
        if (!TextUtils.isEmpty(stopReason)) {
            stopReasonText.setText(stopReason);
            stopReasonText.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            replayButton.setVisibility(View.INVISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else if (launchIntent.getBooleanExtra("getSummaryDataError", false)) {
            newFollowerText.setTextColor(CommonUtils.getColor(R.color.white_transparent_50));
            sharedCountText.setTextColor(CommonUtils.getColor(R.color.white_transparent_50));
            fishIncomeText.setTextColor(CommonUtils.getColor(R.color.white_transparent_50));
            sharkIncomeText.setTextColor(CommonUtils.getColor(R.color.white_transparent_50));

            uploadButton.setVisibility(View.GONE);
            replayButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            LiveFeedbackBean feedbackBean = (LiveFeedbackBean) launchIntent.getSerializableExtra("feedbackBean");
            // Without a bean, the duration and peak from the intent remain and the other
            // statistics keep their layout text.
            if (feedbackBean != null) { // 信息统计有回复
                MasterLog.g(TAG, "mFeedbackBean = " + feedbackBean.toString());
                feedbackFormat = new FormatFeedbackBean(feedbackBean);
                /**
                 * 更新直播结束界面显示内容
                 */
                // 直播时长
                String feedbackTimeLen = feedbackFormat.getLiveTimeLength();
                // The server's duration and peak replace the values computed from the intent
                // above.
                liveTimeText.setText(feedbackTimeLen);
                // 最高人气
                String maxViewer = feedbackFormat.getMaxViewer();
                maxAudienceText.setText(maxViewer);
                // 新增粉丝
                String newFollower = feedbackFormat.getNewFollower();
                newFollowerText.setText(newFollower);
                // 分享次数
                String sharedCount = feedbackFormat.getRoomSharedTimes();
                sharedCountText.setText(sharedCount);
                // 鱼干增长
                String fish = feedbackFormat.getNewFish();
                fishIncomeText.setText(fish);
                // 鲨皮增长
                String shark = feedbackFormat.getNewShark();
                sharkIncomeText.setText(shark);

                // 生成录播
                switch (feedbackBean.getShowCreateReplay()) {
                    case 0:
                        replayButton.setEnabled(false);
                        replayButton.setBackgroundResource(0);
                        replayButton.setTextColor(CommonUtils.getColor(R.color.white_transparent_50));
                        replayButton.setText(feedbackBean.getShowReplayMsg());
                        break;
                    case 1:
                        if (!canAutoReplay()){
                            replayButton.setVisibility(View.VISIBLE);
                        }else{
                            replayButton.setVisibility(View.INVISIBLE);
                            autoReplayLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        replayButton.setVisibility(View.INVISIBLE);
                        break;
                }
                // Upload shows only when the app-wide switch is on and the bean's flag is 1.
                if (AppConfig.getInstance().isUploadVideoEnabled()) {
                    uploadButton.setVisibility(feedbackBean.getShowUploadVideo() == 1 ? View.VISIBLE : View.GONE);
                } else {
                    uploadButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean canAutoReplay(){
        // False when the intent or the extra is missing.
        return launchIntent != null && launchIntent.getBooleanExtra("anchor_can_auto_replay", false);
    }

    /**
     * Returns true only when the stored counter is 0 and bumps it to 1 in the same call, so the
     * tip is offered once for that stored value.
     */
    private boolean shouldShowReplayTip() {
        boolean canShow = false;
        String key = "tip_make_replay";
        int val = UserInfoManger.getInstance().getConfigInt(key);
        if (val == 0) {
            canShow = true;
            UserInfoManger.getInstance().setConfigInt(key, val + 1);
        }
        return canShow;
    }

    /**
     * Every result, including UPLOAD_REQUEST_CODE, is forwarded to the share SDK, and super is not
     * called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 分享结果交给友盟处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示分享弹框
     */
    private void showShareBox() {
        // Created once with the formatted feedback; later calls reuse the same instance.
        if (shareBox == null) {
            shareBox = ShareBoxFragment.newInstanceWithFeedback(2, feedbackFormat);
            shareBox.setShareBoxListener(LiveSummaryActivity3.this);
            shareBox.setShareTime(liveStartTime);
        }
        // A box hidden by onEmptyClick is shown again; otherwise it is added to the root layout,
        // which happens on the first opening.
        if (shareBox.isHidden()) {
            getFragmentManager().beginTransaction().show(shareBox).commit();
        } else {
            getFragmentManager().beginTransaction().add(R.id.main_layout, shareBox).commit();
        }
    }

    /**
     * 点击空白处隐藏弹框
     */
    @Override
    public void onEmptyClick() {
        // Hides rather than removes, so the next showShareBox takes the show branch.
        hideFragment(shareBox);
    }

    @Override
    public void onShareFinish() {
        // Closes any soft keyboard the share flow left open.
        DeviceUtils.hideKeyboardFromActivity(this);
    }

    @Override
    public void onAppNotInstalled() {
    }
}
