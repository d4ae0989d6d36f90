/*
 * Gathers the string keys, plain numeric values and default flags for live configuration. It also
 * declares the getters and setters an implementer provides for beauty, shield words, camera and
 * screen settings, device id, zero time and live definition. Since it holds only constants and
 * abstract methods, an implementer can read every key unqualified.
 */
package com.dy.live.dyinterface;

import com.dy.live.common.LiveDefinition;

/**
 * 直播需要保存的配置数据
 */
public interface LiveConfigurationParams {


    String EMPTY_STRING = "";
    String KEY_DEFINITION = "key_definition";
    /**
     * The VALUE_ constants are named only for their numbers. VALUE_ZERO and VALUE_ZERO_2 are both
     * 0, so code comparing against either behaves the same.
     */
    int VALUE_81 = 81;
    int VALUE_56 = 56;
    int VALUE_ZERO = 0;
    int VALUE_ZERO_2 = 0;
    int VALUE_59 = 59;
    int VALUE_10 = 10;
    int VALUE_30 = 30;
    int VALUE_50 = 50;
    int VALUE_16 = 16;
    int VALUE_36 = 36;
    //垂直分类要用的keys
    String KEY_VERTICAL_CATE_ID = "vertical_cate_id";


    /**
     * 前置、后置摄像头切换标记位
     */
    String KEY_V_CAMERA_ID = "v_camera_id";

    /**
     * 竖屏检测标记位
     */
    String KEY_V_SCREEN_ORIENTATION = "v_screen_orientation";
    /**
     * 竖屏美颜开关
     */
    String KEY_V_BEAUTY_TOGGLE = "v_beauty_toggle";


    String PREF_NAME = "DY_app_config";


    String KEY_BEAUTY_TOGGLE = "beautyToggle";

    String KEY_BEAUTY_A = "beautyA";

    String KEY_BEAUTY_R = "beautyR";

    String KEY_BEAUTY_G = "beautyG";

    String KEY_BEAUTY_B = "beautyB";

    /**
     * The _new beauty keys are strings distinct from beautyA to beautyB and have their own setter
     * and getter pairs, so the interface keeps the two sets apart.
     */
    String KEY_BEAUTY_A_NEW = "beautyA_new";

    String KEY_BEAUTY_R_NEW = "beautyR_new";

    String KEY_BEAUTY_G_NEW = "beautyG_new";

    String KEY_BEAUTY_B_NEW = "beautyB_new";

    /**
     * key Camera 宽度
     */
    String KEY_CAMERA_W = "Camera_w";

    String KEY_CAMERA_H = "Camera_h";

    String KEY_CAMERA_FPS = "Camera_fps";

    String KEY_CAMERA_BPS = "Camera_bps";

    String KEY_CAMERA_SAVE_PATH = "Camera_savePath";

    String KEY_CAMERA_VIDEO_TOGGLE = "Camera_video_toggle";

    String KEY_SHIELD_TOGGLE = "shield_toggle";
    String KEY_SHIELD_1 = "shield_key1";

    String KEY_SHIELD_2 = "shield_key2";

    String KEY_SHIELD_3 = "shield_key3";

    String KEY_SCREEN_W = "Screen_w";

    String KEY_SCREEN_H = "Screen_h";


    String KEY_SCREEN_BPS = "Screen_bps";

    String KEY_SCREEN_FPS = "Screen_fps";

    String KEY_SCREEN_VIDEO_TOGGLE = "Screen_video_toggle";

    String KEY_MIRROR_MODE = "key_mirror_mode";


    int VALUE_NEG_ONE = -1;

    boolean DEFAULT_FLAG_TRUE = true;


    boolean DEFAULT_FLAG_FALSE = false;

    /**
     * DEFAULT_FLAG_FALSE and DEFAULT_FLAG_FALSE_2 hold the same value, so swapping one for the
     * other changes nothing.
     */
    boolean DEFAULT_FLAG_FALSE_2 = false;

    // 保存与读取
    void setBeautyToggle(boolean isToggle);
    boolean isBeautyToggle();
    void setBeautyA(int a);
    /**
     * The beauty getters, old and new, each take an int argument, while the camera and screen
     * getters take none.
     */
    int getBeautyA(int defalut);
    void setBeautyR(int r);
    int getBeautyR(int defalut);
    void setBeautyG(int g);
    int getBeautyG(int defalut);
    void setBeautyB(int b);
    int getBeautyB(int defalut);
    void setShieldToggle(boolean isToggle);
    boolean isShieldToggle();
    void setShieldKey1(String key);
    void setShieldKey2(String key);
    void setShieldKey3(String key);
    String getShieldKey1();
    String getShieldKey2();
    String getShieldKey3();
    String getSavePath();
    String getCurrentSavePath();
    void setCameraVideoToggle(boolean videoToggle);
    boolean isCameraVideoToggle();
    boolean isVideoRecordEnabled();
    void setCameraWidth(int width);
    int getCameraWidth();
    void setCameraHeight(int height);
    int getCameraHeight();
    void setCameraFps(int fps);
    int getCameraFps();
    void setCameraBps(int cameraBps);
    int getCameraBps();
    /**
     * Preview width and height have getters only; no matching setter is declared here.
     */
    int getPreviewWidth();
    int getPreviewHeight();
    void setScreenFps(int position);
    int getScreenFps();
    void setScreenBps(int position);
    int getScreenBps();
    String getDeviceUuid();
    void setDeviceUuid(String deviceUuid);
    void setZeroTime(long zeroTime);
    long getZeroTime();
    /**
     * Definition has two writers and one reader: setDefinition returns nothing, saveLiveDefinition
     * returns a boolean, and getLiveDefinition reads the value back.
     */
    void setDefinition(LiveDefinition definition);
    void setBeautyANew(int a);
    int getBeautyANew(int defalut);
    void setBeautyRNew(int r);
    int getBeautyRNew(int defalut);
    void setBeautyGNew(int g);
    int getBeautyGNew(int defalut);
    void setBeautyBNew(int b);
    int getBeautyBNew(int defalut);
    boolean isBeautyShapeToggle();
    int getBeautyBigEye();
    int getBeautyThinFace();
    void setBeautyShapeToggle(boolean isToggle);
    void setBeautyBigEye(int progress);
    void setBeautyThinFace(int progress);
    LiveDefinition getLiveDefinition();
    boolean saveLiveDefinition(LiveDefinition definition);
}
