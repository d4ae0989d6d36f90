package tv.douyu.player.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.orhanobut.logger.MasterLog;

import java.util.Map;

import douyu.domain.extension.ImageLoader;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;
import tv.douyu.control.api.Config;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.core.layer.DYPlayerLayerControl;
import tv.douyu.player.core.manager.DYLayerManageGroup;
import tv.douyu.player.core.manager.DYOutLayerManage;

/**
 * The player view: a video surface with a cover image, the inner layers of the current layer
 * manager over it, and a top container for loading, error and other overlay views. Subclasses
 * supply the layer managers and the layer control and load the video; the hooks (onPrepared3,
 * onCompletion3, onBufferingStart, ...) tell them what playback does.
 */
public abstract class DYPlayerView extends FrameLayout {

    public static String logTag = "DYPlayer";

    /** Nothing of the video is cached on disk. */
    public static final int cacheModeNone = 0;

    protected SpHelper spHelper;

    private VideoView videoView;
    private ImageView coverView;
    private FrameLayout layerContainer;
    private FrameLayout overlayContainer;
    private View loadingView;
    private View customView;
    private View overlayView;

    private DYLayerManageGroup layerManageGroup;
    private DYPlayerLayerControl layerControl;
    private DYOutLayerManage outLayerManage;
    private DYIPlayerListener playerListener;
    private DYPlayerConfig config;

    private String videoPath;
    private boolean mobileDataAccepted;
    private boolean outLayersAttached;

    public DYPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public DYPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spHelper = new SpHelper();
        config = new DYPlayerConfig(context);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layerContainer = new FrameLayout(context);
        addView(layerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayContainer = new FrameLayout(context);
        addView(overlayContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layerControl = createLayerControl();
        layerManageGroup = createLayerManageGroup();
        layerManageGroup.init(context, layerContainer, layerControl);
        outLayerManage = createOutLayerManage();
        layerManageGroup.setOutLayerManage(outLayerManage);

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                hideLoadingView();
                coverView.setVisibility(GONE);
                if (playerListener != null) {
                    playerListener.onPlayerReady(getContext(), DYPlayerView.this);
                }
                onPrepared3();
                layerManageGroup.onVideoPrepared();
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                onCompletion3();
                layerManageGroup.onCompletion();
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                MasterLog.f(logTag, "player error " + what + "/" + extra);
                hideLoadingView();
                if (playerListener != null) {
                    setCustomView(playerListener.createPlayerView(getContext()));
                }
                return true;
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    onBufferingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    onBufferingEnd();
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    onRenderingStart();
                }
                return false;
            }
        });
        videoView.setOnProgressChangedListener(new IMediaPlayer.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(IMediaPlayer mp, long position, long duration) {
                onProgressChanged2();
            }
        });
    }

    /** The layer managers shown inside the player, one at a time. */
    public abstract DYLayerManageGroup createLayerManageGroup();

    public abstract DYPlayerLayerControl createLayerControl();

    /** The layers outside the player view, in the same page. */
    public abstract DYOutLayerManage createOutLayerManage();

    public int getDefaultCacheMode() {
        return cacheModeNone;
    }

    /** Room to leave for the navigation bar beside the layers; none unless a subclass says so. */
    public int getNavigationHeight() {
        return 0;
    }

    public DYPlayerConfig getConfig() {
        return config;
    }

    public void setPlayerListener(DYIPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The out layers live in the page around the player; they are collected once the page's
        // views are all there.
        if (!outLayersAttached) {
            Activity activity = getActivity();
            if (activity != null) {
                outLayerManage.collectLayers(activity.getWindow().getDecorView(), layerControl);
                outLayersAttached = true;
            }
        }
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Reloads the current video; subclasses decide how. */
    public void reload() {
        if (!TextUtils.isEmpty(videoPath)) {
            setVideoPath(videoPath, null);
        }
    }

    /** Called when the user accepts playing over mobile data. */
    public void continuePlay() {
        mobileDataAccepted = true;
        reload();
    }

    /**
     * Whether playing may begin: without a network the listener's no-network view is shown; on
     * mobile data the listener asks first unless the user has already accepted (or
     * mobileChecked says the check was done).
     */
    protected boolean checkNetworkBeforePlay(boolean mobileChecked) {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            if (playerListener != null) {
                setCustomView(playerListener.createNonNetworkView(getContext(), this));
            }
            return false;
        }
        if (info.getType() != ConnectivityManager.TYPE_WIFI && !mobileChecked && !mobileDataAccepted) {
            if (playerListener != null) {
                playerListener.showMobileDataDialog(getActivity(), this, false);
                return false;
            }
        }
        return true;
    }

    public void setVideoPath(String path, Map<String, String> options) {
        videoPath = path;
        removeCustomView();
        onVideoPathChanged(path);
        videoView.setVideoPath(path, false, Config.getInstance(getContext()).isHardDecoder(), options);
        videoView.start();
        sendEvent(new DYPlayerStatusEvent(DYPlayerStatusEvent.STATUS_PLAYING));
    }

    /** Replaces the address of the running video; start5 plays it. */
    public void updateVideoPath2(String path) {
        videoPath = path;
        onVideoPathChanged(path);
        videoView.setVideoPath(path, false, Config.getInstance(getContext()).isHardDecoder(), null);
    }

    public boolean start5() {
        videoView.start();
        sendEvent(new DYPlayerStatusEvent(DYPlayerStatusEvent.STATUS_PLAYING));
        return true;
    }

    public void pause2() {
        videoView.pause();
        sendEvent(new DYPlayerStatusEvent(DYPlayerStatusEvent.STATUS_PAUSE));
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void seekTo3(long position) {
        videoView.seekTo(position);
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    public long getCurrentPos() {
        return videoView.getCurrentPosition();
    }

    public long getBufferedPosition() {
        return videoView.getPlayableDuration();
    }

    public void destroy2() {
        videoView.stopPlayback();
        layerManageGroup.onDestroy();
    }

    /** The page came back to the front. */
    public void onActivityResume() {
        layerManageGroup.onShow();
    }

    /** The page went to the back. */
    public void onActivityPause() {
        layerManageGroup.onPause();
    }

    /** Shows the cover while the video loads; the default image until url has loaded. */
    public void setBlurredCover(String url, int defaultResId) {
        coverView.setVisibility(VISIBLE);
        coverView.setImageResource(defaultResId);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(coverView, url);
        }
    }

    public void showLoadingView(View view) {
        hideLoadingView();
        loadingView = view;
        if (view != null) {
            overlayContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            overlayContainer.removeView(loadingView);
            loadingView = null;
        }
        if (overlayView != null) {
            overlayContainer.removeView(overlayView);
            overlayView = null;
        }
    }

    /** A view over the video until it is prepared (the loading view of a new video). */
    public void showOverlayView(View view) {
        if (overlayView != null) {
            overlayContainer.removeView(overlayView);
        }
        overlayView = view;
        if (view != null) {
            overlayContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** A view that takes the player's place (error, no network, locked video). */
    public void setCustomView(View view) {
        hideLoadingView();
        removeCustomView();
        customView = view;
        if (view != null) {
            overlayContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeCustomView() {
        if (customView != null) {
            overlayContainer.removeView(customView);
            customView = null;
        }
    }

    /** Class name of the layer manager shown now. */
    public String getCurrentLayerManage() {
        return layerManageGroup.getCurrentLayerManageName();
    }

    /** Shows the layer manager of the given class inside the player. */
    public void switchLayerManage(Class<?> manageClass) {
        layerManageGroup.switchTo(manageClass.getName());
    }

    /** Sends an event to every layer, inner and outer. */
    public void sendEvent(DYAbsLayerEvent event) {
        layerManageGroup.sendEvent(event);
    }

    public void sendEventToLayer(Class<? extends DYAbsLayer> layerClass, DYAbsLayerEvent event) {
        layerManageGroup.sendEventToLayer(layerClass, event);
    }

    /** Sends an event to every layer from the UI thread's queue. */
    public void postPlayerEvent(final DYAbsLayerEvent event) {
        post(new Runnable() {
            @Override
            public void run() {
                sendEvent(event);
            }
        });
    }

    /** An event for the player itself (from a layer or a manager); handed to the listener. */
    public void onEvent(DYAbsLayerEvent event) {
        if (playerListener != null) {
            playerListener.onPlayerEvent(event);
        }
    }

    protected DYLayerManageGroup getLayerManageGroup() {
        return layerManageGroup;
    }

    protected DYOutLayerManage getOutLayerManage() {
        return outLayerManage;
    }

    // Hooks of playback; subclasses override what they need.

    public void onPrepared3() {
    }

    public void onCompletion3() {
    }

    public void onBufferingStart() {
    }

    public void onBufferingEnd() {
    }

    public void onRenderingStart() {
    }

    public void onProgressChanged2() {
    }

    public void onVideoPathChanged(String url) {
    }
}
