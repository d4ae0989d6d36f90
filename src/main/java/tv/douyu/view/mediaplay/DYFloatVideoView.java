/*
 * Wraps an inflated ijk VideoView so callers can drive playback and get player events through the
 * simpler listener interfaces declared here. setVideoPath first stops any current playback and
 * then runs openVideo, which installs fresh adapter listeners on the inner view before handing it
 * the new path. Most adapters read the outer listener fields only when an event fires, so a
 * listener set later still takes effect; the progress listener is passed over only at open time.
 * Every public method does nothing, or returns a fixed fallback, when the inner view could not be
 * found.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.VideoView;

public class DYFloatVideoView extends FrameLayout {

	public interface OnPreparedListener {
		public abstract void onPrepared();
	}

	public interface OnErrorListener {
		public abstract boolean onError(int type, int arg1);
	}

	public interface OnInfoListener {
		public abstract boolean onInfo(int type, int arg1);
	}

	public interface OnCompletionListener {
		public abstract void onCompletion();
	}

	public interface OnVideoSizeChangedListener {
		public abstract void onVideoSizeChanged(int width, int height);
	}

	/** 视频布局-默认 */
	public static final int LAYOUT_DEFAULT = 0;

	public static boolean isDebugEnabled = false;

	/**
	 * Passed to the outer error listener as the type when the player reports what -10000 with this
	 * exact extra code.
	 */
	public static final int ERROR_CODE_CUSTOM = -101010;

	private static final String TAG = "DYVideoView";

	private Context context;

	/** 视频播放器 */
	private VideoView videoView;

	/**
	 * Holds the "auto_play" option from the most recent open, or "" when none was given; the
	 * prepared adapter reads it.
	 */
	private String autoPlay;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};;

	private OnPreparedListener preparedListener;

	private OnErrorListener errorListener;

	private OnInfoListener infoListener;

	private OnCompletionListener completionListener;

	private OnVideoSizeChangedListener videoSizeChangedListener;
	/**
	 * Unlike the other listeners, this one reaches the inner view only inside openVideo, so a
	 * change takes effect at the next setVideoPath.
	 */
	private IMediaPlayer.OnProgressChangedListener progressChangedListener;

	/** 当前视频布局 */
	private int videoLayout = LAYOUT_DEFAULT;

	public DYFloatVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public DYFloatVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DYFloatVideoView(Context context) {
		super(context);
		initView();
	}

	/**
	 * If the layout has no view with this id, findViewById returns null and every later call
	 * becomes a no-op.
	 */
	private void initView() {
		context = getContext();
		LayoutInflater.from(context).inflate(
                R.layout.view_video_float_layout, this);
		videoView = (VideoView) findViewById(R.id.live_videoview);
	}

	/**
	 * 设置视频控制条
	 */
	public void setMediaController(MediaController mc) {
		if (videoView != null) {
			videoView.setMediaController(mc);
		}
	}

	/**
	 * 设置准备完毕监听器
	 */
	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	/**
	 * 设置错误监听器
	 */
	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	/**
	 * 设置信息监听器
	 */
	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	/**
	 * 设置完成监听器
	 */
	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	/**
	 * 设置视频尺寸变化监听器
	 */
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		videoSizeChangedListener = l;
	}

	/**
	 * 设置进度变化监听器
	 */
	public void setOnProgressChangedListener(IMediaPlayer.OnProgressChangedListener l) {
		this.progressChangedListener = l;
	}

	/**
	 * 设置视频播放地址
	 */
	public void setVideoPath(String videoPath, boolean isHwDecode) {
		setVideoPath(videoPath, isHwDecode, null);
	}

	/**
	 * 设置视频播放地址
	 */
	public void setVideoPath(String videoPath, boolean isHwDecode,
			Map<String, String> options) {
		Log.i(TAG, "setVideoPath(): isHwDecoder=" + isHwDecode);
		// Stopping the previous stream before opening keeps two sources from playing in one view;
		// a null options map leads to autoPlay being "".
		release();
		openVideo(videoPath, isHwDecode, options);
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		Log.i(TAG, "[pause]");
		if (videoView != null) {
			videoView.pause();
		}
	}

	/**
	 * 重新开始播放
	 */
	public void resume() {
		// Resume and start both call start on the inner view, so they behave the same here.
		Log.i(TAG, "[resume]");
		if (videoView != null) {
			videoView.start();
		}
	}

	/**
	 * 开始播放
	 */
	public void start() {
		Log.i(TAG, "[start]");
		if (videoView != null) {
			videoView.start();
		}
	}

	/**
	 * 播放器释放
	 */
	public void release() {
		Log.i(TAG, "[release]");
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	/**
	 * SeekTo操作
	 */
	public void seekTo(long msec) {
		Log.i(TAG, "seekTo(): msec=" + msec);
		if (videoView != null) {
			videoView.seekTo(msec);
		}
	}

	/**
	 * Returns 0 without an inner view, which matches getCurrentPos; getDuraion returns -1 instead.
	 */
	public int getPlayableDuration() {
		if (videoView != null) {
			return videoView.getPlayableDuration();
		}
		return 0;
	}

	public void updateVideoPath(String videoPath) {
		if (videoView != null) {
			videoView.updateVideoPath(videoPath);
		}
	}

	public void disablePreReadOnPause(boolean disable) {
		Log.i(TAG, "disablePreReadOnPause(): disable=" + disable);
		if (videoView != null) {
			videoView.disablePreReadOnPause(disable);
		}
	}

	/**
	 * 是否播放中
	 */
	public boolean isPlaying() {
		if (videoView != null) {
			return videoView.isPlaying();
		}
		return false;
	}

	/**
	 * 获取视频时长
	 */
	public long getDuraion() {
		if (videoView != null) {
			return videoView.getDuration();
		}
		return -1;
	}

	/**
	 * 获取当前播放位置
	 */
	public long getCurrentPos() {
		if (videoView != null) {
			return videoView.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Adds a fixed ",androidPlayer:false" suffix to the player's own info string, and returns an
	 * empty string when there is no inner view.
	 */
	public String getMediaInfo() {
		if (videoView != null) {
			return videoView.getMediaInfo() + ",androidPlayer:" + false;
		}
		return "";
	}

	public void resize(int radio) {
		Log.i(TAG, "[resize] radio:" + radio);
		// The layout mode is kept in videoLayout and passed straight to the inner view; nothing
		// else in this class reads it.
		videoLayout = radio;
		if (videoView != null) {
			videoView.setVideoLayout(videoLayout);
		}
	}

	public void setWindowSize(int windWidth, int windowHeight) {
		Log.i(TAG, "[setWindowSize] width=" + windWidth + " height="
				+ windowHeight);
		if (videoView != null) {
			videoView.setWindowSize(windWidth, windowHeight);
		}
	}

	/**
	 * Only ORIENTATION_LANDSCAPE gives true; portrait, undefined and any other value give false.
	 */
	public boolean isLandscape() {
		int out = 0;
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			out = 1;
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			out = 0;
			break;
		default:
			out = 0;
			break;
		}

		return out == 1;
	}

	/**
	 * 打开播放
	 */
	private void openVideo(String videoPath, boolean isHwDecode,
			Map<String, String> options) {
		if (videoView != null) {
			if (options != null && options.containsKey("auto_play")) {
				autoPlay = options.get("auto_play");
			} else {
				autoPlay = "";
			}
			// Adapters are attached before setVideoPath so that events from the new source go
			// through them; each open replaces the previous adapters.
			videoView
					.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(IMediaPlayer mp) {
							if (preparedListener != null) {
								preparedListener.onPrepared();
							}
							// When the "auto_play" option is exactly "1", playback starts right
							// after the outer listener runs. A missing or different value leaves
							// the player as it is.
							if (TextUtils.equals("1", autoPlay)) {
								videoView.start();
							}
						}
					});

			videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					Log.i(TAG, "[onError] onError what:" + what + ",extra:"
							+ extra);
					// The -10000 case forwards ERROR_CODE_CUSTOM only when extra equals that code.
					// Any other extra falls through to default, which forwards the raw what and
					// extra values. The adapter returns true in every case, whatever the outer
					// listener returns.
					switch (what) {
					case -10000:
						if (extra == ERROR_CODE_CUSTOM) {
							if (errorListener != null) {
								errorListener.onError(ERROR_CODE_CUSTOM, extra);
							}
							break;
						}
						// 其他附加码按普通错误处理
					default:
						if (errorListener != null) {
							errorListener.onError(what, extra);
						}
						break;
					}
					return true;
				}
			});

			videoView
					.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(IMediaPlayer mp, int what,
								int extra) {
							// The outer listener's return value is ignored, and true is always
							// returned to the player.
							if (infoListener != null) {
								infoListener.onInfo(what, extra);
							}
							return true;
						}
					});

			videoView
					.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(IMediaPlayer mp) {
							if (completionListener != null) {
								completionListener.onCompletion();
							}
						}
					});

			videoView.setOnProgressChangedListener(progressChangedListener);

			videoView
					.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
						@Override
						public void onVideoSizeChanged(IMediaPlayer mp, int width,
								int height, int sar_num, int sar_den) {
							if (videoSizeChangedListener != null) {
								videoSizeChangedListener.onVideoSizeChanged(width,
										height);
							}
						}
					});
			// The inner view is hidden while the new path and options are set, then shown again.
			videoView.setVisibility(View.GONE);
			videoView.setVideoPath(videoPath, false, isHwDecode, options);
			videoView.setVisibility(View.VISIBLE);
		}
	}

	private void destroy() {
		if (videoView != null) {
			videoView.stopPlayback();
			removeView(videoView);
			videoView = null;
		}
	}

}
