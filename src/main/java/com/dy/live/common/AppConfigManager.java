/*
 * Stores live-streaming settings in one private SharedPreferences file, "DY_app_config", obtained
 * from the application instance. The settings cover beauty values, keyword shielding, camera and
 * screen capture parameters, danmu helper filters, definition and small UI state. Each setter
 * writes one key, and all but saveLiveDefinition use apply(), so those writes are asynchronous;
 * saveLiveDefinition uses commit() and returns its result. Several methods are second names
 * (shut-up, bitrate, frame rate, preview and video size, record toggle) that forward to the same
 * keys, so both names share one stored value. Getters return a fixed or caller-supplied default
 * when a key is absent.
 */
package com.dy.live.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dy.live.bean.SizeBean;
import com.dy.live.dyinterface.DanmuHelperConfigParam;
import com.dy.live.dyinterface.LiveConfigurationParams;

import live.gl.magic.MagicFilterParam;

import tv.douyu.base.SoraApplication;

/**
 * 应用保存临时数据管理类
 *
 */
public class AppConfigManager implements DanmuHelperConfigParam, LiveConfigurationParams {
    private static final String FIRST_LAUNCH_KEY = "isFirstLaunch230";
    private static final String DEVICE_UUID_KEY = "device_uuid";
    private static final String ZERO_TIME_KEY = "zero_time";
    /**
     * Built once when the class loads, from the external storage root plus "/douyu/video/".
     */
    private static final String DEFAULT_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/douyu/video/";
    /**
     * Holds the 3/2/1 definition level used by getLiveDefinition and saveLiveDefinition, kept
     * apart from the "key_definition" label that setDefinition writes.
     */
    private final String BPS_LEVEL_KEY = "key_screen_live_bps_level_2482";


    private static AppConfigManager sAppConfigManager = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards; because the
     * constructor is public, other instances can also exist, and all of them read and write the
     * same preferences file.
     */
    public static AppConfigManager getInstance() {
        if (sAppConfigManager == null) {
            sAppConfigManager = new AppConfigManager();
        }
        return sAppConfigManager;
    }

    public AppConfigManager() {
        // Reads the preferences through the application object, so the manager holds no reference
        // to any Activity.
        mPreferences = SoraApplication.getInstance().getSharedPreferences("DY_app_config", Context.MODE_PRIVATE);
    }

    private SharedPreferences mPreferences;

    /*****************************************************************
     ****************************美颜设置******************************
     *****************************************************************/

    /**
     * 美颜开关
     */
    @Override
    public void setBeautyToggle(boolean isToggle) {
        mPreferences.edit().putBoolean("beautyToggle", isToggle).apply();
    }

    @Override
    public boolean isBeautyToggle() {
        // Beauty is on when nothing has been stored yet.
        return mPreferences.getBoolean("beautyToggle", true);
    }

    @Override
    public void setBeautyA(int a) {
        mPreferences.edit().putInt("beautyA", a).apply();
    }

    @Override
    public int getBeautyA(int defalut) {
        // Returns the caller's default until setBeautyA has stored a value; the R, G and B getters
        // below behave the same way.
        return mPreferences.getInt("beautyA", defalut);
    }

    @Override
    public void setBeautyR(int r) {
        mPreferences.edit().putInt("beautyR", r).apply();
    }

    @Override
    public int getBeautyR(int defalut) {
        return mPreferences.getInt("beautyR", defalut);
    }

    @Override
    public void setBeautyG(int g) {
        mPreferences.edit().putInt("beautyG", g).apply();
    }

    @Override
    public int getBeautyG(int defalut) {
        return mPreferences.getInt("beautyG", defalut);
    }

    @Override
    public void setBeautyB(int b) {
        mPreferences.edit().putInt("beautyB", b).apply();
    }

    @Override
    public int getBeautyB(int defalut) {
        return mPreferences.getInt("beautyB", defalut);
    }

    /**
     * 净屏开关
     */
    @Override
    public void setShieldToggle(boolean isToggle) {
        mPreferences.edit().putBoolean("shield_toggle", isToggle).apply();
    }

    @Override
    public boolean isShieldToggle() {
        // Shielding is off by default, and each of the three keywords reads as an empty string
        // until set.
        return mPreferences.getBoolean("shield_toggle", false);
    }

    @Override
    public void setShieldKey1(String key) {
        mPreferences.edit().putString("shield_key1", key).apply();
    }

    @Override
    public void setShieldKey2(String key) {
        mPreferences.edit().putString("shield_key2", key).apply();
    }

    @Override
    public void setShieldKey3(String key) {
        mPreferences.edit().putString("shield_key3", key).apply();
    }

    @Override
    public String getShieldKey1() {
        return mPreferences.getString("shield_key1", "");
    }

    @Override
    public String getShieldKey2() {
        return mPreferences.getString("shield_key2", "");
    }

    @Override
    public String getShieldKey3() {
        return mPreferences.getString("shield_key3", "");
    }

    /** The shut-up (keyword) options are the shield settings. */
    public boolean isShutUpEnabled() {
        // These shut-up methods forward to the shield methods, so changing either set changes
        // both.
        return isShieldToggle();
    }

    public void setShutUpEnabled(boolean enabled) {
        setShieldToggle(enabled);
    }

    public String getShutUpKey1() {
        return getShieldKey1();
    }

    public String getShutUpKey2() {
        return getShieldKey2();
    }

    public String getShutUpKey3() {
        return getShieldKey3();
    }

    public void setShutUpKey1(String key) {
        setShieldKey1(key);
    }

    public void setShutUpKey2(String key) {
        setShieldKey2(key);
    }

    public void setShutUpKey3(String key) {
        setShieldKey3(key);
    }

    /**
     * 获取存储路径
     */
    @Override
    public String getSavePath() {
        // Returns the stored path or, when none is stored, the external-storage default.
        return mPreferences.getString("Camera_savePath", DEFAULT_SAVE_PATH);
    }

    /**
     * 获取当前存储路径
     */
    @Override
    public String getCurrentSavePath() {
        return getSavePath();
    }


    /**
     * 设置是否开启录制
     */
    @Override
    public void setCameraVideoToggle(boolean videoToggle) {
        mPreferences.edit().putBoolean("Camera_video_toggle", videoToggle).apply();
    }

    /**
     * 获取是否开启录制
     */
    @Override
    public boolean isCameraVideoToggle() {
        return mPreferences.getBoolean("Camera_video_toggle", false);
    }

    @Override
    public boolean isVideoRecordEnabled() {
        return isCameraVideoToggle();
    }

    @Override
    public void setCameraWidth(int width) {
        mPreferences.edit().putInt("Camera_w", width).apply();
    }

    @Override
    public int getCameraWidth() {
        // Width, height and fps default to VideoParamManager's maximum values when nothing is
        // stored.
        int defW = VideoParamManager.MAX_WIDTH;
        return mPreferences.getInt("Camera_w", defW);
    }

    @Override
    public void setCameraHeight(int height) {
        mPreferences.edit().putInt("Camera_h", height).apply();
    }

    @Override
    public int getCameraHeight() {
        int defH = VideoParamManager.MAX_HEIGHT;
        return mPreferences.getInt("Camera_h", defH);
    }

    @Override
    public void setCameraFps(int fps) {
        mPreferences.edit().putInt("Camera_fps", fps).apply();
    }

    @Override
    public int getCameraFps() {
        int defFps = VideoParamManager.MAX_FPS;
        return mPreferences.getInt("Camera_fps", defFps);
    }

    @Override
    public void setCameraBps(int cameraBps) {
        mPreferences.edit().putInt("Camera_bps", cameraBps).apply();
    }

    @Override
    public int getCameraBps() {
        // The bitrate defaults to 1200 when nothing is stored.
        return mPreferences.getInt("Camera_bps", 1200);
    }

    @Override
    public int getPreviewWidth() {
        return getCameraWidth();
    }

    @Override
    public int getPreviewHeight() {
        return getCameraHeight();
    }

    @Override
    public void setScreenFps(int position) {
        // Takes an index into FPS_OPTIONS and stores the option's value, not the index. Indexes
        // past the end clamp to the last option, and negative ones fall back to the first; with
        // three options, 5 stores FPS_OPTIONS[2] and -1 stores FPS_OPTIONS[0].
        int defVal = VideoParamManager.FPS_OPTIONS[0];
        int len = VideoParamManager.FPS_OPTIONS.length;
        if (position > len - 1) {
            defVal = VideoParamManager.FPS_OPTIONS[len-1];
        } else if (position > -1) {
            defVal = VideoParamManager.FPS_OPTIONS[position];
        }
        mPreferences.edit().putInt("Screen_fps", defVal).apply();
    }

    @Override
    public int getScreenFps() {
        return mPreferences.getInt("Screen_fps", VideoParamManager.MAX_FPS);
    }

    @Override
    public void setScreenBps(int position) {
        // Same clamping as setScreenFps, applied to BITRATE_OPTIONS.
        int defVal = VideoParamManager.BITRATE_OPTIONS[0];
        int len = VideoParamManager.BITRATE_OPTIONS.length;
        if (position > len -1) {
            defVal = VideoParamManager.BITRATE_OPTIONS[len-1];
        } else if (position > -1) {
            defVal = VideoParamManager.BITRATE_OPTIONS[position];
        }
        mPreferences.edit().putInt("Screen_bps", defVal).apply();
    }

    @Override
    public int getScreenBps() {
        return mPreferences.getInt("Screen_bps", VideoParamManager.DEFAULT_BITRATE);
    }

    /**
     * 设备唯一标示
     */
    @Override
    public String getDeviceUuid() {
        // Returns an empty string until a UUID has been stored.
        return mPreferences.getString(DEVICE_UUID_KEY, "");
    }

    @Override
    public void setDeviceUuid(String deviceUuid) {
        mPreferences.edit().putString(DEVICE_UUID_KEY, deviceUuid).apply();
    }


    /*****************************************************************
     **************************弹幕助手设置****************************
     *****************************************************************/
    /**
     * 设置可发言弹幕等级
     */
    @Override
    public void setDhMinRank(int rank) {
        mPreferences.edit().putInt("dh_minRank", rank).apply();
    }

    @Override
    public int getDhMinRank() {
        // The minimum rank and minimum deserve thresholds both read as 0 until set.
        return mPreferences.getInt("dh_minRank", 0);
    }

    @Override
    public void setDhMinDeserve(int deserve) {
        mPreferences.edit().putInt("dh_minDeserve", deserve).apply();
    }

    @Override
    public int getDhMinDeserve() {
        return mPreferences.getInt("dh_minDeserve", 0);
    }

    /**
     * 弹幕最大挂起数
     */
    @Override
    public void setDhStatusLimit(int dhStatusLimit) {
        mPreferences.edit().putInt("dh_status_limit", dhStatusLimit).apply();
    }

    @Override
    public int getDhStatusLimit() {
        // Up to 200 is returned when no limit has been stored.
        return mPreferences.getInt("dh_status_limit", 200);
    }

    /**
     * 等级过滤
     */
    @Override
    public void setDhFilterToggle(boolean isToggle) {
        mPreferences.edit().putBoolean("dh_filter_toggle", isToggle).apply();
    }

    @Override
    public boolean isDhFilterToggle() {
        return mPreferences.getBoolean("dh_filter_toggle", false);
    }

    /**
     * 礼物震动
     */
    @Override
    public void setDhVibrateToggle(boolean isToggle) {
        mPreferences.edit().putBoolean("dh_vibrate_toggle", isToggle).apply();
    }

    @Override
    public boolean isDhVibrateToggle() {
        return mPreferences.getBoolean("dh_vibrate_toggle", false);
    }

    /**
     * 设置礼物震动最小鱼丸价格
     */
    @Override
    public void setDhVMinYuwan(int vMinYuwan) {
        mPreferences.edit().putInt("dh_v_min_yuwan", vMinYuwan).apply();
    }

    @Override
    public int getDhVMinYuwan() {
        // The yuwan threshold defaults to 520 and the yuchi threshold to 50.0f; the latter is
        // stored as a float.
        return mPreferences.getInt("dh_v_min_yuwan", 520);
    }

    @Override
    public void setDhVMinYuchi(Float vMinYuchi) {
        mPreferences.edit().putFloat("dh_v_min_yuchi", vMinYuchi).apply();
    }

    @Override
    public Float getDhVMinYuchi() {
        return mPreferences.getFloat("dh_v_min_yuchi", 50);
    }

    @Override
    public void setZeroTime(long zeroTime) {
        mPreferences.edit().putLong(ZERO_TIME_KEY, zeroTime).apply();
    }

    @Override
    public long getZeroTime() {
        return mPreferences.getLong(ZERO_TIME_KEY, 0L);
    }

    public boolean isMirrorMode() {
        return mPreferences.getBoolean("key_mirror_mode", false);
    }

    public void setMirrorMode(boolean isMirrorMode) {
        mPreferences.edit().putBoolean("key_mirror_mode", isMirrorMode).apply();
    }

    @Override
    public void setDefinition(LiveDefinition definition) {
        // Stores a text label for the definition, then stores the matching camera width and
        // height. Any definition outside the three cases writes no label.
        switch (definition) {
            case SUPER:
                saveDefinition("超清");
                break;
            case HIGH:
                saveDefinition("高清");
                break;
            case NORMAL:
                saveDefinition("普清");
                break;
        }

        // Always asks for camera id 0, whichever camera is in use, and stores the size
        // CameraParamManager picks for the definition.
        SizeBean sizeBean = CameraParamManager.getInstance().getSizeForDefinition(0, definition);
        setCameraHeight(sizeBean.height);
        setCameraWidth(sizeBean.width);

    }

    private void saveDefinition(String definition) {
        mPreferences.edit().putString("key_definition", definition).apply();
    }

    /** The camera live settings screen's names for the stored camera values. */
    public int getBitrate() {
        return getCameraBps();
    }

    public void setBitrate(Integer bitrate) {
        setCameraBps(bitrate);
    }

    /**
     * The option index goes to its own key, next to the bitrate value stored by setBitrate;
     * setFrameRateIndex does the same for fps.
     */
    public void setBitrateIndex(int index) {
        mPreferences.edit().putInt("Camera_bps_index", index).apply();
    }

    public int getFrameRate() {
        return getCameraFps();
    }

    public void setFrameRate(Integer frameRate) {
        setCameraFps(frameRate);
    }

    public void setFrameRateIndex(int index) {
        mPreferences.edit().putInt("Camera_fps_index", index).apply();
    }

    public int getVideoWidth() {
        return getCameraWidth();
    }

    public int getVideoHeight() {
        return getCameraHeight();
    }

    public boolean isRecordVideoEnabled() {
        return isCameraVideoToggle();
    }

    public void setRecordVideoEnabled(boolean enabled) {
        setCameraVideoToggle(enabled);
    }

    public String getDefinitionName() {
        return getDefinition();
    }

    public String getDefinition() {
        // Defaults to the "超清" label when setDefinition has never run.
        return mPreferences.getString("key_definition", "超清");
    }

    @Override
    public void setBeautyANew(int a) {
        // The "_new" beauty keys are separate from the plain beautyA/R/G/B keys, so the two sets
        // are read and written independently.
        mPreferences.edit().putInt("beautyA_new", a).apply();
    }

    @Override
    public int getBeautyANew(int defalut) {
        return mPreferences.getInt("beautyA_new", defalut);
    }

    @Override
    public void setBeautyRNew(int r) {
        mPreferences.edit().putInt("beautyR_new", r).apply();
    }

    @Override
    public int getBeautyRNew(int defalut) {
        return mPreferences.getInt("beautyR_new", defalut);
    }

    @Override
    public void setBeautyGNew(int g) {
        mPreferences.edit().putInt("beautyG_new", g).apply();
    }

    @Override
    public int getBeautyGNew(int defalut) {
        return mPreferences.getInt("beautyG_new", defalut);
    }

    @Override
    public void setBeautyBNew(int b) {
        mPreferences.edit().putInt("beautyB_new", b).apply();
    }

    @Override
    public int getBeautyBNew(int defalut) {
        return mPreferences.getInt("beautyB_new", defalut);
    }

    /**
     * Reads the four values from MagicFilterParam, not from preferences, and builds a new array on
     * each call.
     */
    public int[] getMagicFilterParams() {
        return new int[]{MagicFilterParam.getFirstParam(), MagicFilterParam.getSecondParam(),
                MagicFilterParam.getThirdParam(), MagicFilterParam.getFourthParam()};
    }

    @Override
    public boolean isBeautyShapeToggle() {
        // Shape beautifying is off, and big-eye and thin-face read as 0, until set.
        return mPreferences.getBoolean("beauty_shape_toggle", false);
    }

    @Override
    public int getBeautyBigEye() {
        return mPreferences.getInt("key_beauty_big_eye", 0);
    }

    @Override
    public int getBeautyThinFace() {
        return mPreferences.getInt("key_beauty_thin_face", 0);
    }

    @Override
    public void setBeautyShapeToggle(boolean isToggle) {
        mPreferences.edit().putBoolean("beauty_shape_toggle", isToggle).apply();
    }

    @Override
    public void setBeautyBigEye(int progress) {
        mPreferences.edit().putInt("key_beauty_big_eye", progress).apply();
    }

    @Override
    public void setBeautyThinFace(int progress) {
        mPreferences.edit().putInt("key_beauty_thin_face", progress).apply();
    }


    /**
     * 获取上一次直播的清晰度
     */
    @Override
    public LiveDefinition getLiveDefinition() {
        LiveDefinition tmpDefinition = null;
        // Maps the stored level back to a definition: 3 is SUPER, 2 is HIGH and 1 is NORMAL. A
        // missing key reads as 3 and gives SUPER, and any other stored number gives HIGH.
        switch (mPreferences.getInt(BPS_LEVEL_KEY, 3)) {
            case 3:
                tmpDefinition = LiveDefinition.SUPER;
                break;
            case 2:
                tmpDefinition = LiveDefinition.HIGH;
                break;
            case 1:
                tmpDefinition = LiveDefinition.NORMAL;
                break;
            default:
                tmpDefinition = LiveDefinition.HIGH;
                break;
        }
        return tmpDefinition;
    }

    @Override
    public boolean saveLiveDefinition(LiveDefinition definition) {
        // commit() writes synchronously and reports success. The result stays false if the write
        // fails or the definition matches none of the three cases.
        boolean isSave = false;
        switch (definition) {
            case SUPER:
                isSave = mPreferences.edit().putInt(BPS_LEVEL_KEY, 3).commit();
                break;
            case HIGH:
                isSave = mPreferences.edit().putInt(BPS_LEVEL_KEY, 2).commit();
                break;
            case NORMAL:
                isSave = mPreferences.edit().putInt(BPS_LEVEL_KEY, 1).commit();
                break;
        }

        return isSave;
    }

    /**
     * 王者荣耀悬浮窗的tip值
     */
    public int getWangzherongyaoTip() {
        // The tip value reads as 0 until set.
        return mPreferences.getInt("key_wangzherongyao_tip", 0);
    }

    public void setWangzherongyaoTip(int wangzherongyaoTip) {
        mPreferences.edit().putInt("key_wangzherongyao_tip", wangzherongyaoTip).apply();
    }

    //本地贴纸列表
    public void setLocalPasterListJson(String json) {
        mPreferences.edit().putString("key_local_paster_list_json", json).apply();
    }

    public String getLocalPasterListJson() {
        // Both stored JSON lists read as an empty string until set, so callers must handle ""
        // before parsing.
        return mPreferences.getString("key_local_paster_list_json", "");
    }

    //本地音乐列表
    public void setLocalMusicListJson(String json) {
        mPreferences.edit().putString("key_local_music_list_json", json).apply();
    }

    public String getLocalMusicListJson() {
        return mPreferences.getString("key_local_music_list_json", "");
    }

    public int getShareIndex() {
        // Returns -1 until an index has been stored.
        return mPreferences.getInt("key_share_index", -1);
    }

    public void setShareIndex(int index) {
        mPreferences.edit().putInt("key_share_index", index).apply();
    }
}
