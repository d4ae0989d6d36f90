/*
 * Plays an on-demand video inside the shared player view, fetching the video's detail and then its
 * stream address before handing a URL to the base player. A first start or video change goes
 * through the detail request, the status check and the stream request in that order; a reload or
 * network change asks only for a fresh stream and resumes at the current position. Each stream
 * response arms a timer whose expiry requests the stream again in place. Playback events are
 * passed on to a watch-task state listener, and a required DYVodIPlayerListener supplies the
 * loading, error and status views.
 */
package tv.douyu.player.vod;

import air.tv.douyu.king.R;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.VideoHistoryManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.layer.DYPlayerLayerControl;
import tv.douyu.player.core.manager.DYLayerManageGroup;
import tv.douyu.player.core.manager.DYOutLayerManage;
import tv.douyu.player.vod.hook.DYPlayerWatchTask;
import tv.douyu.player.vod.hook.DYVodCount;
import tv.douyu.vod.fullscreen.DYFullScreenLayerManage;
import tv.douyu.vod.halfscreen.DYHalfScreenLayerManage;
import tv.douyu.vod.landscapescreen.DYLandsScreenLayerManage;

public class DYVodPlayerView extends DYPlayerView {
    public static final String SCREEN_FULL = "1";
    public static final String SCREEN_LANDSCAPE = "2";
    public static final String SCREEN_HALF = "3";
    /**
     * Kept by startPlayer2 so that reload, reloadFromNetChange and the timer's refresh fetch the
     * same video again.
     */
    private String videoId;
    private VideoStreamBean videoStream;
    private VodDetailBean videoDetail;

    /**
     * Assigned in createLayerManageGroup; firstStartPlayer2, propagateFlag and the detail callback
     * dereference it, so that factory method must have run first.
     */
    private DYVodLayerManagerGroup layerManageGroup2;
    private IPlayerStateListener stateListener;
    private DYVodIPlayerListener vodListener;
    /**
     * Counts viewing time: started on prepare and on a successful start, reset on pause, and given
     * each new detail.
     */
    private DYVodCount vodCount = new DYVodCount();

    private CountDownTimer countDownTimer;
    /**
     * Seconds taken from the last stream response; startCountdown multiplies it by 1000 to get the
     * timer length.
     */
    private long timeStamp;

    /**
     * "1" once a stream has been set while wangkaMode was "1", else "0"; updateWangkaState
     * compares against it to show the line toast only on a change into that mode.
     */
    protected String wangkaState;
    private String wangkaMode;
    /**
     * Taken from the latest detail; it is reported on prepare and, with null or empty turned into
     * "", on every load failure.
     */
    private String pointId;

    public DYVodPlayerView(@NonNull Context context) {
        super(context);
        initPlayer();
    }

    public DYVodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public DYVodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }

    /**
     * Every constructor ends here. The inherited spHelper is created when absent because
     * requestVideoUrl2 reads the activation flag from it.
     */
    private void initPlayer() {
        stateListener = new DYPlayerWatchTask("1");
        if (spHelper == null) {
            spHelper = new SpHelper();
        }
    }

    @Override
    /** Height of the navigation bar, 0 when there is none. */
    public int getNavigationHeight() {
        return tv.douyu.misc.util.DisPlayUtil.getNavigationBarHeight(getContext());
    }

    /**
     * The base class's cacheModeNone is the value for every video played here.
     */
    public int getDefaultCacheMode() {
        return cacheModeNone;
    }

    @Override
    public DYLayerManageGroup createLayerManageGroup() {
        layerManageGroup2 = new DYVodLayerManagerGroup();
        return layerManageGroup2;
    }

    @Override
    public DYPlayerLayerControl createLayerControl() {
        return new DYVodPlayerLayerControl(this);
    }

    @Override
    public DYOutLayerManage createOutLayerManage() {
        return new DYVodOutLayerManage();
    }

    /**
     * Must be called before any start method: startPlayer2 throws without it, and the error,
     * loading and status views all come from this listener.
     */
    public void setVodPlayerListener(DYVodIPlayerListener vodListener) {
        this.vodListener = vodListener;
        setPlayerListener(this.vodListener);
    }

    @Override
    public void reload() {
        MasterLog.g(logTag, "DYVodPlayerView->reload()");
        // Passing vodInfo true skips the detail request and goes straight to a new stream, which
        // then resumes at the current position.
        startPlayer2(videoId, true, false);
    }

    public void reloadFromNetChange() {
        MasterLog.g(logTag, "DYVodPlayerView->reloadFromNetChange()");
        startPlayer2(videoId, true, true);
    }

    /**
     * Loads detail first (vodInfo false), then tells the layers the flag, then resets wangkaState
     * to "0" so that a later stream on the wangka line shows its toast again.
     */
    public void firstStartPlayer2(String vid, boolean propagateFlag) {
        MasterLog.g(logTag, "DYVodPlayerView->firstStartPlayer()");
        startPlayer2(vid, false, false);
        layerManageGroup2.propagateFlag(propagateFlag);
        wangkaState = "0";
    }

    /** Tells every layer the flag (a vertical video's full-screen page) without loading again. */
    public void propagateFlag(boolean flag) {
        layerManageGroup2.propagateFlag(flag);
    }

    /**
     * Handled exactly like a first start, so detail, status and stream are all fetched again for
     * the new id.
     */
    public void changeVideo(String vid, boolean propagateFlag) {
        MasterLog.g(logTag, "DYVodPlayerView->changVideo()");
        firstStartPlayer2(vid, propagateFlag);
    }

    /**
     * The RuntimeException message says the DYVodIPlayerListener must be set before startPlayer().
     * When the network check fails, no request is made and only the state listener hears of the
     * failure.
     */
    private void startPlayer2(String vid, boolean vodInfo, boolean vodNetChecked) {
        MasterLog.g(logTag, "DYVodPlayerView->startPlayer()");
        if (vodListener == null) {
            throw new RuntimeException("必须在startPlayer()之前设置DYVodIPlayerListener");
        }
        this.videoId = vid;

        if (checkNetworkBeforePlay(vodNetChecked)) {
            // Clears any earlier error or status view before the loading overlay goes up, so only
            // one of them is visible.
            removeCustomView();
            View loading = vodListener.createLoadingView(getActivity());
            showOverlayView(loading);

            loadVideoInfo(vodInfo);
        } else {
            if (stateListener != null) {
                stateListener.onLoadFailed(TextUtils.isEmpty(pointId) ? "" : pointId);
            }
        }
    }

    /**
     * vodInfo true means the detail is already known, so only the stream is requested and, with
     * withCover false, swapped into the running player.
     */
    private void loadVideoInfo(boolean vodInfo) {
        MasterLog.g(logTag, "DYVodPlayerView->getVideoInfo()");
        if (vodInfo) {
            requestVideoUrl2(false);
        } else {
            APIHelper.getInstance().getVodDetail(videoId, new DefaultCallback<VodDetailBean>() {
                @Override
                public void onSuccess2(VodDetailBean data) {
                    super.onSuccess2(data);
                    // A null detail is handled like a request failure: toast, error overlay from
                    // the listener and a load-failed report.
                    if (data == null) {
                        ToastUtils.showToast(R.string.fail_to_get_video_info);
                        View error = vodListener.createOverlayView(getActivity(), DYVodPlayerView.this);
                        setCustomView(error);
                        if (stateListener != null) {
                            stateListener.onLoadFailed(TextUtils.isEmpty(pointId) ? "" : pointId);
                        }
                        return;
                    }
                    // The detail and its pointId are stored before any listener sees them, so a
                    // later onPrepared reports this video's pointId.
                    videoDetail = data;
                    pointId = data.getPointId();
                    vodCount.setVodDetail(videoDetail);
                    vodListener.onVodDetail(videoDetail);
                    layerManageGroup2.propagateVodDetail(videoDetail);
                    // The status check decides whether a stream is requested at all.
                    updateVideoInfo2(data);
                    VideoHistoryManager.getInstance().saveHistoryAsync(videoId, data);
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    ToastUtils.showToast(msg);
                    View error = vodListener.createOverlayView(getActivity(), DYVodPlayerView.this);
                    setCustomView(error);
                    if (stateListener != null) {
                        stateListener.onLoadFailed(TextUtils.isEmpty(pointId) ? "" : pointId);
                    }
                }
            });
        }
    }

    /**
     * Status "1" or "3" shows the listener's status view and stops there, with nothing reported to
     * the state listener; any other non-empty status requests the stream with withCover true; a
     * missing status is treated as a load failure.
     */
    private void updateVideoInfo2(VodDetailBean data) {
        MasterLog.g(logTag, "DYVodPlayerView->updateVideoInfo()");
        String status = data.getStatus();
        if (!TextUtils.isEmpty(status)) {
            if (TextUtils.equals("1", status.trim())) {
                View limit = vodListener.createVideoStatusView(getActivity());
                if (limit != null) {
                    setCustomView(limit);
                }
            } else if (TextUtils.equals("3", status.trim())) {
                View locked = vodListener.createVideoStatusView(getActivity());
                if (locked != null) {
                    setCustomView(locked);
                }
            } else {
                requestVideoUrl2(true);
            }
        } else {
            View error = vodListener.createOverlayView(getActivity(), DYVodPlayerView.this);
            setCustomView(error);
            if (stateListener != null) {
                stateListener.onLoadFailed(TextUtils.isEmpty(pointId) ? "" : pointId);
            }
        }
    }

    /**
     * withCover true hands the URL to setVideoPath for a fresh start; false replaces the path on
     * the running player, seeks back and starts. Both branches then rearm the refresh timer from
     * the response's timeStamp.
     */
    private void requestVideoUrl2(boolean withCover) {
        MasterLog.g(DYVodPlayerView.logTag, "DYVodPlayerView->requestVideoUrl()");
        ConnectivityManager manager = (ConnectivityManager) SoraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Reset on every request so the mode follows the current connection: for example a mobile
        // connection with KEY_WANGKA_ACTIVATE true gives "1", while WiFi or no network gives "0".
        wangkaMode = "0";
        // Use the wangka line only on a non-WiFi connection with wangka activated
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() != ConnectivityManager.TYPE_WIFI
                && spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
            wangkaMode = "1";
        }
        APIHelper.getInstance().getVideoStream(videoId, wangkaMode, new DefaultCallback<VideoStreamResp>() {
            @Override
            public void onSuccess2(VideoStreamResp data) {
                super.onSuccess2(data);
                if (data != null) {
                    VideoStreamBean stream = data.getVideoStreamBean();
                    if (stream != null) {
                        videoStream = stream;
                        if (withCover) {
                            setVideoPath(selectDefinition(stream), null);
                            updateWangkaState();
                        } else {
                            String url = selectDefinition(videoStream);
                            if (!TextUtils.isEmpty(url)) {
                                // The position is read before the path changes; it is restored
                                // only when it lies strictly between 0 and the duration, so a
                                // player at 0 or at the end starts from the beginning.
                                long position = getCurrentPos();
                                updateVideoPath2(url);
                                if (position > 0 && position < getDuration()) {
                                    seekTo3(position);
                                }
                                start5();
                                updateWangkaState();
                            } else {
                                ToastUtils.showToast(R.string.fail_to_get_video_url);
                                View error = vodListener.createOverlayView(getActivity(), DYVodPlayerView.this);
                                setCustomView(error);
                            }
                        }
                        // The timer is rearmed only when a stream object came back, even if its
                        // chosen URL was empty.
                        timeStamp = NumberUtils.toLong(data.getTimeStamp());
                        startCountdown();
                    } else {
                        ToastUtils.showToast(R.string.fail_to_get_video_url);
                        View error = vodListener.createOverlayView(getActivity(), DYVodPlayerView.this);
                        setCustomView(error);
                    }
                } else {
                    ToastUtils.showToast(getActivity().getString(R.string.fail_to_get_video_url));
                    View error = vodListener.createOverlayView(getActivity(), DYVodPlayerView.this);
                    setCustomView(error);
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                onRenderingStart();
                ToastUtils.showToast(msg);
                View error = vodListener.createOverlayView(getActivity(), DYVodPlayerView.this);
                setCustomView(error);
            }
        });
    }

    /**
     * The toast shows only on a move into mode "1": state "0" with mode "1" toasts, state "1" with
     * mode "1" stays silent. The state then copies the mode.
     */
    private void updateWangkaState() {
        if (!TextUtils.equals("1", wangkaState) && TextUtils.equals("1", wangkaMode)) {
            ToastUtils.showToast(R.string.wangka_line_toast_txt);
        }
        if (TextUtils.equals("1", wangkaMode)) {
            wangkaState = "1";
        } else {
            wangkaState = "0";
        }
    }

    /**
     * Any earlier timer is cancelled first so only one refresh is pending. For example timeStamp
     * 600 gives a 600000 ms timer ticking each second, and it requests the stream again when it
     * finishes.
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new MyCountDownTimer(this, timeStamp * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Chooses the full-screen or half-screen default drawable to show while the blurred cover
     * image is unavailable.
     */
    public void showCover(String url, boolean landscape) {
        if (landscape) {
            super.setBlurredCover(url, R.drawable.dy_vod_player_default_full_cover);
        } else {
            super.setBlurredCover(url, R.drawable.dy_vod_player_defalut_half_cover);
        }
    }

    /**
     * Starts from the super definition and lets the configured level pick: 0 prefers normal, then
     * high, then super; 1 prefers high, then super, then normal; 2 prefers super, then high, then
     * normal; any other level gives "". For example level 1 with high empty, super "s" and normal
     * "n" returns "s".
     */
    private String selectDefinition(VideoStreamBean data) {
        String url = "";
        if (data != null) {
            String normal = data.getNormalDefinition();
            String hq = data.getHighDefinition();
            url = data.getSuperDefinition();
            switch (getConfig().getDefinitionLevel()) {
                case 0:
                    if (!TextUtils.isEmpty(normal)) {
                        url = normal;
                    } else if (!TextUtils.isEmpty(hq)) {
                        url = hq;
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(hq)) {
                        url = hq;
                    } else if (TextUtils.isEmpty(url)) {
                        url = normal;
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(url)) {
                        if (!TextUtils.isEmpty(hq)) {
                            url = hq;
                        } else {
                            url = normal;
                        }
                    }
                    break;
                default:
                    url = "";
                    break;
            }
        }
        return url;
    }

    /**
     * Only tells the listener to reset; no new video is loaded here.
     */
    public void nextVideo() {
        MasterLog.g(logTag, "DYVodPlayerView->nextVideo()");
        vodListener.onPlayerReset();
    }

    @Override
    public void pause2() {
        MasterLog.g(logTag, "DYVodPlayerView->pause()");
        // The base pause runs before the view count is reset and the state listener is told.
        super.pause2();
        vodCount.reset();
        if (stateListener != null) {
            stateListener.onPause(true);
        }
    }

    /**
     * A player that is already playing returns true without notifying anyone. Otherwise onStart is
     * reported before the base start is tried, and viewing time is counted only if that start
     * succeeds.
     */
    @Override
    public boolean start5() {
        MasterLog.g(logTag, "DYVodPlayerView->start()");
        if (!isPlaying()) {
            if (stateListener != null) {
                stateListener.onStart(true);
            }
            if (super.start5()) {
                vodCount.startCountDown();
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onBufferingStart() {
        MasterLog.g(logTag, "DYVodPlayerView->onPlayerBufferingStart()");
        if (stateListener != null) {
            stateListener.onBufferingStart();
        }
    }

    @Override
    public void onBufferingEnd() {
        MasterLog.g(logTag, "DYVodPlayerView->onPlayerBufferingEnd()");
        if (stateListener != null) {
            stateListener.onBufferingEnd();
        }
    }

    @Override
    public void onProgressChanged2() {
        MasterLog.g(logTag, "DYVodPlayerView->onPlayerProgressChanged()");
        if (stateListener != null) {
            stateListener.onProgressChanged();
        }
    }

    @Override
    public void onVideoPathChanged(String url) {
        MasterLog.g(logTag, "DYVodPlayerView->onPlayerSetVideoPath()");
        if (stateListener != null) {
            stateListener.onSetVideoPath(url);
        }
    }

    /**
     * pointId is passed as stored, so it may be null here, unlike the load-failed reports.
     */
    @Override
    public void onPrepared3() {
        MasterLog.g(logTag, "DYVodPlayerView->onPlayerPrepared()");
        vodCount.startCountDown();
        if (stateListener != null) {
            stateListener.onPrepared(pointId);
        }
    }

    /**
     * Completion, activity stop and destroy all report onPlayerStop; destroy does so before the
     * base class tears the player down.
     */
    @Override
    public void onCompletion3() {
        MasterLog.g(logTag, "DYVodPlayerView->onPlayerComplete()");
        if (stateListener != null) {
            stateListener.onPlayerStop();
        }
    }

    public void onActivityStop2() {
        MasterLog.g(logTag, "DYVodPlayerView->onActivityStop()");
        if (stateListener != null) {
            stateListener.onPlayerStop();
        }
    }

    @Override
    public void destroy2() {
        MasterLog.g(logTag, "DYVodPlayerView->destroy()");
        if (stateListener != null) {
            stateListener.onPlayerStop();
        }
        super.destroy2();
    }

    /**
     * Maps the current layer manager's class name, ignoring case, to a screen constant; any other
     * manager falls back to "1", the same value as SCREEN_FULL.
     */
    public String getScreenType() {
        String layerManage = getCurrentLayerManage();
        String type = "1";
        if (DYLandsScreenLayerManage.class.getName().equalsIgnoreCase(layerManage)) {
            type = SCREEN_LANDSCAPE;
        } else if (DYHalfScreenLayerManage.class.getName().equalsIgnoreCase(layerManage)) {
            type = SCREEN_HALF;
        } else if (DYFullScreenLayerManage.class.getName().equalsIgnoreCase(layerManage)) {
            type = SCREEN_FULL;
        }
        return type;
    }

    /**
     * Receives the playback events this view forwards; initPlayer installs a DYPlayerWatchTask as
     * the one implementation used.
     */
    public interface IPlayerStateListener {
        void onSetVideoPath(String url);

        void onStart(boolean isStart);

        void onPause(boolean isPause);

        void onPrepared(String videoPointId);

        void onBufferingStart();

        void onBufferingEnd();

        void onProgressChanged();

        void onPlayerStop();

        void onLoadFailed(String errorMsg);
    }

    /**
     * Static and holding the view only through a weak reference, so a pending timer does not keep
     * the view reachable; onTick does nothing, and onFinish refreshes the stream in place when the
     * view still exists.
     */
    static class MyCountDownTimer extends CountDownTimer {
        private WeakReference<DYVodPlayerView> viewRef;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * startCountdown uses this constructor; the two-argument one leaves viewRef unset.
         */
        public MyCountDownTimer(DYVodPlayerView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            MasterLog.g(logTag, "DYVodPlayerView->MyCountDownTimer  onFinish()");
            DYVodPlayerView view = viewRef.get();
            if (view != null) {
                // withCover false keeps the current position while the new stream URL replaces the
                // old one, and its response arms the next timer.
                view.requestVideoUrl2(false);
            }
        }
    }
}
