/*
 * Holds player, danmaku, network and reminder settings in one shared object and persists them to
 * the private SharedPreferences file "Config". getInstance builds the shared instance on first use
 * by reading the stored keys through loadFrom, which supplies a default for each missing key, and
 * keeps the application context. Setters change only memory until saveToPreferences, or one of
 * save, commit and resetAndSave that call it, writes the fields back. The alternate-name methods
 * at the end read and write the same fields, so a value set under one name is read back under
 * every other.
 */
package tv.douyu.control.api;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
	protected float screenLight;

	protected float volume;
	protected int danmakuBorderStyle;
	protected int danmakuDensity;
	protected int danmakuSize;
	protected int danmakuProgress;
	/**
	 * The initializer 1 holds only for a Config that never runs loadFrom; getInstance overwrites
	 * it with the stored value or ASPECT_RATIO_ZERO (0).
	 */
	protected int videoAspectRatio =1;
	protected Context context;

	protected boolean hardDecoder2 = false;


	/**
	 * Like synced, enabled and resolutionIndex, this flag is neither written by saveToPreferences
	 * nor read by loadFrom, so every new instance starts from its initializer.
	 */
	private boolean ready = true;
	protected boolean synced;
	protected boolean highQuality;
	private int danmakuPosition;
	private boolean gestureEnabled;
	private boolean  playInBackground;
	private boolean  videoFloatView;
	private boolean enabled;
	private boolean videoDanmuSwitch = true;
	private boolean firstCloseVideoTip;
	private boolean firstCloseBackgroundTip;
	private int lastVideoX;
	private int lastVideoY;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The 1.0f initializer is replaced in loadFrom, where a missing key gives 0.8f.
	 */
	protected float danmakuTransparency = 1.0f;

	/**
	 * Stored under the key IsNetWork; isNetWork, isNetworkAutoPlay and isMobileNetworkAllowed all
	 * return this one field.
	 */
	protected boolean netWork = false;

	/**
	 * 是否使用手机网络上传
	 */
	protected boolean enableUploadMobileNetwork = false;

	public boolean isAutoListLoading() {
		return autoListLoading;
	}

	public void setAutoListLoading(boolean autoListLoading) {
		this.autoListLoading = autoListLoading;
	}

	private boolean  autoListLoading = false;

	private boolean categoryShowAll;


	private int videoResolutionState;

	public int getVideoResolutionState() {
		return videoResolutionState;
	}

	public void setVideoResolutionState(int videoResolutionState) {
		this.videoResolutionState = videoResolutionState;
	}

	/**
	 * Starts at -1 and is kept in memory only.
	 */
	private int resolutionIndex = -1;

	public int getResolutionIndex() {
		return resolutionIndex;
	}

	public void setResolutionIndex(int resolutionIndex) {
		this.resolutionIndex = resolutionIndex;
	}

	private int videoLine;

	public int getVideoLine() {
		return videoLine;
	}

	public void setVideoLine(int videoLine) {
		this.videoLine = videoLine;
	}

	/**
	 * Saves every field, not just the line: after the reset to LINE_ZERO the full
	 * saveToPreferences runs, so any other unsaved change is persisted too.
	 */
	public void resetAndSave() {
		setVideoLine(0);
		saveToPreferences();
	}

	public boolean isCategoryShowAll() {
		return categoryShowAll;
	}

	public void setCategoryShowAll(boolean categoryShowAll) {
		this.categoryShowAll = categoryShowAll;
	}


	/**
	 * Null until the first getInstance call.
	 */
	protected static Config instance;

	/**
	 * Creates the shared Config on the first call and returns it on every later one, so later
	 * context arguments are ignored. loadFrom gets the passed context because the context field is
	 * assigned only after it returns; the field keeps the application context, which lives as long
	 * as the process rather than the caller's activity.
	 */
	public static Config getInstance(Context context) {

		if (instance == null) {
			instance = new Config().loadFrom(context);
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	public boolean isHighQuality() {
		return highQuality;
	}

	public void setHighQuality(boolean highQuality) {
		this.highQuality = highQuality;
	}

	public int getVideoAspectRatio() {
		return videoAspectRatio;
	}

	public void setVideoAspectRatio(int videoAspectRatio) {
		this.videoAspectRatio = videoAspectRatio;
	}

	public boolean isFirstCloseVideoTip() {
		return firstCloseVideoTip;
	}

	public void setFirstCloseVideoTip(boolean firstCloseVideoTip) {
		this.firstCloseVideoTip = firstCloseVideoTip;
	}

	public boolean isFirstCloseBackgroundTip() {
		return firstCloseBackgroundTip;
	}

	public void setFirstCloseBackgroundTip(boolean firstCloseBackgroundTip) {
		this.firstCloseBackgroundTip = firstCloseBackgroundTip;
	}

	public int getLastVideoX() {
		return lastVideoX;
	}

	public void setLastVideoX(int lastVideoX) {
		this.lastVideoX = lastVideoX;
	}

	public int getLastVideoY() {
		return lastVideoY;
	}

	public void setLastVideoY(int lastVideoY) {
		this.lastVideoY = lastVideoY;
	}

	/**
	 * Values stored in videoAspectRatio; loadFrom falls back to ASPECT_RATIO_ZERO.
	 */
	public static class VideoAspectRatio {
		public static final int ASPECT_RATIO_ZERO = 0;
		public static final int ASPECT_RATIO_ONE = 1;
		public static final int ASPECT_RATIO_TWO = 2;
		public static final int ASPECT_RATIO_THREE = 3;
	}

	/**
	 * Values stored in videoLine; loadFrom and resetAndSave both fall back to LINE_ZERO.
	 */
	public static class VideoLine {
		public static final int LINE_ZERO = 0;
		public static final int LINE_ONE = 1;
		public static final int LINE_TWO = 2;
		public static final int LINE_THREE = 3;
	}

	/**
	 * Values stored in videoResolutionState; loadFrom falls back to RESOLUTION_STATE_ZERO.
	 */
	public static class VideoResolutionState {
		public static final int RESOLUTION_STATE_ZERO = 0;
		public static final int RESOLUTION_STATE_ONE = 1;
		public static final int RESOLUTION_STATE_TWO = 2;
		public static final int RESOLUTION_STATE_UNSET = -1;
	}


	/**
	 * Values stored in danmakuBorderStyle; loadFrom falls back to BORDER_ZERO.
	 */
	public static class DanmakuBorderStyle {
		public static final int BORDER_ZERO = 0;
		public static final int BORDER_ONE = 1;
		public static final int BORDER_TWO = 2;
		public static final int BORDER_THREE = 3;
	}

	/**
	 * Values stored in danmakuDensity; loadFrom falls back to DENSITY_ONE.
	 */
	public static class DanmakuDensity {
		public static final int DENSITY_ZERO = 0;
		public static final int DENSITY_ONE = 1;
		public static final int DENSITY_TWO = 2;
		public static final int DENSITY_THREE = 3;
	}

	public static class DanmakuTransparency {
		public static final float LOW_TRANSPARENCY = 0.15f;
	}

	/**
	 * Values stored in danmakuPosition; loadFrom falls back to POSITION_THREE, which is 10.
	 */
	public static class DanmakuPosition {
		public static final int POSITION_ONE = 8;
		public static final int POSITION_TWO = 9;
		public static final int POSITION_THREE = 10;
	}

	/**
	 * Point values for danmakuSize, which is also set through setDanmuSize and setDanmuTextSize.
	 */
	public static class DanmakuSize {
		public static final int SIZE_SMALL = 12;
		public static final int SIZE_MEDIUM = 22;
		public static final int SIZE_LARGE = 32;
		public static final int SIZE_XLARGE = 48;
	}

	public float getDanmakuTransparency() {
		return danmakuTransparency;
	}

	public void setDanmakuTransparency(float danmakuTransparency) {
		this.danmakuTransparency = danmakuTransparency;
	}


	public float getScreenLight() {
		return screenLight;
	}

	public void setScreenLight(float screenLight) {
		this.screenLight = screenLight;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public int getDanmakuBorderStyle() {
		return danmakuBorderStyle;
	}




	public void setDanmakuBorderStyle(int danmakuBorderStyle) {
		this.danmakuBorderStyle = danmakuBorderStyle;
	}

	public int getDanmakuDensity() {
		return danmakuDensity;
	}

	public void setDanmakuDensity(int danmakuDensity) {
		this.danmakuDensity = danmakuDensity;
	}

	public int getDanmakuSize() {
		return danmakuSize;
	}

	public boolean isEnableDownloadMobileNetwork() {
		return enableDownloadMobileNetwork;
	}

	public void setDanmakuSize(int danmakuSize) {
		this.danmakuSize = danmakuSize;
	}


	public int getDanmakuProgress() {
		return danmakuProgress;
	}

	public void setDanmakuProgress(int danmakuProgress) {
		this.danmakuProgress = danmakuProgress;
	}

	public boolean isHardDecoder2() {
		return hardDecoder2;
	}

	public void setHardDecoder2(boolean hardDecoder2) {
		this.hardDecoder2 = hardDecoder2;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public boolean isNetWork() {
		return netWork;
	}

	public boolean isEnableUploadMobileNetwork() {
		return enableUploadMobileNetwork;
	}

	public void setEnableUploadMobileNetwork(boolean enableUploadMobileNetwork) {
		this.enableUploadMobileNetwork = enableUploadMobileNetwork;
	}

	public int getDanmakuPosition() {
		return danmakuPosition;
	}

	public void setDanmakuPosition(int danmakuPosition) {
		this.danmakuPosition = danmakuPosition;
	}

	public boolean isGestureEnabled() {
		return gestureEnabled;
	}

	public void setGestureEnabled(boolean gestureEnabled) {
		this.gestureEnabled = gestureEnabled;
	}

	public boolean isVideoFloatView() {
		return videoFloatView;
	}

	public void setVideoFloatView(boolean videoFloatView) {
		this.videoFloatView = videoFloatView;
	}

	public boolean isPlayInBackground() {
		return playInBackground;
	}

	public void setPlayInBackground(boolean playInBackground) {
		this.playInBackground = playInBackground;
	}

	public void setNetWork(boolean netWork) {
		this.netWork = netWork;
	}
	private boolean suspendOn = false;
	/**
	 * Exposed again as getSuspendDuration and setSuspendDuration, while suspendOn is also
	 * isSuspendEnabled; saveToPreferences writes this field directly rather than through its
	 * getter.
	 */
	private long suspendTime;
	/**
	 * Kept as a String and "0" when nothing is stored; getLaunchRemind and getRemindSwitchStatus
	 * both return this same value, so they can never differ.
	 */
	private String remindStatus = "0";

	public boolean isSuspendOn() {
		return suspendOn;
	}

	public void setSuspendOn(boolean suspendOn) {
		this.suspendOn = suspendOn;
	}

	public long getSuspendTime() {
		return suspendTime;
	}

	public void setSuspendTime(long suspendTime) {
		this.suspendTime = suspendTime;
	}

	public String getRemindStatus() {
		return remindStatus;
	}
	private int videosResolution;

	public int getVideosResolution() {
		return videosResolution;
	}

	public void setVideosResolution(int videosResolution) {
		this.videosResolution = videosResolution;
	}

	public void setRemindStatus(String remindStatus) {
		this.remindStatus = remindStatus;
	}

	/**
	 * Also read and written as isNetworkDownload and setNetworkDownload; stored under the key
	 * EnableDownloadMobileNetwork.
	 */
	private boolean enableDownloadMobileNetwork = false;
	/**
	 * 是否允许使用手机网络下载
	 */
	public void setEnableDownloadMobileNetwork(boolean enableDownloadMobileNetwork) {
		this.enableDownloadMobileNetwork = enableDownloadMobileNetwork;
	}

	public boolean isVideoDanmuSwitch() {
		return videoDanmuSwitch;
	}

	public void setVideoDanmuSwitch(boolean videoDanmuSwitch) {
		this.videoDanmuSwitch = videoDanmuSwitch;
	}

	/**
	 * Puts every persisted field into one editor and finishes with apply, which updates the
	 * in-memory preferences at once and writes the file in the background. The context field must
	 * already be set, as getInstance does. Each key string here must match the one loadFrom reads,
	 * or the value falls back to its default on the next load.
	 */
	public void saveToPreferences() {
		SharedPreferences sp = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		sp.edit().putFloat("ScreenLight", getScreenLight())
				.putFloat("Volume", getVolume())
				.putFloat("DanmakuTransparency", getDanmakuTransparency())
				.putInt("DanmakuDensity", getDanmakuDensity())
				.putInt("DanmakuBorderStyle", getDanmakuBorderStyle())
				.putInt("DanmakuSize", getDanmakuSize())
				.putInt("DanmakuProgress", getDanmakuProgress())
				.putInt("DanmakuPosition", getDanmakuPosition())
				.putInt("VideoAspectRatio", getVideoAspectRatio())
				.putBoolean("IsHardDecoder2", isHardDecoder2()).putBoolean("IsHighQuality", isHighQuality())
				.putBoolean("IsNetWork", isNetWork())
				.putBoolean("EnableUploadMobileNetwork", isEnableUploadMobileNetwork())
				.putBoolean("GestureEnabled", isGestureEnabled())
				.putBoolean("AutoListLoading",isAutoListLoading())
				.putBoolean("category_show_all", isCategoryShowAll())
				.putBoolean("playInBackground", isPlayInBackground())
				.putBoolean("videoFloatView", isVideoFloatView())
				.putInt("video_resolution_state", getVideoResolutionState())
				.putInt("video_line", getVideoLine())
				.putBoolean("IsSuspendOn", isSuspendOn())
				.putLong("SuspendTime",suspendTime)
				.putString("RemindStatus", getRemindStatus())
				.putInt("videos_resolution", getVideosResolution())
				.putInt("lastVideoX", getLastVideoX())
				.putInt("lastVideoY", getLastVideoY())
				.putBoolean("firstCloseVideoTip", isFirstCloseVideoTip())
				.putBoolean("EnableDownloadMobileNetwork",isEnableDownloadMobileNetwork())
				.putBoolean("firstCloseBackgroundTip", isFirstCloseBackgroundTip())
				.putBoolean("videoDanmuSwitch", isVideoDanmuSwitch())
				.apply();
	}

	/**
	 * Reads each key from the same file and passes it through its setter, using the given default
	 * when the key is missing. These defaults, not the field initializers, decide a fresh
	 * install's values: aspect ratio 0 rather than 1, transparency 0.8 rather than 1.0. Returns
	 * this so getInstance can chain it onto the constructor.
	 */
	protected Config loadFrom(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		// Screen light and volume come back as -1f when no value was ever saved.
		setScreenLight(sp.getFloat("ScreenLight", -1f));
		setVolume(sp.getFloat("Volume", -1f));
		setDanmakuDensity(sp.getInt("DanmakuDensity", DanmakuDensity.DENSITY_ONE));
		setDanmakuTransparency(sp.getFloat("DanmakuTransparency", 0.8f));
		setDanmakuBorderStyle(sp.getInt("DanmakuBorderStyle", DanmakuBorderStyle.BORDER_ZERO));
		setDanmakuSize(sp.getInt("DanmakuSize", 16));
		setDanmakuProgress(sp.getInt("DanmakuProgress", 11));
		setVideoAspectRatio(sp.getInt("VideoAspectRatio", VideoAspectRatio.ASPECT_RATIO_ZERO));
		setHardDecoder2(sp.getBoolean("IsHardDecoder2", false));
		setHighQuality(sp.getBoolean("IsHighQuality", true));
		setNetWork(sp.getBoolean("IsNetWork", false));
		setEnableUploadMobileNetwork(sp.getBoolean("EnableUploadMobileNetwork", false));
		setDanmakuPosition(sp.getInt("DanmakuPosition", DanmakuPosition.POSITION_THREE));
		setGestureEnabled(sp.getBoolean("GestureEnabled", true));
		setPlayInBackground(sp.getBoolean("playInBackground", true));
		setVideoFloatView(sp.getBoolean("videoFloatView", true));
		setAutoListLoading(sp.getBoolean("AutoListLoading",true));
		setCategoryShowAll(sp.getBoolean("category_show_all", false));
		setVideoResolutionState(sp.getInt("video_resolution_state", VideoResolutionState.RESOLUTION_STATE_ZERO));
		setVideoLine(sp.getInt("video_line", VideoLine.LINE_ZERO));
		setSuspendOn(sp.getBoolean("IsSuspendOn",false));
		// Default is 15*60*1000 = 900000, fifteen minutes when counted in milliseconds.
		setSuspendTime(sp.getLong("SuspendTime",15*60*1000));
		setRemindStatus(sp.getString("RemindStatus", "0"));
		setVideosResolution(sp.getInt("videos_resolution", 0));
		setLastVideoX(sp.getInt("lastVideoX", 0));
		setLastVideoY(sp.getInt("lastVideoY", 0));
		setFirstCloseVideoTip(sp.getBoolean("firstCloseVideoTip", true));
		setFirstCloseBackgroundTip(sp.getBoolean("firstCloseBackgroundTip", true));
		setEnableDownloadMobileNetwork(sp.getBoolean("EnableDownloadMobileNetwork",false));
		setEnableDownloadMobileNetwork(sp.getBoolean("EnableDownloadMobileNetwork", false));
		setVideoDanmuSwitch(sp.getBoolean("videoDanmuSwitch", true));
		return this;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	// Other names the callers use for the settings above.

	public boolean isNetworkAutoPlay() {
		return netWork;
	}

	public void setNetworkAutoPlay(boolean value) {
		this.netWork = value;
	}

	/**
	 * Same field as isEnableUploadMobileNetwork, persisted under the key
	 * EnableUploadMobileNetwork.
	 */
	public boolean isAutoUpload() {
		return enableUploadMobileNetwork;
	}

	public void setAutoUpload(boolean value) {
		this.enableUploadMobileNetwork = value;
	}

	public boolean isNetworkDownload() {
		return enableDownloadMobileNetwork;
	}

	public void setNetworkDownload(boolean value) {
		this.enableDownloadMobileNetwork = value;
	}

	/**
	 * Same field as isPlayInBackground and isBackgroundPlayEnabled, persisted under the key
	 * playInBackground.
	 */
	public boolean isBackgroundPlay() {
		return playInBackground;
	}

	public void setBackgroundPlay(boolean value) {
		this.playInBackground = value;
	}

	/**
	 * Same field as isVideoFloatView and isFloatWindowEnabled.
	 */
	public boolean isVideoFloat() {
		return videoFloatView;
	}

	public void setVideoFloat(boolean value) {
		this.videoFloatView = value;
	}

	/**
	 * isHardDecoder, isHardDecodeEnabled and isHardDecoder2 all read the one hardDecoder2 field,
	 * stored under the key IsHardDecoder2.
	 */
	public boolean isHardDecoder() {
		return hardDecoder2;
	}

	public void setHardDecoder(boolean value) {
		this.hardDecoder2 = value;
	}

	public boolean isSuspendEnabled() {
		return suspendOn;
	}

	public void setSuspendEnabled(boolean value) {
		this.suspendOn = value;
	}

	/**
	 * Same field as isVideoDanmuSwitch; it defaults to true when nothing is stored.
	 */
	public boolean isDanmuOpen() {
		return videoDanmuSwitch;
	}

	public void setDanmuOpen(boolean value) {
		this.videoDanmuSwitch = value;
	}

	/**
	 * Goes through the getter rather than the field, which gives the same value.
	 */
	public long getSuspendDuration() {
		return getSuspendTime();
	}

	public void setSuspendDuration(long duration) {
		setSuspendTime(duration);
	}

	public String getLaunchRemind() {
		return getRemindStatus();
	}

	public void setLaunchRemind(String status) {
		setRemindStatus(status);
	}

	public String getRemindSwitchStatus() {
		return getRemindStatus();
	}

	public void setRemindSwitchStatus(String status) {
		setRemindStatus(status);
	}

	/**
	 * Alias for danmakuTransparency, so a value set here is saved under DanmakuTransparency.
	 */
	public float getDanmuAlpha() {
		return getDanmakuTransparency();
	}

	public void setDanmuAlpha(float alpha) {
		setDanmakuTransparency(alpha);
	}

	/**
	 * Reads danmakuProgress, a separate value from danmakuSize that is stored under its own key,
	 * DanmakuProgress.
	 */
	public int getDanmuSizeProgress() {
		return getDanmakuProgress();
	}

	public void setDanmuSizeProgress(int progress) {
		setDanmakuProgress(progress);
	}

	public int getDanmuTextSize() {
		return getDanmakuSize();
	}

	public void setDanmuTextSize(int size) {
		setDanmakuSize(size);
	}

	/**
	 * setDanmuSize, setDanmuTextSize and setDanmakuSize all write the single danmakuSize field.
	 */
	public void setDanmuSize(int size) {
		setDanmakuSize(size);
	}

	/**
	 * save and commit both just run saveToPreferences.
	 */
	public void save() {
		saveToPreferences();
	}

	public boolean isHardDecodeEnabled() {
		return hardDecoder2;
	}

	public void setHardDecodeEnabled(boolean value) {
		hardDecoder2 = value;
	}

	public boolean isBackgroundPlayEnabled() {
		return isPlayInBackground();
	}

	public boolean isFloatWindowEnabled() {
		return isVideoFloatView();
	}

	/**
	 * Returns netWork, the same flag as isNetworkAutoPlay, not either of the upload or download
	 * mobile-network flags.
	 */
	public boolean isMobileNetworkAllowed() {
		return isNetWork();
	}

	/**
	 * Writes screenLight; reading it back is done only through getScreenLight.
	 */
	public void setBrightness(float brightness) {
		setScreenLight(brightness);
	}

	public void commit() {
		saveToPreferences();
	}
}
