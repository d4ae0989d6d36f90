/*
 * Android bound service that runs an anchor's camera live stream: it owns the GL camera preview
 * inside an AspectFrameLayout, the DYMediaRecorder that encodes and pushes it, the start-live
 * server calls, location reporting and a lazily built multi-party ChannelManager. A client binds
 * through CameraRecorderBinder and calls setup (or its aliases init/bindPreview), which opens the
 * camera and recorder; onSurfaceReady then starts capture and applies beauty settings.
 * startStreamWithUrl asks RtmpManager for an address, its onSuccess runs startRecording, and the
 * recorder's onStartRecorder submits the start-live request whose success starts periodic
 * byte-count reports. A main-thread Handler drives those reports, viewer-state reports and delayed
 * preview pause/resume. cameraId, portrait, videoParam, cameraView, mediaRecorder and callback are
 * shared by nearly every method and stay null until setup has run.
 */
package com.dy.live.services;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.SizeBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.CameraParamManager;
import com.dy.live.common.CameraUIManager;
import com.dy.live.common.RtmpManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.common.VideoParamManager;
import com.dy.live.dyinterface.CameraLiveServiceCallback;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.ShardPreUtils;
import com.dy.live.widgets.AspectFrameLayout;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import live.CameraViewInterfaceCameraListener;
import live.ChannelManager;
import live.Constant;
import live.DYMediaRecorder;
import live.DYMediaRecorderInterfaceOnInfoListener;
import live.InputDataInterface;
import live.gl.GLCameraView;
import live.gl.effectinterface.FaceEffectCallback;
import live.gl.magic.MagicFilterParam;
import live.multilive.VideoChannelListener;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;

/**
 * Receives RTMP address results, camera view events and recorder info/error events; each is turned
 * into callback calls, server requests or recorder restarts.
 */
public class CameraRecorderService extends Service implements RtmpManager.RtmpListener,CameraViewInterfaceCameraListener
		, DYMediaRecorderInterfaceOnInfoListener {

	private static final String TAG = "CameraRecorederService";

	/**
	 * Id handed to startForeground; stopForeground(true) in stopForegroundNotification removes the
	 * same notification.
	 */
	private static final int NOTIFICATION_ID = 18;

	/**
	 * Starts as the back camera; setup moves it to the front camera in portrait when more than one
	 * camera exists, and switchCamera toggles it between 0 and 1 only after the view accepts the
	 * change.
	 */
	protected int cameraId = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;

	/**
	 * Passed as the last argument of mediaRecorder.setParameters in startRecording.
	 */
	protected int encodeProfile = 101;

	/**
	 * Chosen once in setup; it selects the fixed 368x640 preview, the portrait bitrate floor, the
	 * start-live endpoint, the filter keys and the activity opened from the notification.
	 */
	private boolean portrait = false;

	/**
	 * Recreated on every successful openCamera after the previous one is released, and released
	 * again in onDestroy.
	 */
	private DYMediaRecorder mediaRecorder;

	private GLCameraView cameraView;

	private AspectFrameLayout aspectLayout;

	private CameraParamManager cameraParamManager;

	/**
	 * Built from the current camera's parameters; its bitrate field is what gets passed as the
	 * third setCameraParam argument, and startRecording overwrites it with the frame rate.
	 */
	private VideoParamManager.VideoParam videoParam;

	private RtmpManager rtmpManager;

	private DYApiManager apiManager;

	private AppConfigManager appConfigManager;

	private CameraLiveServiceCallback callback;

	/**
	 * Holds the address given to startStreamWithUrl and is sent as the room argument by
	 * requestStartLive; it stays empty when streaming was requested without an address.
	 */
	private String roomId = "";

	/**
	 * Counts addressed stream requests so onSuccess shows the verification toast once and then
	 * resets it to 0.
	 */
	private int verifyCount = 0;

	/**
	 * Built on first use by ensureChannelManager and reused afterwards.
	 */
	private ChannelManager channelManager;

	private CameraUIManager cameraUiManager;

	/**
	 * These three are filled by startRecording, cleared by resetLocationState and read by the
	 * display getters; getBitrateKbps divides by 1024, so 1048576 is shown as "1024".
	 */
	private int bitrate; //码率

	private int previewFps; //帧率

	private String resolution; // 分辨率

	/**
	 * VIEWERS and STATS reschedule themselves every REPORT_INTERVAL_MS once started; RESUME and
	 * PAUSE are one-shot messages sent with PREVIEW_DELAY_MS.
	 */
	protected static final int MSG_REPORT_VIEWERS = 2;

	protected static final int MSG_REPORT_STATS = 4097;

	protected static final int MSG_RESUME_PREVIEW = 4098;

	protected static final int MSG_PAUSE_PREVIEW = 4099;

	/**
	 * Set in setup; ensureChannelManager casts it to RecorderCameraPortraitActivity, so channel
	 * features need that activity.
	 */
	private Activity activity;

	// 退出频道后是否需要复位录制状态
	private boolean needLocationRestart;

	// 是否获取位置的标志
	private boolean hasLocation;

	private static final long REPORT_INTERVAL_MS = 5000;

	private static final int PREVIEW_DELAY_MS = 500;

	/**
	 * Created with the instance, on the main thread as services are, so every message and posted
	 * runnable below runs on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REPORT_VIEWERS:
					// Started by onChannelOpened and removed by onChannelClosed; callback must
					// already be set through setup.
					callback.onRecordingChanged(channelManager.isSessionReady());
					handler.sendEmptyMessageDelayed(MSG_REPORT_VIEWERS, REPORT_INTERVAL_MS);
					break;
				case MSG_REPORT_STATS:
					// First sent after a successful start-live request; only onDestroy's
					// removeCallbacksAndMessages stops it.
					callback.onDurationChanged(getStreamBytes());
					handler.sendEmptyMessageDelayed(MSG_REPORT_STATS, REPORT_INTERVAL_MS);
					break;
				// Both preview cases do nothing before openCamera has built a camera view.
				case MSG_RESUME_PREVIEW:
					if (cameraView != null) {
						cameraView.onResume();
					}
					break;
				case MSG_PAUSE_PREVIEW:
					if (cameraView != null) {
						cameraView.onPause();
					}
					break;
			}
		}
	};

	public int getCameraId() {
		return cameraId;
	}

	public boolean isPortrait() {
		return this.portrait;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		rtmpManager = RtmpManager.create();
		apiManager = DYApiManager.getInstance();
		cameraParamManager = CameraParamManager.getInstance();
		appConfigManager = AppConfigManager.getInstance();
	}

	/**
	 * 恢复直播
	 */
	public void pauseLive() {
		// Acts only while the recorder reports its engine stopped: tells the server the anchor is
		// back, removes the foreground notification (which also resumes the preview) and reports
		// reconnecting.
		if (mediaRecorder != null && mediaRecorder.isEngineStopped()) {
			DYApiManager.getInstance().notifyAnchorComeBack();
			stopForegroundNotification();
			callback.onReconnecting();
		}
	}

	/**
	 * 切换预览延迟
	 */
	public void togglePreviewDelay() {
		// A pause still waiting out its 500 ms is cancelled so the preview never pauses; otherwise
		// a resume is scheduled. Example: schedulePreviewPause followed by this within 500 ms runs
		// neither pause nor resume.
		if (handler.hasMessages(MSG_PAUSE_PREVIEW)) {
			handler.removeMessages(MSG_PAUSE_PREVIEW);
		} else {
			handler.sendEmptyMessageDelayed(MSG_RESUME_PREVIEW, PREVIEW_DELAY_MS);
		}
	}

	/**
	 * 延迟预览暂停
	 */
	public void schedulePreviewPause() {
		// Delayed so togglePreviewDelay can still cancel it within PREVIEW_DELAY_MS.
		handler.sendEmptyMessageDelayed(MSG_PAUSE_PREVIEW, PREVIEW_DELAY_MS);
	}

	/**
	 * 主播离开,显示通知栏
	 */
	public void resumeLive() {
		// Same engine-stopped condition as pauseLive, but tells the server the anchor left, shows
		// the foreground notification and reports the live as stopped.
		if (mediaRecorder != null && mediaRecorder.isEngineStopped()) {
			DYApiManager.getInstance().notifyAnchorLeave();
			showForegroundNotification();
			callback.onLiveStopped();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending reports, preview messages and location runnables are dropped first so none of
		// them touches the objects released below.
		handler.removeCallbacksAndMessages(null);
		if (mediaRecorder != null) {
			mediaRecorder.release();
		}
		if (cameraView != null) {
			cameraView.release();
		}

		if (cameraUiManager != null) {
			cameraUiManager.releaseViews();
		}
		EventBus.getDefault().unregister(this);
	}


	/**
	 * 初始化设置
	 * @param mCamLayer 外层容器
	 */
	public void setup(Activity activity, AspectFrameLayout mCamLayer, boolean portrait, CameraLiveServiceCallback callback) {
		// All four values must be stored before openCamera, which reports to callback and adds
		// views to the layout.
		this.portrait = portrait;
		this.activity = activity;
		this.aspectLayout = mCamLayer;
		this.callback = callback;
		// Portrait prefers the front camera; a device with a single camera falls back to the back
		// one.
		if (portrait) {
			cameraId = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
			if (Camera.getNumberOfCameras() == 1) {
				cameraId = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
			}
		}
		// openCamera can return early on a missing camera or a parameter error, leaving cameraView
		// null on the first call, hence the check.
		openCamera();
		if (cameraView != null) {
			// 获取系统设置
			applyMirrorSetting();
		}
	}

	private void applyMirrorSetting() {
		// Front camera flips with the saved mirror preference; the back camera is never flipped.
		if (cameraId == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
			cameraView.setFlip(true, AppConfigManager.getInstance().isMirrorMode());
		} else {
			cameraView.setFlip(false, false);
		}
	}

	/**
	 * 打开摄像头
	 */
	private void openCamera() {
		// With no camera the user gets a warning and nothing else is built.
		if (cameraParamManager.cameraCount < 1) {
			// 没有摄像头设备
			callback.onWarning(getString(R.string.dialog_live_error_no_camera));
			return;
		}
		// Reports the camera count to the client before parameters are read.
		callback.onStatusCode(cameraParamManager.cameraCount);
		CameraParamManager.CameraParam param = cameraParamManager.getCameraParam(cameraId);

		// 根据错误代码判断错误类型
		if (param.errorCode != 0) {
			// Any nonzero camera error code ends the method with its mapped message; the previous
			// view and recorder are kept.
			callback.onWarning(cameraParamManager.getCameraErrorMessage(param.errorCode));
			return;
		}
		// 视频参数
		videoParam = VideoParamManager.getInstance().buildVideoParam(param);

		// videoParam is already replaced at this point even when its error code stops the method.
		if (videoParam.errorCode != 0) {
			callback.onWarning(cameraParamManager.getCameraErrorMessage(videoParam.errorCode));
			return;
		}
		// Old recorder and view are released before new ones are created, so only one pair stays
		// active.
		if (mediaRecorder != null) {
			mediaRecorder.release();
		}
		if (cameraView != null) {
			cameraView.release();
		}
		cameraView = new GLCameraView(activity, cameraId);
		// Portrait always asks for 368x640 with 20 as third argument; landscape uses the size and
		// bitrate field of the freshly built videoParam.
		if (portrait) {
			cameraView.setImageFillMode(Constant.defaultMode);
			aspectLayout.setImageFillMode(Constant.defaultMode);
			cameraView.setCameraParam(368, 640, 20);
		} else {
			cameraView.setImageFillMode(Constant.defaultRole);
			aspectLayout.setImageFillMode(Constant.defaultRole);
			cameraView.setCameraParam(videoParam.size.width, videoParam.size.height, videoParam.bitrate);
		}
		// Routes onSurfaceReady, onPreviewSizeChanged, onCameraOpened and onError(String) back to
		// this service.
		cameraView.setCameraListener(this);
		// Clearing the container first keeps only the new surface view in it.
		aspectLayout.removeAllViews();
		aspectLayout.addView(cameraView.getSurfaceView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		cameraView.setbufferListener(null);
		// Filtering starts disabled; applyMagicFilter or the filter setters enable it later.
		cameraView.setFilterEnabled(false);

		// The recorder takes its video encoder from the new view and reports info, errors and
		// start through this service's listener methods.
		mediaRecorder = new DYMediaRecorder();
		mediaRecorder.setInputData((InputDataInterface) null);
		mediaRecorder.setVideoEncoder(cameraView.getVideoEncoder());
		mediaRecorder.setInfoListener(this);
	}

	private void applySavedParams() {
		// Called only for portrait, from onSurfaceReady, to restore the saved face-shape toggle,
		// big-eye and thin-face levels.
		setFaceEyeEnabled(AppConfigManager.getInstance().isBeautyShapeToggle());
		setEyeParam(AppConfigManager.getInstance().getBeautyBigEye());
		setFaceParam(AppConfigManager.getInstance().getBeautyThinFace());
	}

	/**
	 * Same as setup.
	 */
	public void init(Activity activity, AspectFrameLayout mCamLayer, boolean portrait, CameraLiveServiceCallback callback) {
		setup(activity, mCamLayer, portrait, callback);
	}

	/**
	 * Same as setup.
	 */
	public void bindPreview(Activity activity, AspectFrameLayout mCamLayer, boolean portrait, CameraLiveServiceCallback callback) {
		setup(activity, mCamLayer, portrait, callback);
	}

	public void applyMagicFilter() {
		// Portrait reads the "New" beauty keys and landscape the older ones, each falling back to
		// MagicFilterParam defaults; the values are applied only when the beauty toggle is on,
		// with filter type 7 set before its values.
		int[] beauties = isPortrait() ? new int[]{appConfigManager.getBeautyRNew(MagicFilterParam.getDefaultR()), appConfigManager.getBeautyGNew(MagicFilterParam.getDefaultG()), appConfigManager.getBeautyBNew(MagicFilterParam.getDefaultB()), appConfigManager.getBeautyANew(MagicFilterParam.getDefaultA())} : new int[]{appConfigManager.getBeautyR(MagicFilterParam.getDefaultR()), appConfigManager.getBeautyG(MagicFilterParam.getDefaultG()), appConfigManager.getBeautyB(MagicFilterParam.getDefaultB()), appConfigManager.getBeautyA(MagicFilterParam.getDefaultA())};
		if (appConfigManager.isBeautyToggle()) {
			setFilter(7);
			setFilterValues(beauties);
		}
	}

	/**
	 * 开始直播
	 */
	public void startStreamWithUrl(String finalAddress) {
		// Ignored while isRecording() is true.
		if (isRecording()) {
			return;
		}
		//为空时不带地址请求
		if (TextUtils.isEmpty(finalAddress)) {
			rtmpManager.requestRtmp(portrait, this);
		} else {
			// Only addressed requests count toward the verification toast shown in onSuccess.
			verifyCount++;
			this.roomId = finalAddress;
			rtmpManager.requestRtmp(finalAddress, portrait, this);
		}
	}

	/**
	 * 离开频道,结束直播
	 */
	public void leaveChannel() {
		// With a channel open, the flag makes onChannelClosed run resetLocationState once more
		// after the channel has actually closed.
		if (channelManager != null) {
			needLocationRestart = true;
			channelManager.stopChannel();
		}

		// Also runs immediately, whether or not a channel existed.
		resetLocationState();
	}

	/**
	 * 复位mediaRecorder,并判断是否上报位置信息
	 */
	private void resetLocationState() {
		// The display statistics are cleared first, even when nothing is being recorded.
		resolution = "";
		previewFps = 0;
		bitrate = 0;

		// Only when isRecording() is true: stops the recorder and location updates, then reports.
		if (isRecording()) {
			mediaRecorder.stopRecording(true);
			LocationInfoManager.getInstance().stopLocation();
			String poiId = ShardPreUtils.getInstance().getString("location_poiid");
			// When a location was reported and a POI id is stored, getUserSettings is called and
			// the stored id is cleared only on its success; otherwise checkOnlineStatus is called
			// instead.
			if (hasLocation && !TextUtils.isEmpty(poiId)) {
				apiManager.getUserSettings(new HttpCallback() {
					@Override
					public void onSuccess(Object data, String response) {
						ShardPreUtils.getInstance().putString("location_poiid", "");
					}

					@Override
					public void onFailure(int code, String message) {

					}
				});
			} else {
				apiManager.checkOnlineStatus();
			}
		}
	}


	/**
	 * 开启录制.本地录制/发流-开启视频编码
	 */
	private void startRecording() {
		// Uses the sizes and rate the camera view actually runs at, not the requested ones.
		int rotate = cameraView.getCameraRotation();
		int videoWidth = cameraView.getVideoWidth();
		int videoHeight = cameraView.getVideoHeight();

		int videoFps = cameraView.getPreviewFps();

		// The configured value is multiplied by 1024; a setting of 800 gives 819200.
		int videoBps = AppConfigManager.getInstance().getCameraBps() * 1024; // 单位k
		// Portrait raises settings below 1024 to 1024*1024, and frames larger than 235520 pixels
		// use 1310720; a 368x640 frame gives exactly 235520, so the floor alone applies.
		if (portrait) {
			if (AppConfigManager.getInstance().getCameraBps() < 1024) {
				videoBps = 1024 * 1024;
			}
			if (videoWidth * videoHeight > 235520) {
				videoBps = 1310720;
			}
		}
		// Portrait on devices matched by DUtils.isSpecialDevice360 is capped to 15 fps.
		if (portrait && DUtils.isSpecialDevice360()) {
			videoFps = 15;
		}
		String serverUrl = rtmpManager.getCurrentUrl();
		String savePath = "";
		// A local save path is passed only when local saving is switched on; otherwise it stays
		// empty.
		if (appConfigManager.isCameraVideoToggle()) {
			savePath = appConfigManager.getSavePath();
		}
		// The measured values are copied back so switchCamera can compare against them; resolution
		// is height first, e.g. 368x640 becomes "640*368".
		videoParam.size.width = videoWidth;
		videoParam.size.height = videoHeight;
		videoParam.bitrate = videoFps;
		bitrate = videoBps;
		previewFps = videoFps;
		resolution = videoHeight + "*" + videoWidth;

		mediaRecorder.setParameters(serverUrl, savePath, videoWidth, videoHeight, videoBps, videoFps,
				rotate, 128 * 1024, 44100, 16, 2, encodeProfile);

		Map<String, String> options = new HashMap<>();
		options.put("1", "10001");
		mediaRecorder.setOptions(options);

		// 0 starts the encoder, -1 and -2 show a toast, and any other nonzero result does nothing
		// further.
		int code = mediaRecorder.prepare();
		if (code == 0) {
			mediaRecorder.startVideoEncoder();
		} else if (code == -1) {
			showToast("初始化失败,请检查音视频权限是否打开");
		} else if (code == -2) {
			showToast("初始化失败");
		}
	}

	/**
	 * 请求开始直播
	 */
	private void requestStartLive() {
		// The same callback serves both endpoints chosen below.
		HttpCallback callback = new HttpCallback() {
			@Override
			public void onSuccess(Object data, String response) {
				// On success the room is refreshed, byte reports start every 5 s and the client
				// hears the live has started.
				DYApiManager.getInstance().refreshRoom();
				//定时上报发送的字节数
				handler.sendEmptyMessageDelayed(MSG_REPORT_STATS, REPORT_INTERVAL_MS);
				//通知展现页直播召开.
				CameraRecorderService.this.callback.onLiveStarted();
			}

			@Override
			public void onFailure(int code, String message) {
				switch (code) {
					// 609 stops the recorder and reports through onInfo; every other code only
					// warns and leaves the recorder running. Both branches send the same exception
					// dot with code "2609".
					case 609:
						mediaRecorder.stopRecording(true);
						CameraRecorderService.this.callback.onInfo(message);
						Map<String, String> map = new HashMap<>();
						map.put("excm", message);
						map.put("exc_code", "2609");
						PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
						break;
					default:

						Map<String, String> map2 = new HashMap<>();
						map2.put("excm", message);
						map2.put("exc_code", "2609");
						PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map2));
						CameraRecorderService.this.callback.onWarning(message);
						break;
				}
			}
		};
		// Portrait submits room settings including the category id; landscape submits category
		// info. Both send roomId, the current RTMP id and the FMS code.
		if (portrait) {
			MasterLog.f("devlog-", "\nopenVerticalRoom----cateId: " + UserRoomInfoManager.getInstance().getCateId());
			apiManager.submitRoomSetting(roomId, rtmpManager.getCurrentId(), UserRoomInfoManager.getInstance().getCateId(), rtmpManager.getFmsCode(), callback);
		} else {
			DYApiManager.getInstance().submitCateInfo(roomId, rtmpManager.getCurrentId(), rtmpManager.getFmsCode(), callback);
		}
	}

	/**
	 * 开始直播后，显示通知栏消息
	 */
	public void showForegroundNotification() {
		// Builds a notification with a custom RemoteViews layout whose tap reopens the portrait or
		// landscape recorder activity, then promotes the service to the foreground under
		// NOTIFICATION_ID.
		Notification loNotification = new Notification(R.drawable.icon_launcher, getString(R.string.app_label), System.currentTimeMillis());
		final RemoteViews loContentView = new RemoteViews(this.getPackageName(), R.layout.remoteview_noti);
		PendingIntent loIntent = null;
		if (portrait) {
			loIntent = PendingIntent.getActivity(this, 0, new Intent(this, RecorderCameraPortraitActivity.class), 0);
		} else {
			loIntent = PendingIntent.getActivity(CameraRecorderService.this, 0, new Intent(CameraRecorderService.this, RecorderCameraLandActivity.class), 0);
		}
		loNotification.contentView = loContentView;
		loNotification.tickerText = "直播伴侣";
		loNotification.contentView.setImageViewResource(R.id.notify_imageview, R.drawable.icon_launcher);
		loNotification.contentView.setTextViewText(R.id.noti_tv, CameraRecorderService.this.getResources().getString(R.string.notice_content));
		loNotification.contentIntent = loIntent;
		startForeground(NOTIFICATION_ID, loNotification);
	}

	/**
	 * 恢复预览,清除通知栏
	 */
	public void stopForegroundNotification() {
		// cameraView must exist; the preview is resumed before the notification is removed.
		cameraView.onResume();
		stopForeground(true);
	}

	/**
	 * getBufferedFrames fills a four-slot array; the first slot is returned only when both the
	 * return value and that slot are non-negative, otherwise 0 is reported.
	 */
	private long getStreamBytes() {
		long bytes = 0;
		if (mediaRecorder != null) {
			long[] outputs = new long[4];
			int retValue = mediaRecorder.getBufferedFrames(outputs);
			if (retValue >= 0 && outputs[0] >= 0) {
				bytes = outputs[0]; //每一秒统计的字节数
			}
		}
		return bytes;
	}

	/**
	 * 切换camera
	 */
	public void switchCamera() {
		// Requires at least two cameras; otherwise it returns silently.
		MasterLog.c(TAG, "[switchCamera] start");
		if (cameraParamManager.cameraCount < 2) {
			//只有一个摄像头,无法切换
			return;
		}
		int currentId;
		// Toggles between camera ids 0 and 1.
		if (cameraId == 0) {
			currentId = 1;
		} else {
			currentId = 0;
		}

		//切换利用系统参数中的最大帧率,不确定因素太多,尝试停留在当前fps
		SizeBean curSize = null;
		int fps = 0;
		// Only landscape with an active recording checks that the target camera supports the
		// current size and colour format; a mismatch shows a toast and leaves the current camera
		// in use.
		if (!portrait && videoParam != null) {
			if (isRecording()) {
				//只有当前正在录制中才进行尺寸比较
				curSize = videoParam.size;
				MasterLog.c("[switchCamera] currentSize:" + curSize.width + "x" + curSize.height);
				CameraParamManager.CameraParam param = cameraParamManager.getCameraParam(currentId);
				boolean findSize = false;// 是否可匹配当前分辨率
				for (Camera.Size size : param.previewSizes) {
					MasterLog.c("[switchCamera] size:" + size.width + "," + size.height);
					if (size.width == curSize.width && size.height == curSize.height) {
						// 当前录制大小存在切换后的摄像头列表中
						findSize = true;
						break;
					}
				}
				MasterLog.c("[switchCamera] findSize:" + findSize);
				// The bitrate field is kept as the frame rate to reuse after switching.
				fps = videoParam.bitrate;
				boolean findColorFormat = false;
				// 查找对应的存在的格式
				findColorFormat = param.previewFormats.contains(videoParam.colorFormat);

				String cameraName = "";
				if (currentId == 0) {
					cameraName = "后置摄像头";
				} else {
					cameraName = "前置摄像头";
				}
				if (!findSize) {
					ToastUtils.showToast(cameraName + "不支持当前预览尺寸");
					return;
				} else if (!findColorFormat) {
					ToastUtils.showToast(cameraName + "不支持当前图像格式");
					return;
				}
			}
		}

		// Both the camera and the derived video error codes are checked before anything changes.
		CameraParamManager.CameraParam param = cameraParamManager.getCameraParam(currentId);
		VideoParamManager.VideoParam newVideoParam = VideoParamManager.getInstance().buildVideoParam(param);

		if (param.errorCode != 0) {
			ToastUtils.showToast(cameraParamManager.getCameraErrorMessage(param.errorCode));
			return;
		} else if (newVideoParam.errorCode != 0) {
			ToastUtils.showToast(cameraParamManager.getCameraErrorMessage(newVideoParam.errorCode));
			return;
		}

		// 手机竖版
		if (portrait) {
			// 手机竖版设置固定宽高
			cameraView.setCameraParam(368, 640, 20);

		} else {// 手机横版
			// Landscape keeps the recording size and rate captured above when they were available;
			// otherwise the new camera's defaults apply.
			if (curSize != null) {
				newVideoParam.size = curSize;
			}
			if (fps != 0) {
				newVideoParam.bitrate = fps;
			}
			cameraView.setCameraParam(newVideoParam.size.width, newVideoParam.size.height, newVideoParam.bitrate);
		}

		// 摄像头调到需要的尺寸、帧率后再切换
		boolean ret = cameraView.changeCamera();
		// State is committed only if the view accepted the switch; the mirror is reapplied for the
		// new facing and the new id is reported through onProgressCode.
		if (ret) {
			videoParam = newVideoParam;
			cameraId = currentId;
			applyMirrorSetting();// 切换要调用这句才有反转
			callback.onProgressCode(cameraId);
		}
		// Torch support is reported whether or not the switch succeeded.
		callback.onMuteChanged(cameraView.isTorchSupported());
		MasterLog.c(TAG, "[switchCamera] end");
	}

	/**
	 * 开关闪光灯
	 */
	public boolean toggleFlash() {
		MasterLog.f("devlog", "service switch flash");
		// Returns the view's result; requires openCamera to have succeeded.
		return cameraView.toggleFlash();
	}

	/**
	 * 聚焦/缩放 操作
	 * @param event 触摸事件
	 */
	public void handleTouchEvent(MotionEvent event) {
		// A zoom gesture consumes the event; otherwise it is used for focus. Nothing happens
		// before onSurfaceReady has created the UI manager.
		if (cameraUiManager != null) {
			if (cameraUiManager.onZoomTouchEvent(event)) {
				return;
			}
			cameraUiManager.onFocusTouchEvent(event);
		}
	}

	/**
	 * 设置静音
	 * @param isMute 是否静音
	 */
	public void setAudioEnabled(boolean isMute) {
		// The flag is passed straight through as the recorder's mute value.
		if (mediaRecorder != null) {
			mediaRecorder.setMuteValue(isMute);
		}
	}


	public void setFilter(int type) {
		cameraView.setFilter(type);
	}

	public void setFilterValues(int[] beauties) {
		cameraView.setFilterValues(beauties);
	}

	/**
	 * 是否正在录制中.可用于切换摄像头
	 */
	public boolean isRecording() {
		// True only when the recorder exists, is not encoding-ready, is not busy and reports its
		// engine stopped, all four at once.
		return mediaRecorder != null && !mediaRecorder.isEncodingReady()
				&& !mediaRecorder.isEngineBusy() && mediaRecorder.isEngineStopped();
	}

	/**
	 * 恢复默认参数
	 * @deprecated
	 */
	@Deprecated
	public void restoreDefaultVideoParam() {
		// Copies MOBILE_SETTING fields into videoParam, applies them to the view and restarts the
		// preview.
		videoParam.fps = VideoParamManager.MOBILE_SETTING.defaultBitrate;
		videoParam.bitrate = VideoParamManager.MOBILE_SETTING.fps;
		videoParam.size = new SizeBean(VideoParamManager.MOBILE_SETTING.size, VideoParamManager.MOBILE_SETTING.bitrate);
		videoParam.bitrate = VideoParamManager.MOBILE_SETTING.fps;

		cameraView.setCameraParam(videoParam.size.width, videoParam.size.height, videoParam.bitrate);
		cameraView.restartPreview();
	}

	/**
	 * 当前设置的视频分辨率和帧率 和实际是否匹配
	 * @deprecated
	 */
	@Deprecated
	public boolean isVideoParamCompatible() {
		// Portrait always returns true; landscape returns the negation of DUtils.isSizeSupported
		// for the measured size.
		if (portrait) {
			return true;
		}

		int currentWidth = cameraView.getVideoWidth();
		int currentHeight = cameraView.getVideoHeight();
		int fps = videoParam.fps;

		return !DUtils.isSizeSupported(currentWidth, currentHeight, videoParam.bitrate, fps);
	}

	public void updatePreviewSize(int width, int height) {
		// Keeps the current third argument and restarts the preview so the size takes effect.
		cameraView.setCameraParam(width, height, videoParam.bitrate);
		cameraView.restartPreview();
	}

	public void setVideoSize(int width, int height) {
		// Same as updatePreviewSize.
		updatePreviewSize(width, height);
	}

	// 仅前置摄像头时设置镜像
	public void setFrontMirror(boolean isMirror) {
		// Has no effect while the back camera is active.
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			cameraView.setFlip(true, isMirror);
		}
	}

	private boolean isDisplayRotated() {
		// True when the display rotation is 0 or 180 degrees; the aspect-ratio code inverts width
		// and height in that case.
		int rotate = DUtils.getDisplayRotationDegrees(activity);
		return rotate == 0 || rotate == 180;
	}

	/**
	 * 标记已开启位置上报,上传位置并延时重新获取位置
	 * @param hasLocation 当前位置,可为空
	 */
	public void onLocationReceived(LocationInfoBean hasLocation) {
		// The flag is set first, whatever the argument, so resetLocationState later knows
		// reporting was on.
		this.hasLocation = true;
		int mDelayTime = 0;
		// With a location it is uploaded and the next request waits 10 minutes (600000 ms); with
		// null the request is posted with zero delay.
		if (hasLocation != null) {
			uploadLocation(hasLocation);
			mDelayTime = 10 * 60 * 1000;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestLocation();
			}
		}, mDelayTime);
	}

	private void requestLocation() {
		// 请求一次位置
		LocationInfoManager mLocationManager = LocationInfoManager.getInstance();
		mLocationManager.stopLocation();
		mLocationManager.setLocationOption(LocationOption.getDefaultOption());
		mLocationManager.startLocation(new ILocationInfoListener() {
			@Override
			public void onRecevieLocationInfo(LocationInfoBean locationInfoBean) {
				MasterLog.g(TAG, "service 中获取到了位置" + locationInfoBean.getCity());
				uploadLocation(locationInfoBean);
			}

			@Override
			public void onRecevieError(int errorCode, String errorMsg) {
				MasterLog.g(TAG, "service 获取位置失败");
			}
		});
	}

	private void uploadLocation(final LocationInfoBean mCurrentPoiInfo) {
		// Null is ignored; on success the response's "data" string is stored as location_poiid,
		// which resetLocationState reads.
		if (mCurrentPoiInfo != null) {
			DYApiManager.getInstance().reportLocation(mCurrentPoiInfo, new HttpCallback() {
				@Override
				public void onSuccess(Object data, String response) {
					JSONObject obj = JSON.parseObject(response);
					String poiId = obj.getString("data");
					MasterLog.g("uploadLocation onSuccess:" + response + " poiId:" + poiId);
					if (!TextUtils.isEmpty(poiId)) {
						ShardPreUtils.getInstance().putString("location_poiid", poiId);
					}
				}

				@Override
				public void onFailure(int code, String message) {
					MasterLog.g("uploadLocation onFailure: errorCode:" + code + " errorMsg:" + message);
				}
			});
		}
	}

	/**
	 * 在主线程显示提示
	 */
	public void showToast(final String message) {
		MasterLog.f(message);
		// Shown directly on the main thread; from other threads it is posted to the main-thread
		// handler.
		if (getMainLooper() == Looper.myLooper()) {
			ToastUtils.showToast(message);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(message);
				}
			});
		}
	}


	@Override
	public void onStartRecorder() {
		// The start-live server request is sent from this recorder callback.
		requestStartLive();
	}

	@Override
	public void onStopRecorder() {
	}

	@Override
	public void onInfo(int type, int what, int extra) {
		MasterLog.c("[onInfo] what:" + what + ",extra:" + extra);
		String message = "";
		switch (type) {
			case 120:
			case 122:
				if (what < 0) {
					message = "保存文件出错！";
				} else if (what == 121) {
					message = "磁盘已经满，停止保存文件！";
				} else if (what == 123) {
					MasterLog.c("MEDIA_RECORDER_EVENT_SMALL_END");
				}

				break;
			default:
				if (what == -104) {
					message = getResources().getString(R.string.recorder_info_buffers_many);
				}
				break;
		}

		if (!TextUtils.isEmpty(message)) {
			showToast(message);
		}
	}

	@Override
	public void onError(int what, int extra) {
		MasterLog.c("[onError] what:" + what + ",extra:" + extra);
		String message = getResources().getString(R.string.recorder_error);
		Map<String, String> map = new HashMap<>();
		switch (what) {
			case -103:
				map.put("excm", message + what);
				map.put("exc_code", "403");
				PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
				break;
			case -102:
				map.put("excm", message + what);
				map.put("exc_code", "403");
				PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
				break;

			case -1010:
				message = getResources().getString(R.string.recorder_error_illegal);
				map.put("excm", message);
				map.put("exc_code", "403");
				PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
				break;

			case -100:
				// With another address available the recorder is stopped without the final flag
				// and restarted, startRecording reading rtmpManager.getCurrentUrl(); the method
				// returns without reaching the common stop below.
				if (rtmpManager.nextUrl() != null) {
					mediaRecorder.stopRecording(false);
					startRecording();
					return;
				}

				// With no address left it warns and sends the dot, then returns without the common
				// stop call.
				message = getResources().getString(R.string.recorder_error_server_died);
				this.callback.onWarning(message);
				map.put("excm", message);
				map.put("exc_code", "100");
				PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
				return;
			case -105:
				message = getResources().getString(R.string.recorder_error_write);
				map.put("excm", message);
				map.put("exc_code", "402");
				PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
				break;
			case -101:
				message = getResources().getString(R.string.recorder_error_io);
				map.put("excm", message);
				map.put("exc_code", "401");
				PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
				break;
			default:
				break;
		}

		mediaRecorder.stopRecording(true);
		this.callback.onStatusMessage(message);
	}


	@Override
	public void onSurfaceReady() {
		//start capture
		MasterLog.f("wwwww", "onSurfaceCreated 1 mCamLayer: w = " + cameraView.getWidth() + "\nh = " + cameraView.getHeight());
		MasterLog.f("wwwww", "onSurfaceCreated 2 mCamLayerVideo: w = " + cameraView.getMeasuredWidth() + "\nh = " + cameraView.getMeasuredHeight());
		// Portrait uses width/height; landscape inverts the ratio at 0 or 180 degrees, so 1280x720
		// at rotation 0 gives 720/1280 = 0.5625.
		if (portrait) {
			aspectLayout.setAspectRatio((double) (cameraView.getVideoWidth()) / cameraView.getVideoHeight());
		} else {
			if (isDisplayRotated()) {
				aspectLayout.setAspectRatio((double) cameraView.getVideoHeight() / (cameraView.getVideoWidth()));
			} else {
				aspectLayout.setAspectRatio((double) (cameraView.getVideoWidth()) / cameraView.getVideoHeight());
			}
		}

		// A filter already chosen in the portrait activity is left in place instead of applying
		// the saved beauty values.
		if (activity instanceof RecorderCameraPortraitActivity && ((RecorderCameraPortraitActivity)activity).hasFilterSelected()) {
			// 用户在服务开之前选了滤镜
		} else {
			applyMagicFilter();
		}
		// Capture starts after the filter choice; the UI manager created next is what
		// handleTouchEvent and onCameraOpened depend on.
		cameraView.startCamera();
		cameraUiManager = new CameraUIManager(getBaseContext(), aspectLayout);
		cameraUiManager.setCameraView(cameraView);
		cameraUiManager.setZoomEnabled(true);

		// Torch support is reported one second later on the main thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.onMuteChanged(cameraView.isTorchSupported());
			}
		}, 1000);

		// Landscape turns face and eye shaping off; portrait restores the saved values.
		if (!isPortrait()) {
			setFaceEyeEnabled(false);
		} else {
			applySavedParams();
		}
	}

	@Override
	public void onError(String error) {
		// Any camera error string is replaced by one fixed warning.
		this.callback.onWarning(getString(R.string.dialog_camera_open_error));
	}

	@Override
	public void onPreviewSizeChanged(final int width, final int height) {
		// The passed width and height are not used; sizes are read back from cameraView with the
		// same ratio rule as onSurfaceReady.
		if (portrait) {
			MasterLog.f("wwwww", "onCameraPreviewChange mCamLayer: w = " + cameraView.getWidth() + "\nh = " + cameraView.getHeight());
			MasterLog.f("wwwww", "onCameraPreviewChange mCamLayerVideo: w = " + cameraView.getVideoWidth() + "\nh = " + cameraView.getVideoHeight());
			aspectLayout.setAspectRatio((double) (cameraView.getVideoWidth()) / cameraView.getVideoHeight());
		} else {
			if (isDisplayRotated()) {
				aspectLayout.setAspectRatio((double) cameraView.getVideoHeight() / (cameraView.getVideoWidth()));
			} else {
				aspectLayout.setAspectRatio((double) (cameraView.getVideoWidth()) / cameraView.getVideoHeight());
			}
		}
	}

	@Override
	public void onCameraOpened(int width) {
		// Autofocus is enabled only once onSurfaceReady has built the UI manager.
		if (cameraUiManager != null) {
			cameraUiManager.enableAutoFocus();
		}
	}

	@Override
	public void onOrientationChanged(int orientation) {
	}

	@Override
	public void onSuccess() {
		// The success toast appears only after an addressed request, and the counter is reset so
		// it shows once.
		if (verifyCount > 0) {
			showToast(getResources().getString(R.string.toast_verify_success));
			verifyCount = 0;
		}
		// A granted address always proceeds to encoder setup.
		startRecording();
	}

	@Override
	public void onFailure(String message) {
		// Each RTMP failure kind goes to its own callback method: plain failure to onStateInfo,
		// limits to onPushInfo, blocks to onInfo.
		this.callback.onStateInfo(message);
	}

	@Override
	public void onLimited(String message) {
		this.callback.onPushInfo(message);
	}

	@Override
	public void onBlocked(String message) {
		this.callback.onInfo(message);
	}

	@Override
	public void onToast(String message) {
		// Sends an exception dot with code "100" and forwards the message as a warning.
		Map<String, String> map = new HashMap<>();
		map.put("excm", message);
		map.put("exc_code", "100");
		PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
		this.callback.onWarning(message);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder, but every binder's getService returns this same
		// instance.
		return new CameraRecorderBinder();
	}

	public class CameraRecorderBinder extends Binder {
		public CameraRecorderService getService() {
			return CameraRecorderService.this;
		}
	}

	public String getBitrateKbps() {
		// Integer division, so 1048575 shows as "1023".
		return String.valueOf(bitrate / 1024);
	}

	public String getFpsText() {
		return String.valueOf(previewFps);
	}

	public String getBeautyLabel() {
		// Portrait always shows a fixed label; landscape shows the configured definition.
		return portrait ? "颜值" : AppConfigManager.getInstance().getDefinition();
	}

	public String getResolution() {
		return resolution;
	}

	public boolean isPreviewReady() {
		// False before openCamera has built a view.
		return cameraView != null && cameraView.isNotGoogleDevice();
	}

	/**
	 * 加入连麦频道
	 *
	 * @param identity 身份
	 * @param rid      房间号
	 * @param type     连麦类型
	 */
	public void joinChannel(String identity, int rid, int type) {
		// Adds 5*60 to the server time before passing it on; a server time of 1000 sends 1300.
		long serverTime = SoraApplication.getInstance().getServerTime() + 5 * 60;
		ChannelManager manager = ensureChannelManager();
		manager.startChannel(identity, rid, serverTime, type);
		MasterLog.f("xxxxx", "joinChannel param:\nindentity = " + identity + "\nroomId = " + rid + "\nserverTime = " + serverTime + "\ntype=" + type);
	}

	public void joinLinkRoom(String identity, int rid, int type) {
		// Same as joinChannel.
		joinChannel(identity, rid, type);
	}

	public void leaveLinkRoom() {
		// Same as stopChannel.
		stopChannel();
	}

	/** The link window rect, with the bottom bar height. */
	public void setLinkWindowRect(float left, float top, float right, float bottom, int bottomBarHeight) {
		// Forwards the four floats and the int to setBeautyLevel, which passes them to the channel
		// manager or does nothing without one.
		setBeautyLevel(left, top, right, bottom, bottomBarHeight);
	}

	/** The link window rect for the pushed stream. */
	public void setLinkWindowRect(float left, float top, float right, float bottom) {
		// Forwards to setBeautyLevels, a no-op until a channel manager exists.
		setBeautyLevels(left, top, right, bottom);
	}

	public void setLinking(boolean linking) {
		// Creates the channel manager if needed and sets its local render flag.
		setChannelAudioEnabled(linking);
	}

	/** Window index: 0 normal, 1 swapped. */
	public void switchWindow(int index) {
		// Forwards the index to the channel manager's setZoom when a manager exists.
		setChannelVolume(index);
	}

	private ChannelManager ensureChannelManager() {
		if (channelManager == null) {
			// Built once, with the cameraView and mediaRecorder current at that moment and the
			// remote view from the portrait activity; SDK logging is on outside production.
			channelManager = new ChannelManager(activity, cameraView, mediaRecorder, ((RecorderCameraPortraitActivity) activity).getRemoteVideoView());
			channelManager.setSdkLogEnabled(!APIHelper.getInstance().isProductionEnv());
			channelManager.setChannelListener(new VideoChannelListener() {
				@Override
				public void onChannelOpened(int errorCode, String msg) {
					MasterLog.f("ZC_Dan_MultiLive", "**JOINED**");
					if (callback != null) {
						// Forwards the open result and starts the repeating viewer-state report.
						callback.onErrorWithCode(errorCode, msg);
					}
					handler.sendEmptyMessage(MSG_REPORT_VIEWERS);
				}

				@Override
				public void onChannelClosed(int code, String msg) {
					MasterLog.f("ZC_Dan_MultiLive", "**EXITED**");
					// The flag is cleared before resetting so a leaveChannel triggers exactly one
					// deferred reset; the viewer report is then stopped.
					if (needLocationRestart) {
						needLocationRestart = false;
						resetLocationState();
					}
					if (callback != null) {
						callback.onFailWithCode(code, msg);
					}
					handler.removeMessages(MSG_REPORT_VIEWERS);
				}

				@Override
				public void onChannelError(int code, String msg) {
					// This and the other log-only events below trigger no further action.
					MasterLog.f("ZC_Dan_MultiLive", "**REMOTE AUDIO STARTED**");
				}

				@Override
				public void onStreamStarted(int code, String msg) {
					MasterLog.f("ZC_Dan_MultiLive", "**REMOTE AUDIO STOPPED**");
				}

				@Override
				public void onStreamStopped(int code, String msg) {
					MasterLog.f("ZC_Dan_MultiLive", "**REMOTE VIDEO STARTED**");
				}


				@Override
				public void onPeerJoined(final int code, final String msg) {
					MasterLog.f("ZC_Dan_MultiLive", "**REMOTE VIDEO FirstFrameArrived**");
					if (callback != null) {
						// Posted so the client callback runs on the main thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onPushErrorWithCode(code, msg);
							}
						});
					}
				}

				@Override
				public void onPeerLeft(int code, String msg) {
					MasterLog.f("ZC_Dan_MultiLive", "**REMOTE VIDEO STOPPED**");
				}

				@Override
				public void onStatusChanged(int code, String msg) {
					MasterLog.f("ZC_Dan_MultiLive", "**ERROR**" + msg);
					if (callback != null) {
						// Forwards the status code and message to the client.
						callback.onStateErrorWithCode(code, msg);
					}
				}

			});
		}
		return channelManager;
	}

	/**
	 * 退出频道
	 */
	public void stopChannel() {
		// Unlike leaveChannel, it does not set needLocationRestart, so closing the channel does
		// not reset the recording.
		if (channelManager != null) {
			channelManager.stopChannel();
		}
	}

	public void setChannelVolume(int volume) {
		if (channelManager != null) {
			channelManager.setZoom(volume);
		}
	}

	/**
	 * 设置美颜
	 */
	public void setBeautyLevel(float originalF, float skinSoftF, float skinBrightenF, float skinRosyF, int currentBeautyId) {
		if (channelManager != null) {
			// Does nothing until a channel manager exists.
			channelManager.setBeautyLevel(originalF, skinSoftF, skinBrightenF, skinRosyF, currentBeautyId);
		}
	}

	/**
	 * 设置滤镜
	 **/
	public void setBeautyLevels(float f07, float f04, float f02, float f01) {
		if (channelManager != null) {
			// Does nothing until a channel manager exists.
			channelManager.setFilterParams(f07, f04, f02, f01);
		}
	}

	/**
	 * 获得流标识
	 *
	 * @param abRoomId ab房间号
	 * @param uid      主播用户id
	 */
	public String getStreamCode(String abRoomId, String uid) {
		// Creates the channel manager on first use, so it requires the portrait activity.
		ChannelManager manager = ensureChannelManager();
		String streamCode = manager.buildStreamId(abRoomId, uid);
		MasterLog.f("linkpk", "abRoomId = " + abRoomId + ", uid = " + uid + ", streamCode = " + streamCode);
		return streamCode;
	}

	public void setChannelAudioEnabled(boolean enable) {
		ChannelManager manager = ensureChannelManager();
		manager.setRenderLocal(enable);
	}

	public String getLinkPkStreamUrl(String ownerStreamCode, String interactUid, String interactStreamCode, boolean limitBW) {
		MasterLog.f("linkpk", "auid = " + ownerStreamCode + ", bUid = " + interactUid + ", abRoomId = " + interactStreamCode + ", isOn = " + limitBW);
		ChannelManager manager = ensureChannelManager();
		// Returns the manager's layout JSON as a string; also creates the manager on first use.
		return manager.buildLayoutJson(ownerStreamCode, interactUid, interactStreamCode, limitBW).toString();
	}


	/**
	 * 设置大眼参数
	 */
	public void setEyeParam(int value) {
		// This and the following face setters do nothing before openCamera has built a view.
		if (cameraView != null) {
			cameraView.setEyeParam(value);
		}
	}

	/**
	 * 设置瘦脸脸参数
	 */
	public void setFaceParam(int value) {
		if (cameraView != null) {
			cameraView.setFaceParam(value);
		}
	}

	/**
	 * 设置是否大眼、瘦脸
	 */
	public void setFaceEyeEnabled(boolean enable) {
		if (cameraView != null) {
			cameraView.setSetEnableFaceEyeParam(enable);
		}
	}

	public void setBeautyShapeEnabled(boolean enable) {
		// Same as setFaceEyeEnabled.
		setFaceEyeEnabled(enable);
	}

	public void setBigEye(int level) {
		// Same as setEyeParam.
		setEyeParam(level);
	}

	public void setThinFace(int level) {
		// Same as setFaceParam.
		setFaceParam(level);
	}

	/**
	 * 设置大眼、瘦脸，控制是否切换sdk的滤镜
	 */
	public void setFaceSwitchEnabled(boolean b) {
		if (cameraView != null) {
			cameraView.setSwitchFaceParam(b);
		}
	}

	/**
	 * 应用脸部特效
	 */
	public void applyFaceEffect(String util, String path, long param, FaceEffectCallback callback) {
		if (cameraView != null) {
			// Passes the caller's parameter with 1L, while the default variant below passes -1L
			// and 0L.
			cameraView.setFaceEffect(util, path, param, 1L, callback);
		}
	}

	/**
	 * 应用静态特效
	 */
	public void applyFaceEffectDefault(String util, String path, FaceEffectCallback callback) {
		if (cameraView != null) {
			cameraView.setFaceEffect(util, path, -1L, 0L, callback);
		}
	}

	/**
	 * 清除脸部特效
	 */
	public void resetFaceEffect() {
		if (cameraView != null) {
			// Clears whatever filter or effect the view currently applies.
			cameraView.clearFilter();
		}
	}

	public void clearFilter() {
		resetFaceEffect();
	}

	/**
	 * 设置脸部特效强度
	 */
	public void setFilterWithStrength(String path, int progress) {
		// Filter type 4 is selected before the path and strength are applied to it.
		if (cameraView != null) {
			cameraView.setFilter(4);
			cameraView.setFilterParams(path);
			cameraView.setStrengthParam(progress);
		}
	}

	public void setFilter(String path, int strength) {
		// Same as setFilterWithStrength.
		setFilterWithStrength(path, strength);
	}
}
