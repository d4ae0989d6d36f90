/*
 * Holds the app's live-streaming setup as a lazy singleton: it decodes the watermark bitmaps,
 * initialises crash reporting, and in initLiveCore wires DYLiveCoreInstance and DYLiveCore to
 * callbacks that return strings from native helpers by index. It also enables the core, sets its
 * debug flag from DEBUG_ENABLED, and records the app's version name in Constant.sdkVersion.
 */
package com.dy.live.utils;

import air.tv.douyu.king.R;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.example.breakpad.breakpadtest.BreakPadJava;

import live.Constant;
import live.DYLiveCore;
import live.OpenGLShaderCallBack;
import live.blur.BlurJni;
import live.dy.DYLiveCoreInstance;

import tv.douyu.base.SoraApplication;

/**
 * LiveTool 配置
 */
public class LiveConfig {
    public static final boolean DEBUG_ENABLED = false;

    public static final float RATIO_LARGE = 0.81F;
    public static final float RATIO_MEDIUM = 0.59F;
    public static final float RATIO_SMALL = 0.56F;
    public static final float RATIO_MIN = 0.16F;

    private static LiveConfig instance = null;

    /**
     * Created once in the constructor and passed to DYLiveCore in initLiveCore.
     */
    public Bitmap watermark;
    public Bitmap watermarkAlt;

    private LiveConfig() {
        // Both bitmaps are decoded from the same drawable, but as two separate Bitmap objects.
        watermark = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), R.drawable.l_watermark2);
        watermarkAlt = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), R.drawable.l_watermark2);


        // Crash reporting is set up the first time getInstance builds the config.
        BreakPadJava.getInstance().init();
    }

    public static LiveConfig getInstance() {
        if (instance == null) {
            instance = new LiveConfig();
        }
        return instance;
    }

    public void initLiveCore() {
        // The callback maps each index to one native lookup; an index the switch does not list
        // gives null.
        DYLiveCoreInstance.getInstance().init(SoraApplication.getInstance(), new DYLiveCoreInstance.Callback() {
            @Override
            public String getString(int i) {
                String str = null;
                switch (i) {
                    case 2:
                        str = DanmukuClient.getInstance(SoraApplication.getInstance()).getNativeValue(1);
                        break;
                    case 3:
                        str = BlurJni.a(3);
                        break;
                    case 4:
                        str = BlurJni.a(-1);
                        break;
                    case 5:
                        str = BlurJni.a(4);
                        break;
                    case 7:
                        str = BlurJni.a(5);
                        break;
                }
                return str;
            }
        });
        // Hands over the watermark bitmaps built in the constructor, so they must not be recycled
        // before this runs.
        DYLiveCore.getInstance().init(SoraApplication.getInstance(), watermark, watermarkAlt, new OpenGLShaderCallBack() {
            @Override
            public Bitmap getFrameBitmap(boolean cropped) {
                // Decodes a new bitmap on every call and picks the drawable by the cropped flag.
                return BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), cropped ? R.drawable.div_img_h : R.drawable.div_img);
            }

            @Override
            public String getShaderName(int index) {
                String str = null;
                switch (index) {
                    case 2:
                        str = BlurJni.a(0);
                        break;
                    case 3:
                        str = BlurJni.a(1);
                        break;
                    case 4:
                        str = BlurJni.a(5);
                        break;
                    case 5:
                        str = BlurJni.a(4);
                        break;
                    case 6:
                        str = BlurJni.a(2);
                        break;
                    case 7:
                        str = BlurJni.a(-1);
                        break;
                    case 8:
                        str = BlurJni.a(-2);
                        break;
                }
                return str;
            }

            @Override
            public String getShaderSource(int index) {
                // The index is passed unchanged to the native value lookup, so no index is
                // filtered here.
                return DanmukuClient.getInstance(SoraApplication.getInstance()).getNativeValue(index);
            }

            @Override
            public void onRelease() {

            }
        });

        DYLiveCore.getInstance().setEnabled(true);

        DYLiveCore.getInstance().setDebugEnabled(LiveConfig.DEBUG_ENABLED);

        try {
            // The installed package's versionName becomes Constant.sdkVersion; if the lookup
            // fails, the old value stays.
            PackageManager packageManager = SoraApplication.getInstance().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(SoraApplication.getInstance().getPackageName(),0);
            Constant.sdkVersion = packInfo.versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }


    /**
     * The isRecycled check makes repeated calls harmless; only the watermark field is touched.
     */
    public void recycleWatermark() {
        if (watermark != null && !watermark.isRecycled()) {
            watermark.recycle();
        }
    }
}
