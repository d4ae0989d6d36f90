/*
 * Wraps the ijk VideoView in a FrameLayout together with loading, leaving, load-failure and error
 * overlays. Playback calls are forwarded to the inner VideoView, and most of them do nothing or
 * return a default when it is null. setVideoPath stops the current playback, and prepareVideo then
 * attaches wrappers that relay prepared, error, info, completion and size events to this class's
 * listener fields, so those can be set before or after the path; the progress listener is instead
 * passed through as it is. The loading overlay shares speedShown and slowSpeed: showLoadingLayout
 * and hideLoadingLayout clear them, and the first updateLoadingSpeed after that sets them.
 */
package com.evmeto.player.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.R;
import tv.danmaku.ijk.media.widget.VideoView;

public class DYVideoView extends FrameLayout {

    /**
     * Client-facing callbacks without the IMediaPlayer argument; the wrappers installed in
     * prepareVideo call them.
     */
    public static interface OnPreparedListener
    {
        void onPrepared();
    }

    public static interface OnErrorListener
    {
        boolean onError(int what, int extra);
    }

    public static interface OnInfoListener
    {
        boolean onInfo(int what, int extra);
    }

    public static interface OnCompletionListener
    {
        void onCompletion();
    }

    public static interface OnVideoSizeChangedListener
    {
        void onVideoSizeChanged(int width, int height);
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;

    /**
     * Reported as the error's what when the player signals -10000 with this value as extra; see
     * the error wrapper in prepareVideo.
     */
    public static final int ERROR_CUSTOM_CODE = -101010;

    /**
     * The info wrapper forwards the player's what codes unchanged, so callers can compare them
     * with these constants.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;

    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public static final int MEDIA_INFO_CODE_600 = 600;

    public static final int MEDIA_ERROR_UNKNOWN = 1; // 无法定位的未知错误

    public static final int MEDIA_ERROR_SERVER_DIED = 100; // 播放进程已终止

    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200; // 视频不支持渐进式播放

    public static final int MEDIA_ERROR_IO = -1004; // I/O操作失败

    public static final int MEDIA_ERROR_MALFORMED = -1007; // 比特流异常，播放的文件可能格式有问题

    public static final int MEDIA_ERROR_UNSUPPORTED = -1010; // 不支持此功能

    public static final int MEDIA_ERROR_TIMED_OUT = -110; // 超时

    private static final String TAG = "DYVideoView";

    // settable by the client
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    /**
     * Unlike the other listeners, this one is handed straight to the VideoView inside
     * prepareVideo. Changing it therefore takes effect only at the next setVideoPath.
     */
    private IMediaPlayer.OnProgressChangedListener progressListener;
    private OnVideoSizeChangedListener videoSizeListener;

    /* 背景 */
    private SurfaceView surfaceView;
    private LinearLayout playView;

    /* 视频播放器 */
    private VideoView videoView;

    /* 常规loading */
    private RelativeLayout loadingLayout;
    private ProgressBar loadingProgress;
    private ImageView loadingIndicator;
    private TextView loadingText;
    private TextView loadingTextMore;
    private TextView speedText;

    /* 离开提示 */
    private ImageView divImageH; // 分割条
    private ImageView leaveViewH;

    /* 额外信息 */
    private LinearLayout extraLayout;
    private TextView extraText;

    /* 加载失败页面 */
    private View loadFailLayout;

    /* 错误提示 */
    private View errorLayout;
    private TextView errorMsgText;

    private ImageView loadingIcon;

    /* 上下文 */
    private Context context;

    /**
     * Holds the auto_play option of the latest prepareVideo call. It is reset to an empty string
     * when the option is absent, so an earlier value does not carry over.
     */
    private String autoPlay;

    // 消息处理
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {}
    };

    /**
     * Last ratio passed to setResizeRadio, kept even when there is no VideoView; getLayoutRadio
     * returns it.
     */
    private int layoutRadio = 0;

    /**
     * slowSpeed means the first speed report after the loading layout was shown was below 75 KB/s,
     * and setLoadingMoreVisible depends on it. speedShown means that first report has been
     * handled, so later reports only update the speed text.
     */
    private boolean slowSpeed = false;
    private boolean speedShown = false;
    private int pendingValue = 0;

    public DYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DYVideoView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates the layout with this view as parent, then looks up the child views. The overlay
     * methods use these fields directly, so the layout must provide each id.
     */
    private void initView()
    {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.dy_video_view, this);
        videoView = (VideoView) findViewById(R.id.live_videoview);

        playView = (LinearLayout) findViewById(R.id.play_view);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        loadingIndicator = (ImageView) findViewById(R.id.loading_indicator);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingTextMore = (TextView) findViewById(R.id.loading_text_more);
        speedText = (TextView) findViewById(R.id.speed_txt);
        divImageH = (ImageView) findViewById(R.id.div_image_h);
        leaveViewH = (ImageView) findViewById(R.id.leave_view_h);
        loadFailLayout = findViewById(R.id.load_fail_layout);
        errorLayout = findViewById(R.id.error_layout);
        errorMsgText = (TextView) findViewById(R.id.tv_video_error_msg);
        loadingIcon = (ImageView) findViewById(R.id.loading_iv);
    }

    public void setMediaController(MediaController controller)
    {
        if (videoView != null)
            videoView.setMediaController(controller);
    }

    /*
     * 播放器准备回调
     */
    public void setOnPreparedListener(OnPreparedListener listener)
    {
        this.preparedListener = listener;
    }

    /* 播放器错误回调 */
    public void setOnErrorListener(OnErrorListener listener)
    {
        this.errorListener = listener;
    }

    /* 播放器信息回调 */
    public void setOnInfoListener(OnInfoListener listener){
        this.infoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener)
    {
        this.completionListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        this.videoSizeListener = listener;
    }

    public void setOnProgressChangedListener(IMediaPlayer.OnProgressChangedListener listener){
        this.progressListener = listener;
    }

    public void setVideoPath(String uri, boolean isHwDecoder)
    {
        // With no options, autoPlay ends up empty, so playback waits for an explicit start after
        // preparing.
        setVideoPath(uri, isHwDecoder, null);
    }

    /* 重建播放器 */
    public void setVideoPath(String uri, boolean isHwDecoder, Map<String,String> options)
    {
        Log.i(TAG, "setVideoPath(): isHwDecoder=" + isHwDecoder);
        // Stopping the old playback first keeps the previous stream from running while the new
        // path and listeners are set up.
        releasePlayback();
        prepareVideo(uri, isHwDecoder, options);
    }

    public void pause()
    {
        Log.i(TAG, "[pause]");
        if (videoView != null)
            videoView.pause();
    }

    public void resume()
    {
        Log.i(TAG, "[resume]");
        if (videoView != null)
            videoView.start();
    }

    public void start()
    {
        Log.i(TAG, "[start]");
        if (videoView != null)
            videoView.start();
    }

    public void setMute(boolean mute)
    {
        if (videoView != null)
            videoView.setMute(mute);
    }

    public void release()
    {
        releasePlayback();
    }

    public void setVideoSize(int width, int height)
    {
        setWindowSize(width, height);
    }

    /** Display mode = the video layout ratio (see setResizeRadio). */
    public void setDisplayMode(int mode)
    {
        setResizeRadio(mode);
    }

    /** Starts playing uri: the player is rebuilt for it. */
    public void startPlay(String uri, boolean isHwDecoder)
    {
        setVideoPath(uri, isHwDecoder);
    }

    public void stop()
    {
        releasePlayback();
    }

    /** Moves the running player to another stream url. */
    public void switchStream(String uri)
    {
        updateVideoPath(uri);
    }

    /**
     * Only stops playback and keeps the VideoView, so setVideoPath can prepare the same view again
     * right after. release and stop do exactly this.
     */
    public void releasePlayback()
    {
        Log.i(TAG, "[release]");
        if (videoView != null)
            videoView.stopPlayback();
    }

    public void seekTo(long msec)
    {
        Log.i(TAG, "seekTo(): msec=" + msec);
        if (videoView != null)
        {
            videoView.seekTo(msec);
        }
    }

    public int getPlayableDuration()
    {
        if (videoView != null)
        {
            return videoView.getPlayableDuration();
        }
        return 0;
    }

    /**
     * 更新url
     * @param uri
     */
    public void updateVideoPath(String uri){
        // Unlike setVideoPath, this neither stops playback nor reinstalls the listeners or the
        // auto_play option; the existing player simply gets the new url.
        if(videoView != null){
            videoView.updateVideoPath(uri);
        }
    }

    public void disablePreReadOnPause(boolean disable)
    {
        Log.i(TAG, "disablePreReadOnPause(): disable=" + disable);
        if (videoView != null)
        {
            videoView.disablePreReadOnPause(disable);
        }
    }

    /* 是否正在播放 */
    public boolean isPlaying()
    {
        return videoView != null ? videoView.isPlaying() : false;
    }

    /**
     * Returns -1 when there is no VideoView, unlike the 0 that getCurrentPos and
     * getPlayableDuration return in that case.
     */
    public long getDuraion()
    {
        return videoView != null ? videoView.getDuration() : -1;
    }

    public long getCurrentPos()
    {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    public String getMediaInfo()
    {
        // Appends ",androidPlayer:false" to the player's info string. With no VideoView the result
        // is empty, not just that suffix.
        return videoView != null ? videoView.getMediaInfo() + ",androidPlayer:false" : "";
    }

    /* 分辨率适配 */
    public void setResizeRadio(int radio)
    {
        Log.i(TAG, "[resize] radio:" + radio);
        this.layoutRadio = radio;
        if (videoView != null)
        {
            videoView.setVideoLayout(layoutRadio);
        }
    }

    public void setWindowSize(int width, int height)
    {
        Log.i(TAG, "[setWindowSize] width=" + width + " height=" + height);
        if (videoView != null)
        {
            videoView.setWindowSize(width, height);
        }
    }

    public void setVolume(float leftVolume, float rightVolume)
    {
        if (videoView != null)
        {
            videoView.setVolume(leftVolume, rightVolume);
        }
    }

    public boolean isLandscape()
    {
        // True only for ORIENTATION_LANDSCAPE; portrait, square and undefined orientations all
        // give false.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true
                : (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? false : false);
    }

    /* 更新加载速度 */
    public void updateLoadingSpeed(int speed)
    {
        Log.i("cici","showLoadingLayout speed: " + speed);
        // Ignored while the leaving animation is visible. The first report after showLoadingLayout
        // or hideLoadingLayout sets speedShown and builds the buffering layout; later reports only
        // refresh the speed text. For example, a first report of 60 sets slowSpeed, shows the
        // loading text and, in landscape only, the extra line. A first report of 100 hides both.
        // The speed text then reads " 60 KB/s" or " 100 KB/s".
        if (leaveViewH.getVisibility() != View.VISIBLE)
        {
            if (speedShown)
                speedText.setText(String.format(" %s KB/s", speed));
            else
            {
                speedShown = true;
                if (speed < 75)
                {
                    slowSpeed = true;
                    loadingText.setVisibility(View.VISIBLE);
                    if (isLandscape())
                    {
                        loadingTextMore.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        loadingTextMore.setVisibility(View.GONE);
                    }
                }
                else {
                    slowSpeed = false;
                    loadingText.setVisibility(View.GONE);
                    loadingTextMore.setVisibility(View.GONE);
                }
                // This message is set on every first report, whichever branch ran, and replaces
                // any text given to showLoadingLayout.
                loadingText.setText("正在缓存，请稍后");
                speedText.setText(String.format(" %s KB/s", speed));
                speedText.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public int captureCache(String path)
    {
        return videoView != null ? videoView.captureCache(path) : -1;
    }

    /**
     * The indicator's drawable must be an AnimationDrawable; any other drawable throws
     * ClassCastException here and in stopLoadingAnimation.
     */
    private void startLoadingAnimation()
    {
        ((AnimationDrawable) loadingIndicator.getDrawable()).start();
    }

    private void stopLoadingAnimation()
    {
        ((AnimationDrawable) loadingIndicator.getDrawable()).stop();
    }

    public void showLoadingLayout(boolean showAni, String msg)
    {
        Log.i("cici","showLoadingLayout msg: " + msg);
        // An open leaving animation is closed first, so the two overlays are not shown together.
        if (divImageH.getVisibility() == View.VISIBLE)
            setLeavingView(false);
        // Clearing both flags makes the next updateLoadingSpeed call rebuild the buffering layout
        // and test the 75 KB/s threshold again.
        slowSpeed = speedShown = false;
        loadingText.setText(msg);
        speedText.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        if (showAni)
        {
            startLoadingAnimation();
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        else 
        {
            stopLoadingAnimation();
            loadingIndicator.setVisibility(View.GONE);
        }
          
        loadingTextMore.setVisibility(View.GONE);
    }

    public void setLoadingMoreVisible(boolean visible)
    {
        // The extra line appears only if the first speed report since the layout was shown was
        // below 75 KB/s. In every other case the request ends as GONE.
        if (visible && slowSpeed)
            loadingTextMore.setVisibility(View.VISIBLE);
        else
            loadingTextMore.setVisibility(View.GONE);
    }

    public void hideLoadingLayout()
    {
        // Clearing speedShown means a speed report arriving after this sets up the layout again,
        // which also makes it visible.
        speedShown = false;
        loadingLayout.setVisibility(View.GONE);
    }

    /* 离开提示 */
    public void setLeavingView(boolean showLeave)
    {
        // Both views change together, and getIsLeavingState relies on that. leaveViewH's drawable
        // must be an AnimationDrawable.
        if (showLeave)
        {
            divImageH.setVisibility(View.VISIBLE);
            leaveViewH.setVisibility(View.VISIBLE);
            ((AnimationDrawable) leaveViewH.getDrawable()).start();
        }
        else
        {
            divImageH.setVisibility(View.GONE);
            leaveViewH.setVisibility(View.GONE);
            ((AnimationDrawable) leaveViewH.getDrawable()).stop();
        }
    }

    public boolean getIsLeavingState()
    {
        // True only when both views exist and are visible, which is the state setLeavingView(true)
        // produces.
        return divImageH != null && leaveViewH != null && divImageH.getVisibility() == View.VISIBLE
                && leaveViewH.getVisibility() == View.VISIBLE;
    }

    private void prepareVideo(String url, boolean isHwDecoder, Map<String,String> options)
    {
        if (videoView != null)
        {
            if (options != null && options.containsKey("auto_play")) {
                autoPlay = options.get("auto_play");
            } else {
                autoPlay = "";
            }
            // Each wrapper reads the client listener field at event time, so a listener set or
            // replaced after setVideoPath is still used. A null field just drops the event.
            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener()
            {

                @Override
                public void onPrepared(IMediaPlayer mp)
                {
                    if (preparedListener != null)
                        preparedListener.onPrepared();
                    // With auto_play set to "1", playback starts as soon as the player is prepared.
                    if (TextUtils.equals("1", autoPlay)) {
                        videoView.start();
                    }
                }

            });
            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener()
            {

                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra)
                {
                    Log.i(TAG, "[onError] onError what:" + what + ",extra:" + extra);
                    // what -10000 with extra ERROR_CUSTOM_CODE is reported as (ERROR_CUSTOM_CODE,
                    // extra). -10000 with any other extra falls through to the default and is
                    // reported as it came. So (-10000, -101010) becomes (-101010, -101010), while
                    // (-10000, 5) stays (-10000, 5).
                    switch (what) {
                        case -10000:
                            if (extra == ERROR_CUSTOM_CODE) {
                                if (errorListener != null)
                                    errorListener.onError(ERROR_CUSTOM_CODE, extra);
                                break;
                            }
                        default:
                            if (errorListener != null)
                                errorListener.onError(what, extra);
                            break;
                    }

                    // The error is always reported to the player as handled, whatever the client
                    // listener returns, and also when there is none.
                    return true;
                }

            });

            videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener()
            {

                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra)
                {
                    if (infoListener != null) {
                        infoListener.onInfo(what, extra);
                    }
                    // As with errors, the info is reported as handled regardless of the client's
                    // result.
                    return true;
                }
            });

            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener()
            {

                @Override
                public void onCompletion(IMediaPlayer mp)
                {
                    if (completionListener != null)
                        completionListener.onCompletion();
                }
            });

            videoView.setOnProgressChangedListener(progressListener);
        }

        // From here on the VideoView is used directly, so prepareVideo requires one to exist.
        videoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                if (videoSizeListener != null)
                {
                    videoSizeListener.onVideoSizeChanged(width, height);
                }
            }
        });

        videoView.setVisibility(View.GONE);
		videoView.setVideoPath(url, false, isHwDecoder, options);
        videoView.setVisibility(View.VISIBLE);
    }
    private void releaseVideoView()
    {
        if (videoView != null)
        {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
    }

    public void setLoadFailVisible(boolean visible)
    {
        loadFailLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showErrorLayout(boolean show, String text)
    {
        if (show) {
            errorLayout.setVisibility(View.VISIBLE);
            errorMsgText.setText(text);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    public void setLoadingTvMargin(int margin) {
        // Converts margin from dp to pixels with rounding: 20 dp at density 2.0 gives 40.5,
        // truncated to 40. Each call gives the loading icon fresh params centred in its parent,
        // dropping any earlier rules.
        float dpRatio = context.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpIcon.addRule(RelativeLayout.CENTER_IN_PARENT);
        lpIcon.topMargin = (int) (margin * dpRatio + 0.5f);
        loadingIcon.setLayoutParams(lpIcon);
    }

    private int dpToPx(float dp){
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Switches to layout ratio 5 and pins the video to the top with a top margin of h - offset.
     * The cast requires LinearLayout.LayoutParams, that is, a LinearLayout parent. Returns the
     * screen width divided by 1.15 and truncated, plus h. For example, 1080 px and h = 100 give
     * 939 + 100 = 1039.
     */
    public int moveVideoUp(int h, int offset){
        setResizeRadio(5);
        int[] location = new int[2];
        videoView.getLocationOnScreen(location);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = h - offset;
        videoView.setLayoutParams(layoutParams);
        return (int) (context.getResources().getDisplayMetrics().widthPixels / 1.15f) + h;
    }

    public void resetVideoLayout(){
        // Undoes moveVideoUp: ratio 3, no top margin and centred gravity.
        setResizeRadio(3);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.gravity = Gravity.CENTER;
        videoView.setLayoutParams(layoutParams);
    }

    /** Same as resetVideoLayout. */
    public void resetLayout() {
        resetVideoLayout();
    }

    /** Same as moveVideoUp. */
    public int calculatePadding(int h, int offset) {
        return moveVideoUp(h, offset);
    }

    // true while the room's stream is stopped for a link-mic session
    private boolean linkMode;

    public void setLinkMode(boolean linkMode) {
        this.linkMode = linkMode;
    }

    public int getLayoutRadio() {
        return layoutRadio;
    }

    /**
     * Calls the VideoView directly, so this needs the VideoView to exist.
     */
    public int probeLivePk(String url){
        return videoView.probeLivePK(url);
    }
}
