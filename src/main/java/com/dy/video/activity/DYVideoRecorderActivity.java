/*
 * Runs the short-video recording screen: it builds a VideoRecorderShell over the preview layout,
 * forwards camera lifecycle and touches to it, and turns bar and controller taps into start,
 * pause, resume, stop and delete calls on the shell. The shell answers through callbacks
 * (onResumed, onPaused, onStopped, onFileDeleted), which update the bars and start, freeze or
 * rewind a handler timer that counts elapsedTime in 25 ms ticks. Recording stops itself at
 * MAX_DURATION and can't be ended by hand below MIN_DURATION. A finished file goes to
 * DYVideoDecorateActivity, and a cancelled result from there deletes the recording and closes this
 * screen.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evmeto.dot.PointManager;
import com.dy.live.module.beauty.filter.BeautyFilterView;
import com.dy.live.module.beauty.filter.FilterItem;
import com.dy.live.module.beauty.paster.BeautyPasterView;
import com.dy.live.module.beauty.paster.PasterItem;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.video.controller.VideoRecorderShell;
import com.dy.video.widgets.VODBottomBar;
import com.dy.video.widgets.VODControllerView;
import com.dy.video.widgets.VODFilterWindow;
import com.dy.video.widgets.VODPasterWindow;
import com.dy.video.widgets.VODTopBar;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.model.bean.TopicBean;

/**
 * Actual recorder page.
 */
public class DYVideoRecorderActivity extends BaseVideoActivity implements
        VideoRecorderShell.VideoShellCallback, VODBottomBar.Callback, VODControllerView.VideoControllerListener,
        VODTopBar.VideoToolBarListener {

    /**
     * Limits in milliseconds, compared against elapsedTime: 300 000 is five minutes and 10 000 is
     * ten seconds.
     */
    public static final int MAX_DURATION = 300 * 1000;
    public static final int MIN_DURATION = 10 * 1000;

    private static final String TAG = "V_DYVideoRecorderActivity";
    private static final int MSG_PROGRESS_TICK = 1;
    private static final int MSG_ROLLBACK_TICK = 2;
    private static final int DELAY_UI = 300;
    private static final int REQUEST_CODE_DECORATE = 1002;
    /**
     * Both timer messages reschedule themselves at this interval, so MAX_DURATION is reached after
     * 300 000 / 25 = 12 000 progress ticks.
     */
    private static final int TICK_INTERVAL_MS = 25;
    private VODTopBar topBar;
    private VODControllerView controllerView;
    private VODBottomBar bottomBar;
    private VideoRecorderShell recorderShell;
    /**
     * Recorded time in ms, built by adding 25 per progress tick rather than read from a clock;
     * isTooShort reads it, and resetProgress winds it back to zero.
     */
    private int elapsedTime = 0;
    private VODPasterWindow pasterWindow;
    private ViewStub faceStub;
    private LinearLayout faceLayout;
    private VODFilterWindow filterWindow;
    private View rippleView;

    public static void start(Activity activity) {
        startWithTopic(activity, null);
    }

    /**
     * A null topic still puts the extra under "topic_bean"; onStopped and onUploadClick read it
     * back and pass a topic on only when it is a TopicBean.
     */
    public static void startWithTopic(Activity activity, TopicBean topic) {
        Intent intent = new Intent(activity, DYVideoRecorderActivity.class);
        intent.putExtra("topic_bean", topic);
        activity.startActivity(intent);
    }

    /**
     * isOffline is set here and cleared in onDestroy, and the screen stays on for the whole life
     * of this page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MasterLog.f(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);
        PointManager.getInstance().sendDot("init_page_record|page_vrecord");
        setKeepScreenOn(true);
        SoraApplication.getInstance().isOffline = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dyvideo_recoder;
    }

    /**
     * Pushes the control layout down by the status bar height so the controls don't sit under the
     * status bar.
     */
    @Override
    protected void applyStatusBarPadding() {
        findViewById(R.id.layoutControl).setPadding(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        topBar = (VODTopBar) findViewById(R.id.videoToolBar);
        topBar.setListener(this);
        bottomBar = (VODBottomBar) findViewById(R.id.vod_bottom_bar);
        bottomBar.setCallback(this);
        controllerView = (VODControllerView) findViewById(R.id.videoController);
        controllerView.setListener(this);
        rippleView = findViewById(R.id.ripple_view);
    }

    /**
     * recorderShell is created here, and onResume, onPause and onDestroy use it without a null
     * check.
     */
    @Override
    protected void initListeners() {
        FrameLayout preview = (FrameLayout) findViewById(R.id.previewLayout);
        recorderShell = new VideoRecorderShell(this, preview, this);
        recorderShell.setUpCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recorderShell.resumeCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recorderShell.pauseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorderShell.releaseCamera();
        setKeepScreenOn(false);
        SoraApplication.getInstance().isOffline = false;
    }

    /**
     * A result code of 0 is Activity.RESULT_CANCELED; any other result leaves this screen and its
     * recording as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DECORATE:
                if (resultCode == 0) {  //  user dismissed result page
                    recorderShell.deleteRecording();
                    finish();
                }
                break;
        }
    }

    /**
     * Runs two timers that each reschedule themselves: one counts recording progress up and one
     * rewinds it to zero after a reset.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_PROGRESS_TICK:
                // For example, after 40 ticks elapsedTime is 1000 and the controller shows one
                // second.
                elapsedTime += TICK_INTERVAL_MS;
                controllerView.setTime(elapsedTime);
                if (elapsedTime < MAX_DURATION) {
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, TICK_INTERVAL_MS);
                } else {
                    // At the limit no further tick is posted, and the TIME_OUT stop reaches
                    // onStopped, which opens the decorate screen.
                    recorderShell.stopRecord(VideoRecorderShell.StopReason.REASON_TIME_OUT);
                }
                break;
            case MSG_ROLLBACK_TICK:
                // The current value is shown before it is lowered, and a negative result is
                // clamped to 0, shown, and ends the loop. With elapsedTime 6000 and rollbackStep
                // 500, the display steps 6000, 5500, ..., 0.
                controllerView.setTime(elapsedTime);
                elapsedTime -= rollbackStep;
                if (elapsedTime < 0) {
                    elapsedTime = 0;
                    controllerView.setTime(elapsedTime);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_ROLLBACK_TICK, TICK_INTERVAL_MS);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The null check covers touches that arrive before initListeners has created the shell.
        if (recorderShell != null) {
            recorderShell.handleTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackClick() {
        PointManager.getInstance().sendDot("click_record_back|page_vrecord");
        onBackPressed();
    }

    /**
     * In STATE_PAUSE back asks before discarding the clip, and in STATE_READY it leaves normally.
     * In any other state, such as while recording, back does nothing.
     */
    @Override
    public void onBackPressed() {
        switch (recorderShell.getState()) {
            case STATE_PAUSE:
                showTwoButtonDialog(DYVideoRecorderActivity.this, null, "确认放弃已录制的视频？", "确认", "取消",
                        new ITwoButtonListener() {
                            @Override
                            public void onPositiveClick() {
                                recorderShell.deleteRecording();
                                finish();
                            }

                            @Override
                            public void onNegativeClick() {
                                dismissDialog();
                            }
                        });
                break;
            case STATE_READY:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void updateToolbarEnabled() {
        // switchCamera returns the new facing. The flash toggle is shown only for a non-front
        // camera, and a result of -1 hides it.
        int pos = recorderShell.switchCamera();
        if (pos != CameraInfo.CAMERA_FACING_FRONT && pos != -1) {
            topBar.setFlashVisible(true);
        } else {
            topBar.setFlashVisible(false);
        }
    }

    @Override
    public void updateTopBarStatus() {
        // The flash checkbox mirrors the shell's isCameraActive result.
        topBar.setFlashChecked(recorderShell.isCameraActive());
    }

    /**
     * One button steps the recorder through its states: READY starts (stat 1), RECORDING pauses
     * (stat 2) and PAUSE resumes (stat 3). s_type is 1 in portrait and 2 otherwise. The dot is
     * sent even when low storage blocks the start.
     */
    @Override
    public void onRecordButtonClick() {
        if (recorderShell != null) {
            Map map = new HashMap<>();
            map.put("s_type", DeviceUtils.isPortrait() ? "1" : "2");
            switch (recorderShell.getState()) {
                case STATE_READY:
                    map.put("stat", "1");
                    if (DUtils.hasEnoughStorage()) {
                        recorderShell.startRecord();
                    } else
                        showSingleButtonDialog(this, null, "手机剩余空间较低，建议清理存储空间后再进行视频录制",
                                new ISingleButtonListener() {
                                    @Override
                                    public void onConfirm() {
                                        dismissDialog();
                                    }
                                });
                    break;
                case STATE_RECORDING:
                    map.put("stat", "2");
                    recorderShell.pauseRecord();
                    break;
                case STATE_PAUSE:
                    map.put("stat", "3");
                    recorderShell.resumeRecord();
                    break;
            }
            PointManager.getInstance().sendDotWithRid("click_record_start|page_vrecord", DotUtil.mapToJson(map));
        }
    }

    @Override
    public void onDeleteClick() {
        // Deleting is allowed only while paused; the UI reset follows in onFileDeleted.
        if (recorderShell != null && recorderShell.getState() == VideoRecorderShell.RecorderState.STATE_PAUSE) {
            recorderShell.deleteRecording();
        }
    }

    @Override
    public void onEndClick() {
        PointManager.getInstance().sendDot("click_record_end|page_vrecord");
        // Under 10 000 ms a toast is shown and recording goes on. Otherwise the FINISH stop leads
        // to onStopped and the decorate screen.
        if (isTooShort()) {
            showToast2("录制满10s可保存");
        } else {
            recorderShell.stopRecord(VideoRecorderShell.StopReason.REASON_FINISH);
        }
    }

    private boolean isTooShort() {
        return elapsedTime < MIN_DURATION;
    }

    /**
     * rollbackStep is one twelfth of the current time, so 12 000 ms falls by 1000 on each tick.
     */
    private void resetProgress() {
        handler.sendEmptyMessage(MSG_ROLLBACK_TICK);
        rollbackStep = elapsedTime / 12; // rolls back to zero over 12 ticks (300 ms)
    }

    /**
     * Amount removed from elapsedTime on each rollback tick; only resetProgress sets it.
     */
    private int rollbackStep;

    @Override
    public void onResumed() {
        MasterLog.f(TAG, "onVideoRecordStart");
        // The progress tick starts at once, while the bars are hidden and the commit button is
        // cleared DELAY_UI (300 ms) later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.hide();
                }
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.hide();
                }
                controllerView.setActionsVisible(false);
                controllerView.onRecordStart();
                controllerView.setCommitBtnState(VODControllerView.CommitState.NONE);
                controllerView.updateState(recorderShell.getState());
            }
        }, DELAY_UI);
        handler.sendEmptyMessage(MSG_PROGRESS_TICK);
    }

    @Override
    public void onPaused() {
        MasterLog.f(TAG, "onVideoRecordPause");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                topBar.show();
                controllerView.setActionsVisible(true);
                controllerView.setCommitBtnState(VODControllerView.CommitState.FINISH);
                controllerView.updateState(recorderShell.getState());
                // The commit button is enabled only once at least MIN_DURATION has been recorded.
                controllerView.setCommitEnabled(!isTooShort());
            }
        }, DELAY_UI);
        // Removing queued ticks freezes elapsedTime without clearing it, so a later resume keeps
        // counting from the same value.
        handler.removeMessages(MSG_PROGRESS_TICK);
    }

    @Override
    public void onStopped(VideoRecorderShell.StopReason reason) {
        MasterLog.f(TAG, "onVideoRecordStop " + reason);
        // TIME_OUT and FINISH both hand the file on. ABANDON resets the screen the same way as
        // onFileDeleted.
        switch (reason) {
            case REASON_TIME_OUT:
            case REASON_FINISH:
                if (TextUtils.isEmpty(recorderShell.getOutputPath())) {
                    showToast2("视频录制出错，未找到视频文件");
                } else {
                    Serializable serializable = getIntent().getSerializableExtra("topic_bean");
                    // instanceof is already false for null, so a missing or non-topic extra takes
                    // the launchForResult path.
                    if (serializable != null && serializable instanceof TopicBean) {
                        DYVideoDecorateActivity.startWithTopic(this, recorderShell.getOutputPath(), (TopicBean) serializable, REQUEST_CODE_DECORATE);
                    } else {
                        DYVideoDecorateActivity.launchForResult(this, recorderShell.getOutputPath(), REQUEST_CODE_DECORATE);
                    }
                }
                break;
            case REASON_ABANDON:
                topBar.reset();
                bottomBar.show();
                controllerView.reset();
                recorderShell.onRecordResumed();
                resetProgress();
                break;
        }
    }

    /**
     * Shows the camera-open error dialog, and confirming it closes the screen.
     */
    @Override
    public void onCameraReady() {
        showSingleButtonDialog(this, "提示", getString(R.string.dialog_camera_open_error), new ISingleButtonListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    @Override
    public void onBeautyChanged(final boolean show) {
        // Returns early when the face layout already has the requested visibility. Before the
        // layout exists, every call goes on, so a hide request can still inflate the stub.
        if ((faceLayout != null && faceLayout.getVisibility() == View.VISIBLE && show)
                || (faceLayout != null && faceLayout.getVisibility() == View.GONE && !show)) {
            return;
        }
        // The view change is posted through handler, so it runs on the handler's looper rather
        // than in the caller's frame.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (faceLayout == null) {
                    if (faceStub == null) {
                        faceStub = (ViewStub) findViewById(R.id.detected_face_vs);
                    }
                    // A ViewStub can be inflated only once, so the inflated layout is kept in
                    // faceLayout and reused after this.
                    faceLayout = (LinearLayout) faceStub.inflate().findViewById(R.id.detected_face_layout);
                }
                faceLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Puts the bars and controller back in their ready state, lets the shell resume, and rewinds
     * the progress display to zero.
     */
    @Override
    public void onFileDeleted() {
        MasterLog.f(TAG, "onVideoRecordDeleteSuccess ");
        topBar.reset();
        bottomBar.show();
        controllerView.reset();
        recorderShell.onRecordResumed();
        resetProgress();

    }

    @Override
    protected String getPageCode() {
        return "page_vrecord";
    }

    @Override
    public void onUploadClick() {
        PointManager.getInstance().sendDot("click_record_upload|page_vrecord");
        Serializable serializable = getIntent().getSerializableExtra("topic_bean");
        // The topic passed in at launch is forwarded to the media selector so an uploaded clip
        // keeps it.
        if (serializable != null && serializable instanceof TopicBean) {
            MediaSelectorActivity.startWithTopic(this, (TopicBean) serializable);
        } else {
            MediaSelectorActivity.start(this);
        }
    }

    @Override
    public void onFilterClick() {
        PointManager.getInstance().sendDot("click_record_filter|page_vrecord");
        // The filter window is built on the first tap and reused. Its dismiss listener brings back
        // the bottom bar and controller that are hidden below while it is open.
        if (filterWindow == null) {
            filterWindow = new VODFilterWindow(this, new BeautyFilterView.Callback() {
                @Override
                public void onFilterSelected(FilterItem filter) {
                    recorderShell.setFilter(filter);
                }
            });
            filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    bottomBar.show();
                    controllerView.setVisibility(View.VISIBLE);
                }
            });
        }
        filterWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        bottomBar.hide();
        controllerView.setVisibility(View.GONE);
    }

    @Override
    public void onStickerClick() {
        PointManager.getInstance().sendDot("click_record_sticker|page_vrecord");
        // Built once like the filter window. A loaded paster is applied to the shell, onLoadMore
        // releases the shell's effects and onRetryLoad closes the window.
        if (pasterWindow == null) {
            pasterWindow = new VODPasterWindow(this, new BeautyPasterView.PasterViewCallback() {
                @Override
                public void onPasterApply(PasterItem paster) {
                    recorderShell.setPaster(paster);
                }

                @Override
                public void onDownloadProgress(int progress) {

                }

                @Override
                public void onLoadMore() {
                    recorderShell.releaseEffects();
                }

                @Override
                public void onRetryLoad() {
                    pasterWindow.dismiss();
                }

                @Override
                public void onOpenSettings() {

                }
            });
            pasterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    bottomBar.show();
                    controllerView.setVisibility(View.VISIBLE);
                }
            });
        }
        pasterWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        bottomBar.hide();
        controllerView.setVisibility(View.GONE);
    }

    @Override
    public void onSkinClick() {
        PointManager.getInstance().sendDot("click_record_skin|page_vrecord");
        // toggleBeauty returns the new on state, which drives the bottom bar and the direction of
        // the ripple.
        boolean isOn = recorderShell.toggleBeauty();
        bottomBar.setBeautyOn(isOn);
        if (isOn) {
            // Turning beauty on scales the ripple view up 1000 times while fading it out over 600
            // ms; turning it off plays the same animation in reverse.
            PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            PropertyValuesHolder animScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1000f);
            PropertyValuesHolder animScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1000f);
            ObjectAnimator.ofPropertyValuesHolder(rippleView, animAlpha, animScaleX, animScaleY).setDuration(600).start();
        } else {
            PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            PropertyValuesHolder animScaleX = PropertyValuesHolder.ofFloat("scaleX", 1000f, 1f);
            PropertyValuesHolder animScaleY = PropertyValuesHolder.ofFloat("scaleY", 1000f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(rippleView, animAlpha, animScaleX, animScaleY).setDuration(600).start();
        }
    }
}
