/*
 * Plays a video on a loop, lets the user attach a description, cover, topic and background music,
 * and then queues it for transcoding and upload. The settings collect in the shared videoInfo,
 * which the click handlers, popup callbacks and activity results all write to. On confirm,
 * uploadVideo asks the API for an upload token and URL. readVideoInfo then probes the file on a
 * pool thread and posts MSG_VIDEO_INFO_READ. handleMessage2 sets the orientation, fills in any
 * missing cover and calls startTranscode, which enqueues the service and leaves for the hot video
 * list.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.ThreadPoolUtils;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.video.bean.TinyVideoInfo;
import com.dy.video.bean.TranscodingBean;
import com.dy.video.bean.data.MusicBean;
import com.dy.video.bean.data.VideoIndentBean;
import com.dy.video.bean.ui.VODMusic;
import com.dy.video.bean.ui.VODTopic;
import com.dy.video.controller.VODActivityManager;
import com.dy.video.controller.VODMusicManager;
import com.dy.video.controller.VODTopicManager;
import com.dy.video.service.VideoTransCodeService;
import com.dy.video.utils.FaceCropper;
import com.dy.video.widgets.VODDescriptionWindow;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import live.dy.DYMediaInfoHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.view.activity.HotVideoActivity;

public class DYVideoDecorateActivity extends BaseVideoActivity {
    /**
     * Request code for the cover selector; onActivityResult matches on it to read the chosen cover
     * back.
     */
    private static final int REQUEST_CODE_COVER = 1;
    /**
     * Message code posted by the worker in readVideoInfo and handled in handleMessage2, which
     * carries the upload flow back to the handler's thread.
     */
    private static final int MSG_VIDEO_INFO_READ = 256;
    private static final int RESULT_CANCELED = Activity.RESULT_CANCELED;
    /**
     * arg2 value that handleMessage2 treats as a vertical video.
     */
    private static final int DEFAULT_FLAG = 1;

    /**
     * Passes -1, so startWithTopic takes the plain startActivity branch and no result comes back.
     */
    public static void launch(Activity activity, String videoPath) {
        launchForResult(activity, videoPath, -1);
    }

    public static void launchForResult(Activity activity, String videoPath, int requestCode) {
        startWithTopic(activity, videoPath, null, requestCode);
    }

    /**
     * The extras "topic_bean", "path" and "fromVOD" are read back by initListeners, getVideoPath
     * and isFromVOD. A requestCode of 0 or below starts without a result. fromVOD is true only
     * when the caller is DYVideoRecorderActivity, and that makes the back button ask for
     * confirmation.
     */
    public static void startWithTopic(Activity context, String videoPath, TopicBean topicBean, int requestCode) {
        Intent intent = new Intent(context, DYVideoDecorateActivity.class);
        intent.putExtra("topic_bean", topicBean);
        intent.putExtra("path", videoPath);
        intent.putExtra("fromVOD", context instanceof DYVideoRecorderActivity);
        if (requestCode > 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dyvideo_decorate;
    }

    @Override
    protected void initData() {
        // The music picker callbacks keep videoInfo, the icon and the background player in step
        // with what the user picks in the window.
        musicManager = new VODMusicManager(this, new VODMusicManager.Callback() {
            @Override
            public void onWindowDismissed() {
                mLayoutControl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMusicSelected(VODMusic selected, int startTime, int endTime) {
                // Both a null selection and a track with no save path clear the music: the path
                // becomes "", the icon resets and the player stops. The music id is still recorded
                // whenever a bean exists.
                if (selected != null) {
                    MusicBean musicBean = selected.getMusicBean();
                    if (musicBean != null) {
                        videoInfo.setMusicId(musicBean.getId());
                        if (TextUtils.isEmpty(musicBean.getSavePath())) {
                            videoInfo.setMusicPath("");
                            updateMusicIcon(false);
                            clearMusic();
                        } else {
                            //重要: 点击的音乐选中路径为savePath
                            videoInfo.setMusicPath(musicBean.getSavePath());
                            updateMusicIcon(true);
                            playMusic(selected);
                            // playVideo sets the path and starts the video again, so picture and
                            // the newly picked track begin together.
                            playVideo();
                        }
                    }
                } else {
                    videoInfo.setMusicPath("");
                    updateMusicIcon(false);
                    clearMusic();
                }
            }

            @Override
            public void onOriginVolumeChanged(int volumePercent) {
                // The percent is stored as-is and mapped to a 0.0–1.0 gain on both channels, so 60
                // becomes 0.6.
                videoInfo.setVolVoice(volumePercent);
                if (mVideoView != null)
                    mVideoView.setVolume(volumePercent / 100f, volumePercent / 100f);
            }

            @Override
            public void onMusicVolumeChanged(int volumePercent) {
                videoInfo.setVolMusic(volumePercent);
                if (musicPlayer != null) {
                    musicPlayer.setVolume(volumePercent / 100f, volumePercent / 100f);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        ButterKnife.inject(this);
        // A touch anywhere on the topic layout collapses the topic list, and returning true
        // consumes the event so it does not reach views beneath.
        mTopicLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                topicManager.collapse();
                return true;
            }
        });

        // The clip loops continuously while the user edits, so the completion listener only logs.
        mVideoView.setVideoLayout(0);
        mVideoView.setLooping(true);
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                MasterLog.g("devuser-", "\nVideoView: onComplete");
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int code1, int code2) {
                MasterLog.g("devuser-", "\nVideoView: onError----" + code2);
                return false;
            }
        });

        // The prepared duration in milliseconds is turned into whole seconds by truncation, so
        // 15400 becomes 15, and passed to the onDuration hook.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                MasterLog.g("devuser-", "\nVideoView: onPrepared---- duration = " + mVideoView.getDuration());
                onDuration((int) (mVideoView.getDuration() / 1000));
            }
        });
    }

    @Override
    protected void initListeners() {
        // Topic selection goes straight to showTopic; a null topic resets the button and the
        // stored topic.
        topicManager = new VODTopicManager(this, new VODTopicManager.Callback() {
            @Override
            public void onTopicSelected(@Nullable VODTopic topic) {
                showTopic(topic);
            }
        });
        topicManager.attach(mTopicRecyclerView);
        videoPath = getVideoPath();
        // videoInfo has to exist before showTopic and playVideo run here, because both read from
        // or write to it.
        videoInfo = new TinyVideoInfo();
        videoInfo.setVideoOriPath(videoPath);
        Serializable serializableExtra = getIntent().getSerializableExtra("topic_bean");
        // instanceof already rules out null. A topic handed in by the caller is shown and the
        // topic button is made unclickable, so the user cannot change it.
        if (serializableExtra != null && serializableExtra instanceof TopicBean) {
            VODTopic topic = new VODTopic((TopicBean) serializableExtra);
            showTopic(topic);
            mTvVodTopic.setClickable(false);
        }
        playVideo();
    }

    /**
     * Reads the "path" extra that startWithTopic put in the intent.
     */
    protected String getVideoPath() {
        return getIntent().getStringExtra("path");
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_VIDEO_INFO_READ:
                MasterLog.f("devuser-", "\n读取视频信息完成: " + msg);
                // This overwrites any orientation set earlier by the cover selector with the
                // orientation probed from the video itself.
                videoInfo.setVertical(msg.arg2 == DEFAULT_FLAG);

                // If the cover selector already produced both cover files, the first frame in
                // msg.obj is ignored. Otherwise that frame becomes the default cover.
                if (videoInfo.getCoverFile() == null || videoInfo.getVerticalCoverFile() == null) {
                    processCover((Bitmap) msg.obj);
                }
                // Transcoding starts only after the covers are written, so the TranscodingBean
                // built from videoInfo carries them.
                startTranscode();
                break;
        }
    }

    /**
     * Receives the duration in seconds from onPrepared; empty here.
     */
    protected void onDuration(int duration) {
    }

    @Override
    protected void applyStatusBarPadding(){
        // Pads the control layout down by the status bar height so the buttons sit below the bar.
        findViewById(R.id.layoutControl).setPadding(0, StatusBarUtil.getStatusBarHeight(this),0,0);
    }

    /**
     * Playback always uses the voice volume stored in videoInfo, so a level chosen in the music
     * window survives a restart.
     */
    private void playVideo() {
        mVideoView.setVideoPath(videoPath, false, false, null);
        mVideoView.requestFocus();
        mVideoView.start();
        // 设置音量大小
        mVideoView.setVolume(videoInfo.getVolVoice() / 100f, videoInfo.getVolVoice() / 100f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause stops the MediaPlayer rather than pausing it. A stopped MediaPlayer must be
        // reset and prepared before it can start again, so the music is restarted through
        // playMusic, which does that and begins the track from the start.
        if (!mVideoView.isPlaying()) {
            playVideo();
        }
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            playMusic(selectedMusic);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is nulled after release so later null checks treat it as gone; the video view
        // is released too.
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
        if (mVideoView != null) {
            mVideoView.release(true);
        }
    }

    /**
     * Blocks a second upload while one is running; only the failure path clears it.
     */
    private boolean uploading = false;
    private VODDescriptionWindow descriptionWindow;
    private VODTopicManager topicManager;
    private VODMusicManager musicManager;
    private MediaPlayer musicPlayer;

    /**
     * Rapid repeat clicks are dropped before anything else runs. reportClick sends its analytics
     * before the action is dispatched.
     */
    @Override
    @OnClick(value = {2131689989, 2131689990, 2131689992, 2131689993, 2131689994, 2131689995})
    public void onClick(View view) {
        if (UIUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        reportClick(id);
        switch (id) {
            case R.id.btnBack:
                // Leaving a fresh recording needs confirmation; confirming returns RESULT_CANCELED
                // to the caller and finishes.
                if (isFromVOD()) {
                    showTwoButtonDialog(this, null, "确认放弃已录制的视频？", "确认", "取消", new ITwoButtonListener() {
                        @Override
                        public void onPositiveClick() {
                            setResult(RESULT_CANCELED);
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {
                            dismissDialog();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.iv_vod_final_confirm:
                uploadVideo();
                break;
            case R.id.tv_vod_edit:
                showDescriptionWindow();
                break;
            case R.id.tv_vod_cover:
                // The chosen cover comes back through onActivityResult under REQUEST_CODE_COVER.
                VODCoverSelectorActivity.start(this, videoPath, REQUEST_CODE_COVER);
                break;
            case R.id.tv_vod_music:
                // The control layout stays hidden while the music window is open;
                // onWindowDismissed shows it again.
                musicManager.show(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                mLayoutControl.setVisibility(View.GONE);
                break;
            case R.id.tv_vod_topic:
                topicManager.toggle();
                break;
        }
    }

    /**
     * Only the description, cover and music buttons send a dot; other ids send nothing.
     */
    protected void reportClick(int id) {
        switch (id) {
            case R.id.tv_vod_edit:
                PointManager.getInstance().sendDot("click_record_edit_desc|page_vrecord");
                break;
            case R.id.tv_vod_cover:
                PointManager.getInstance().sendDot("click_record_edit_cover|page_vrecord");
                break;
            case R.id.tv_vod_music:
                PointManager.getInstance().sendDot("click_record_edit_music|page_vrecord");
                break;
        }
    }

    protected boolean isFromVOD(){
        return getIntent().getBooleanExtra("fromVOD", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COVER:
                // On success the cover path and orientation are read from the result. If the file
                // cannot be decoded, decodeFile returns null, so the user is told to pick again
                // and the existing covers stay. A cancel resets the cover icon.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String coverPath = data.getStringExtra("coverBmp");
                        boolean vertical = data.getBooleanExtra("isVertical", false);
                        videoInfo.setVertical(vertical);
                        Bitmap bmp = BitmapFactory.decodeFile(coverPath);
                        if (bmp != null) {
                            processCover(bmp);
                            updateCoverIcon(true);
                        } else {
                            showToast2("封面信息错误，请重新选择");
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    updateCoverIcon(false);
                }
                break;
        }
    }

    /**
     * Both branches write a 360x480 vertical cover and a 360x204 horizontal cover into videoInfo.
     * Names come from the nickname and the current millis, so for example nick_1000.jpg and
     * nick_1000_vertical.jpg. extractThumbnail scales the image and center-crops it to the exact
     * size.
     */
    private void processCover(Bitmap cover) {
        MasterLog.g("devuser-", "\n[裁剪封面]视频是否竖屏: " + videoInfo.isVertical());
        MasterLog.g("devuser-", "\n[裁剪封面]截取封面图---: " + cover);
        boolean verticalVideo = videoInfo.isVertical();
        if (verticalVideo) {
            // 竖屏视频: 生成封面[竖屏:360x480], [横屏:360x204]
            String coverDefName = UserInfoManger.getInstance().getNickname() + "_" + System.currentTimeMillis() + ".jpg";
            String coverDefNameVertical = coverDefName.replace(".jpg", "_vertical.jpg");
            Bitmap bmpVertical = ThumbnailUtils.extractThumbnail(cover, 360, 480);
            videoInfo.setVerticalCoverFile(FileUtil.saveBitmapAsPng(bmpVertical, coverDefNameVertical));
            // For vertical videos the horizontal cover is cut from the FaceCropper result instead
            // of the whole frame, since a 360x204 crop of a tall frame would otherwise just take
            // the middle band.
            FaceCropper cropper = new FaceCropper();
            Bitmap face = cropper.crop(cover);
            Bitmap bmp = ThumbnailUtils.extractThumbnail(face, 360, 204);
            //面部识别
            videoInfo.setCoverFile(FileUtil.saveBitmapAsPng(bmp, coverDefName));
        } else {
            // 横竖封面<横屏视频+竖屏图片>: 生成封面[竖屏:360x480], [横屏:360x204]
            String coverDefName = UserInfoManger.getInstance().getNickname() + "_" + System.currentTimeMillis() + ".jpg";
            String coverDefNameVertical = coverDefName.replace(".jpg", "_vertical.jpg");
            Bitmap bmpVertical = ThumbnailUtils.extractThumbnail(cover, 360, 480);
            videoInfo.setVerticalCoverFile(FileUtil.saveBitmapAsPng(bmpVertical, coverDefNameVertical));

            Bitmap bmp = ThumbnailUtils.extractThumbnail(cover, 360, 204);
            videoInfo.setCoverFile(FileUtil.saveBitmapAsPng(bmp, coverDefName));
        }
    }


    /**
     * 在后台读取视频时长、方向和首帧, 再通知主线程
     */
    private void readVideoInfo() {
        MasterLog.f("devuser-", "\n读取视频信息: ");
        // The probe runs off the main thread. The duration goes as whole seconds in arg1, the
        // orientation in arg2 and the first frame in obj, and the holder is released after the
        // message is sent.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                DYMediaInfoHolder dyMediaInfoHolder = new DYMediaInfoHolder();
                dyMediaInfoHolder.setDataSource(videoPath);
                MasterLog.g("devuser-", "\n[读取视频信息]是否初始化: " + dyMediaInfoHolder.isValid());
                int duration = (int) (dyMediaInfoHolder.getDuration() / 1000);
                MasterLog.g("devuser-", "\n[读取视频信息]视频时长: " + duration);
                Bitmap bitmap = dyMediaInfoHolder.getFirstFrame();
                MasterLog.g("devuser-", "\n[读取视频信息]获取帧(默认封面)是否为空: " + bitmap);
                if (dyMediaInfoHolder.isPortrait()) {
                    // A portrait source is sent with arg2 DEFAULT_FLAG and any other source with
                    // 0; handleMessage2 reads arg2 == DEFAULT_FLAG as vertical, so a
                    // portrait holder ends up with isVertical true. Change both sides together or
                    // covers are cropped for the wrong orientation.
                    handler.sendMessage(handler.obtainMessage(MSG_VIDEO_INFO_READ, duration, DEFAULT_FLAG, bitmap));
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_VIDEO_INFO_READ, duration, 0, bitmap));
                }
                dyMediaInfoHolder.release();
            }
        });
    }

    /**
     * Shows a blocking dialog, then requests an upload token and URL using the file name and size;
     * the rest of the flow continues in the callbacks.
     */
    private void uploadVideo() {
        if (!uploading) {
            uploading = true;
            MasterLog.f("devuser-", "\n开始上传流程: ");
            showMessageDialog(this, "请稍候");
            String fileName = FileUtil.getFileNameFromPath(videoPath);
            long fileSize = FileUtil.getFileSize(videoPath);
            MasterLog.g("devuser-", "\n上传流程----get token & url: " + fileName + "\n" + fileSize);
            DYApiManager.getInstance().getVideoIndent(fileName, fileSize, new HttpCallback<VideoIndentBean>() {
                @Override
                public void onSuccess(VideoIndentBean videoIndentBean, String result) {
                    MasterLog.g("devuser-", "\n上传流程----get token & url: result= " + result);
                    // Only a non-null bean stores the token and URL and moves on to reading the
                    // video info.
                    if (videoIndentBean != null) {
                        videoInfo.setUploadToken(videoIndentBean.getUpload_token());
                        videoInfo.setUploadUrl(videoIndentBean.getUpload_url());
                        readVideoInfo();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Failure clears the flag and dismisses the dialog so the user can tap confirm
                    // again.
                    showToast2(msg);
                    uploading = false;
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 转码,并上传
     */
    protected void startTranscode() {
        // Two analytics dots are sent as JSON maps, one carrying the topic id and one carrying the
        // music id, both under the key "topic".
        Map<String, Object> topicDotMap = new HashMap<>();
        topicDotMap.put("topic", videoInfo.getTopicId());
        PointManager.getInstance().sendDotWithRid("show_record_topic_succ|page_vrecord", DotUtil.mapToJson(topicDotMap));
        Map<String, Object> musicDotMap = new HashMap<>();
        musicDotMap.put("topic", videoInfo.getMusicId());
        PointManager.getInstance().sendDotWithRid("show_record_edit_musicsucc|page_vrecord", DotUtil.mapToJson(musicDotMap));

        // The output goes into the transcode directory, named from the current millis and the
        // source file name, so a.mp4 becomes output_1000_a.mp4.
        String videoOutPath = FileUtil.getTranscodeDir().getPath() + "/output_" + System.currentTimeMillis() +
                "_" + FileUtil.getFileNameFromPath(videoInfo.getVideoOriPath());
        TranscodingBean transcodingBean = new TranscodingBean(videoInfo, videoInfo.getVideoOriPath(), videoOutPath);
        MasterLog.f("devuser-", "\n开启上传的Service: " + transcodingBean);
        // The service receives videoInfo, which by now holds the token, URL, covers, topic, music
        // and volumes. The screen then leaves without waiting for the transcode to finish.
        VideoTransCodeService.enqueue(this, transcodingBean);
        goToHotVideo();
    }

    /**
     * Opens the hot video list, finishes every activity VODActivityManager tracks, closes the
     * dialog and tells the user the upload is in progress.
     */
    protected void goToHotVideo() {
        startActivity(new Intent(this, HotVideoActivity.class));
        VODActivityManager.getInstance().finishAllActivities();
        dismissDialog();
        ToastUtils.showToast(R.string.moment_prev_is_uploading);
    }


    private void showDescriptionWindow() {
        // The window is built once and reused, so the same callbacks and dismiss listener apply on
        // every open.
        if (descriptionWindow == null) {
            descriptionWindow = new VODDescriptionWindow(this, new VODDescriptionWindow.DescriptionCallback() {
                @Override
                public void onDescriptionChanged(String description) {
                    // Empty text only resets the icon; a description saved earlier stays in
                    // videoInfo.
                    if (!TextUtils.isEmpty(description)) {
                        videoInfo.setDescription(description);
                        updateEditIcon(true);
                        showToast2("已保存");
                    } else {
                        updateEditIcon(false);
                    }
                }
            });
            descriptionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the window brings the controls back and hides the soft keyboard it
                    // may have raised.
                    mLayoutControl.setVisibility(View.VISIBLE);
                    DeviceUtils.hideKeyboardFromActivity(DYVideoDecorateActivity.this);
                }
            });
        }
        descriptionWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mLayoutControl.setVisibility(View.GONE);
    }

    @InjectView(value = R.id.recylerview)
    RecyclerView mTopicRecyclerView;
    @InjectView(value = R.id.tv_vod_edit)
    TextView mTvVodEdit;
    @InjectView(value = R.id.tv_vod_cover)
    TextView mTvVodCover;
    @InjectView(value = R.id.tv_vod_music)
    TextView mTvVodMusic;
    @InjectView(value = R.id.tv_vod_topic)
    TextView mTvVodTopic;
    @InjectView(value = R.id.videoView)
    VideoView mVideoView;
    @InjectView(value = R.id.layoutControl)
    RelativeLayout mLayoutControl;
    @InjectView(value = R.id.layout_topic)
    FrameLayout mTopicLayout;

    /**
     * Shared upload state filled in by every editor on this screen and finally handed to the
     * transcoding service.
     */
    protected TinyVideoInfo videoInfo;
    private String videoPath;
    /**
     * The last track handed to playMusic. The completion listener and onResume read it to reload
     * music, and clearMusic sets it back to null.
     */
    private VODMusic selectedMusic;

    /**
     * With null, the button shows the "#选择话题" prompt with the plain background, and videoInfo gets
     * an empty topic and id "0".
     */
    public void showTopic(@Nullable VODTopic topic) {
        mTvVodTopic.setText(topic != null ? topic.getContent() : "#选择话题");
        mTvVodTopic.setBackgroundResource(topic != null ? R.drawable.bg_vod_choose_topic_orange : R.drawable.bg_vod_choose_topic);
        videoInfo.setTopic(topic != null ? topic.getContent() : "");
        videoInfo.setTopicId(topic != null ? topic.getId() : "0");
    }


    private void updateEditIcon(boolean done) {
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set to
        // its natural size first. The icon sits above the text with 8dp padding.
        Drawable drawable = CommonUtils.getDrawableById(done ? R.drawable.x_vod_edit_done : R.drawable.x_vod_edit);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvVodEdit.setCompoundDrawables(null, drawable, null, null);
        mTvVodEdit.setCompoundDrawablePadding((int) Util.dpToPx(this, 8.0F));
    }

    private void updateCoverIcon(boolean done) {
        Drawable drawable = CommonUtils.getDrawableById(done ? R.drawable.x_vod_cover_done : R.drawable.x_vod_cover);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvVodCover.setCompoundDrawables(null, drawable, null, null);
        mTvVodCover.setCompoundDrawablePadding((int) Util.dpToPx(this, 8.0F));
    }

    private void updateMusicIcon(boolean done) {
        Drawable drawable = CommonUtils.getDrawableById(done ? R.drawable.x_vod_music_done : R.drawable.x_vod_music);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvVodMusic.setCompoundDrawables(null, drawable, null, null);
        mTvVodMusic.setCompoundDrawablePadding((int) Util.dpToPx(this, 8.0F));
    }

    /**
     * The player is stopped and reset but kept for reuse. With selectedMusic null, onResume's call
     * to playMusic does nothing.
     */
    private void clearMusic() {
        selectedMusic = null;
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.reset();
        }
    }

    private void playMusic(VODMusic musicSelected) {
        // Without a selection or bean nothing changes, including selectedMusic.
        if (musicSelected != null && musicSelected.getMusicBean() != null) {
            selectedMusic = musicSelected;
            final String musicPath = musicSelected.getMusicBean().getSavePath();
            // The player and its looping completion listener are created only once, on the first
            // track.
            if (musicPlayer == null) {
                musicPlayer = new MediaPlayer();
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Looping is done by hand: on completion the player is reset and reloaded
                        // from selectedMusic's current save path, so a track picked later loops
                        // instead of the first one. If prepare throws, start is skipped.
                        try {
                            String musicPath = selectedMusic.getMusicBean().getSavePath();
                            MasterLog.f("devuser-", "\n播放的音乐路径: " + musicPath);
                            mp.reset();
                            mp.setDataSource(musicPath);
                            mp.prepare();
                            mp.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            try {
                MasterLog.f("devuser-", "\n播放的音乐路径: " + musicPath);
                // Each call stops the current track if it is playing, then resets and loads the
                // new path. prepare blocks until the file is ready. If loading throws IOException,
                // the error is printed and the player is left unstarted.
                if (musicPlayer.isPlaying()) {
                    musicPlayer.stop();
                }
                musicPlayer.reset();
                musicPlayer.setDataSource(musicPath);
                musicPlayer.prepare();
                musicPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
