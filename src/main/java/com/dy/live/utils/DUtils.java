/*
 * Static helpers for the live side: API level checks, picking the camera size or list value
 * nearest a target, scaling a video size to the caps' aspect ratio, checking limits against
 * VideoParamManager.MOBILE_SETTING, and reading app version, display rotation, free external
 * storage and device brand. The class holds no state; isLocalTimeSynced is the only method that
 * writes a shared setting, saving the zero time through AppConfigManager.
 */
package com.dy.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Surface;

import com.dy.live.bean.SizeBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.VideoParamManager;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;

public final class DUtils {

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Screen capture (MediaProjection) needs Lollipop: same as isLollipopOrLater. */
    public static boolean isScreenCaptureSupported() {
        return isLollipopOrLater();
    }

    /**
     * Returns the exact width×height match if there is one. Otherwise it returns the size with the
     * smallest sum of width and height differences, keeping the earlier size on a tie. For a
     * 1280×720 target, 1280×960 (distance 240) beats 1920×1080 (distance 1000). A null list gives
     * null.
     */
    public static SizeBean getBestCameraSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size temp = null;
        boolean isCheckPass = false;
        Camera.Size nearDstSize = null;
        int nearDstSubtraction = 0;

        if (sizes != null) {
            for (int i = 0; i < sizes.size(); i++) {
                temp = sizes.get(i);
                if (temp.width == width && temp.height == height) {
                    isCheckPass = true;
                    break;
                }
            }
            if (!isCheckPass) {
                for (int i = 0; i < sizes.size(); i++) {
                    temp = sizes.get(i);
                    int t = Math.abs(width - temp.width) + Math.abs(height - temp.height);
                    // Zero marks that no candidate has been taken yet; no real distance can be
                    // zero here, since an exact match would have ended the search above.
                    if (nearDstSubtraction > t || nearDstSubtraction == 0) {
                        nearDstSize = temp;
                        nearDstSubtraction = t;
                    }
                }
                temp = nearDstSize;
            }
            SizeBean bean = new SizeBean(temp);
            return bean;
        }
        return null;
    }

    //取list中与当前值距离最近的值，距离相同时取靠前的那个
    public static int getClosestValue(List<Integer> values, int currentValue) {
        return findClosestValue(values, currentValue);
    }

    /**
     * A value present in the list is returned as is; otherwise the nearest one is returned, and 0
     * for a null or empty list. For values 15, 20, 30 and current 24, 20 (gap 4) wins over 30 (gap
     * 6).
     */
    public static int findClosestValue(List<Integer> values, int currentValue) {
        int nearDstValue = 0;
        int diffValue = 0;
        if (values != null) {
            if (values.contains(currentValue)) {
                return currentValue;
            } else {
                for (Integer i : values) {
                    int temp = Math.abs(currentValue - i);
                    if (diffValue > temp || diffValue == 0) {
                        nearDstValue = i;
                        diffValue = temp;
                    }
                }
            }
        }
        return nearDstValue;
    }

    // 计算视频尺寸的方法，传入期望的最大宽高即可计算出等比例缩放的实际宽高
    public static Point calculateScaledSize(int inputWidth, int inputHeight, int maxWidth, int maxHeight) {
        int width, height;

        if (maxWidth == 0 || maxHeight == 0) {
            width = inputWidth;
            height = inputHeight;
        } else {
            // The shorter input side is kept and the other is derived from the caps' ratio,
            // rounded to the nearest pixel; a square input takes the width branch. For example,
            // 720×1280 under caps 1280×720 gives 720×405, while 1280×720 under caps 640×360 first
            // yields 1280×720 and is then clamped to 640×360.
            double ratio = (double) maxWidth / (double) maxHeight;
            if (inputWidth > inputHeight) {
                height = inputHeight;
                width = (int) (ratio * (double) height + 0.5);
            } else {
                width = inputWidth;
                height = (int) ((double) width / ratio + 0.5);
            }
            // 超出期望的最大宽高时，取最大宽高
            if (width > maxWidth || height > maxHeight) {
                width = maxWidth;
                height = maxHeight;
            }
        }

        return new Point(width, height);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isBlankJson(String str) {
        // Null, whitespace only, or an empty JSON array after trimming all count as blank: " [] "
        // is blank, "{}" is not.
        if (str != null && str.trim().length() > 0 && ! "[]".equals(str.trim())) {
            return false;
        }
        return true;
    }

    // 删除前面的元素，只保留末尾 num 个
    public static boolean removeLastItems(ArrayList from, int num) {

        // Returns true only for a null list or a non-positive num, and false after trimming.
        if (from == null || num <= 0) {
            return true;
        }
        // Leading items to drop. Going from the highest of those indexes down keeps the remaining
        // indexes valid: with 5 items and num 2 it removes indexes 2, 1 and 0. If num is at least
        // the size, nothing is removed.
        int size = from.size() - num;

        while (size-- > 0) {
            from.remove(size);
        }

        return false;
    }

    public static boolean isSizeSupported(int width, int height, int fps, int fpu) {
        if (checkSizeLimit(width, height, fps, fpu) < 0) {
            return false;
        }
        return true;
    }

    public static int checkSizeLimit(int width, int height, int fps, int fpu) {
        // The first failing check wins: area gives -1, fps gives -2, fpu gives -3, and 0 means all
        // pass.
        if (width * height > VideoParamManager.MOBILE_SETTING.maxWidth * VideoParamManager.MOBILE_SETTING.maxHeight) {
            return -1;
        } else if (fps > VideoParamManager.MOBILE_SETTING.maxFps) {
            return -2;
        } else if (fpu > VideoParamManager.MOBILE_SETTING.maxFpu) {
            return -3;
        } else {
            return 0;
        }

    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        String appVersion = getAppVersionName(context);
        int appVerCode = 0;
        try {
            // Strips the dots and parses the rest, so "3.2.1" becomes 321. Any exception,
            // including one from a null version name, leaves 0.
            appVerCode = NumberUtils.parseInt(appVersion.replace(".",""));
        } catch (Exception err) {
        }
        return appVerCode;
    }

    public static int getDisplayRotationDegrees(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Rotation values outside the four Surface constants leave 0.
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    public static boolean isWithinOneMinute(long time) {
        long currentTime = System.currentTimeMillis();
        long gapTime = currentTime - time;
        MasterLog.f("testHua","gapTime = "+gapTime);
        // A gap of exactly zero is outside the minute; a time later than now gives a negative gap
        // and counts as within it.
        if(gapTime == 0) return false;
        if(gapTime < 60000) return true;
        return false;
    }



    public static long getAvailableStorageBytes(){

        long availableBytes = 0;
        File file = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }

        // Both factors are long, so the int getters used before JELLY_BEAN_MR2 are widened before
        // multiplying.
        availableBytes = availableBlocks * blockSize;
        return availableBytes;
    }

    public static long getAvailableStorageSize() {
        return getAvailableStorageBytes();
    }

    public static String getAvailableStorageText(){

        return Formatter.formatFileSize(SoraApplication.getInstance(), getAvailableStorageBytes());
    }


    private static final String BRAND_360 = "360";

    private static final String MODEL_1505_A01 = "1505-A01";

    private static final String BRAND_XIAOMI = "Xiaomi";

    /**
     * 是否为360 奇酷 手机
     */
    public static boolean isSpecialDevice360(){
        boolean b = false;
        if(BRAND_360.equals(Build.BRAND) && MODEL_1505_A01.equals(Build.MODEL)){
            b = true;
        }
        return b;
    }


    public static boolean isXiaomiDevice(){
        boolean b = false;
        if(TextUtils.equals(Build.BRAND ,BRAND_XIAOMI)){
            b = true;
        }
        return b;
    }

    /**判断可用存储容量是否够直播用*/
    public static boolean hasEnoughStorage(){

        MasterLog.f("testroom", "" + DUtils.getAvailableStorageBytes());
        MasterLog.f("testroom", "" + DUtils.getAvailableStorageText());

        // The threshold is 100 × 1024 × 1024 = 104857600 bytes.
        return DUtils.getAvailableStorageBytes() > 100 * 1024 * 1024;

    }

    /**
     * 比较当前零点时间与已保存的零点时间，不同则保存当前值
     *
     * @return 相同返回true；不同返回false
     */
    public static boolean isLocalTimeSynced() {
        long oldTime = Util.getZeroTime();
        long newTime = AppConfigManager.getInstance().getZeroTime();
        // A changed value from Util.getZeroTime is stored, so the next call returns true until it
        // changes again.
        if (oldTime != newTime) {
            AppConfigManager.getInstance().setZeroTime(oldTime);
            return false;
        }
        return true;
    }
}
