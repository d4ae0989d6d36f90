/*
 * Shows a recorded moment video for preview and upload, reusing the decorated video activity and
 * narrowing it. launch passes a MomentPreviewTransBean in the intent, and initListeners stores it
 * before the base setup runs, so getVideoPath and startTranscode can see it afterwards. The topic
 * is fixed from AppConfig and cannot be tapped. When the flow reaches goToHotVideo, the activity
 * returns RESULT_OK and closes every activity tracked by VODActivityManager.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.video.controller.VODActivityManager;

import java.io.Serializable;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.MomentPreviewTransBean;

public class MomentPreviewActivity extends DYVideoDecorateActivity {

    private static final String TRAN_BEAN_KEY = "moment_tran_bean";

    private MomentPreviewTransBean transBean;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PointManager.getInstance().sendDot("init_page_vrecord_pre|page_vrecord_pre");
        // 预览页面禁止转横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Orientation is only changed when the screen is currently landscape; a portrait start
            // leaves the requested orientation alone.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // INVISIBLE rather than GONE, so the bottom layout still takes up its space and the rest
        // of the layout does not shift.
        findViewById(R.id.bottom_layout).setVisibility(View.INVISIBLE);
        // Comes from the bridge module's R class; it stays hidden until onDuration first reports a
        // length.
        titleView = (TextView) findViewById(com.evmeto.bridge.R.id.title);
    }

    @Override
    protected void initListeners() {
        Serializable bean = getIntent().getSerializableExtra(TRAN_BEAN_KEY);
        // The instanceof check covers a missing extra or an extra of another type; in both cases
        // transBean stays null and getVideoPath returns an empty string.
        if (bean instanceof MomentPreviewTransBean) {
            transBean = (MomentPreviewTransBean) bean;
        }
        super.initListeners();
        // The topic is set by setTopicInfo below and cannot be picked by the user on this page.
        mTvVodTopic.setClickable(false);
        setTopicInfo(AppConfig.getInstance().getMomentPrevTopicId(), AppConfig.getInstance().getMomentPrevTopicName());
    }

    @Override
    protected String getVideoPath() {
        return transBean == null ? "" : transBean.getVideoPath();
    }

    @Override
    protected void startTranscode() {
        // The bean is attached to videoInfo before the base transcode starts, so the transcode
        // carries the moment data with it.
        videoInfo.setMomentPreviewTransBean(transBean);
        super.startTranscode();
    }

    @Override
    protected void goToHotVideo() {
        // RESULT_OK goes back to the caller that used request code 11001 in launch; the toast then
        // tells the user the upload continues in the background.
        setResult(Activity.RESULT_OK);
        finish();
        VODActivityManager.getInstance().finishAllActivities();
        dismissDialog();
        ToastUtils.showToast(R.string.moment_prev_is_uploading);
    }

    public static void launch(Activity activity, MomentPreviewTransBean momentPreviewBean) {
        Intent intent = new Intent(activity, MomentPreviewActivity.class);
        intent.putExtra(TRAN_BEAN_KEY, momentPreviewBean);
        activity.startActivityForResult(intent, 11001);
    }

    @Override
    protected void onDuration(int second) {
        super.onDuration(second);
        titleView.setVisibility(View.VISIBLE);
        // second is the video length in whole seconds and fills the format placeholder in
        // moment_preview_title.
        titleView.setText(String.format(getString(R.string.moment_preview_title), second));
    }

    private void setTopicInfo(String topicId, String topicName) {
        // Updates the visible label and videoInfo together, so what is shown and what is uploaded
        // stay the same.
        mTvVodTopic.setBackgroundResource(R.drawable.bg_vod_choose_topic_orange);
        mTvVodTopic.setText(topicName);
        videoInfo.setTopic(topicName);
        videoInfo.setTopicId(topicId);
    }

    @Override
    protected boolean isFromVOD() {
        return true;
    }

    @Override
    protected void reportClick(int viewId) {
        // Only the back and final confirm buttons send tracking dots; any other id is ignored.
        switch (viewId) {
            case R.id.btnBack:
                PointManager.getInstance().sendDot("click_record_back|page_vrecord_pre");
                break;
            case R.id.iv_vod_final_confirm:
                PointManager.getInstance().sendDot("click_record_end|page_vrecord_pre");
                break;
        }
    }
}
