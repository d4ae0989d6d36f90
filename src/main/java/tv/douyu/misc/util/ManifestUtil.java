/*
 * Helpers for package information, camera and crop intents, bitmap conversion and saving, dialog
 * sizing, and the app's release channel. The channel name and id are read once through
 * ChannelReader from the installed package and cached in static fields; a failure or empty result
 * falls back to "market" or "94", and the cached value serves every later call. The channel checks
 * all compare getChannel() with the literal "market" or with the lists in AppConfig.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.jd.jdsdk.R;
import com.orhanobut.logger.MasterLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ChannelReader.ChannelReader;


public class ManifestUtil {
    private final static String TAG = "ManifestUtil";
    /**
     * Cached channel name and id; empty or null means not yet loaded, and after one successful
     * getter call they stay set for the life of the process.
     */
    private static String channel;
    private static String channelId;

    /**
     * Returns -1 when the package is not installed, after logging the lookup failure.
     */
    public static int getVersionCode(Context paramContext, String packageName) {
        int versionCode = -1;
        try {
            PackageInfo info;
            info = paramContext.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MasterLog.g(TAG, e.getMessage());
        }
        return versionCode;
    }

    /**
     * Returns "" when the package is not installed.
     */
    public static String getVersionName(Context paramContext, String packageName) {
        String versionName = "";
        try {
            PackageInfo info;
            info = paramContext.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MasterLog.g(TAG, e.getMessage());
        }
        return versionName;
    }

    /**
     * Installation is inferred solely from whether getPackageInfo throws NameNotFoundException.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    public static String getAppName(Context paramContext) {
        return paramContext.getResources().getText(R.string.app_name).toString();
    }

    /**
     * Does nothing unless external storage is mounted, so the caller gets no activity result in
     * that case; otherwise the camera writes the full image to imageUri and the result arrives
     * with requestCode.
     */
    public static void captureImage(Uri imageUri, int requestCode, Activity activity) {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            MasterLog.g(TAG, Environment.getExternalStorageDirectory().getAbsolutePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Landscape sets only the width, to 55% of the display width; portrait sets both, e.g. a
     * 1080x1920 display gives width 918 (1080 × 0.85) and height 672 (1920 × 0.35).
     */
    public static void setDialogSize(Activity activity, Dialog dialog) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        if (display.getWidth() > display.getHeight()) {
            dialogParams.width = (int) (display.getWidth() * 0.55);
        } else {
            dialogParams.height = (int) (display.getHeight() * 0.35);
            dialogParams.width = (int) (display.getWidth() * 0.85);
        }
        dialog.getWindow().setAttributes(dialogParams);
    }

    /**
     * Requests a 2:1 crop written back to the same uri, with return-data false, so the caller
     * reads the cropped image from uri afterwards, for example through loadBitmapFromUri.
     */
    public static void cropImage(Uri uri, int outputX, int outputY, int cropImageRequestCode, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, cropImageRequestCode);
    }

    /**
     * Returns null when the uri cannot be opened or its content does not decode.
     */
    public static Bitmap loadBitmapFromUri(Uri uri, Activity activity) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the output.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Returns null for a null bitmap; otherwise the PNG bytes are Base64-encoded with line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        if (bitmap != null) {
            byte[] bitmapBytes = ManifestUtil.bitmapToPngBytes(bitmap);
            MasterLog.g(TAG, "bitmapBytes" + bitmapBytes.length);
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            MasterLog.g(TAG, "result" + result.length());
        }
        return result;
    }

    /**
     * Decodes Base64 into a bitmap and re-encodes it as JPEG at quality 100 into fileName under
     * "/sdcard/". Returns the byte count that FileInputStream.available() reports on that file, or
     * 0 when the file cannot be opened or compression fails.
     */
    public static long saveBase64Image(String strInfo, String fileName) {
        long size = 0;
        byte[] decodeByte = Base64.decode(strInfo, Base64.DEFAULT);
        Bitmap bm = BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
        FileOutputStream bfos = null;
        File file = new File("/sdcard/", fileName);
        try {
            bfos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return size;
        }
        if (bm.compress(Bitmap.CompressFormat.JPEG, 100, bfos)) {
            FileInputStream input;
            try {
                input = new FileInputStream(file);
                size = input.available();
                bfos.flush();
                bfos.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                bfos.close();
                size = 0;
            } catch (IOException e) {
                e.printStackTrace();
                size = 0;
            }
        }
        return size;
    }


    /**
     * Decodes a reduced copy of an image file in two passes; returns null when the file is
     * missing.
     */
    public static Bitmap decodeSampledBitmap(File f) {
        final int WIDTH = 100;
        final int HEIGHT = 100;
        Bitmap bmp = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions into o, without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);
            final int REQUIRED_WIDTH = WIDTH;
            final int REQUIRED_HIGHT = HEIGHT;
            int scale = 1;
            // Doubles scale while halving again still leaves both sides at least 100. For 800x600,
            // scale 2 and 4 pass; at 4 the check gives 100 and 75, so it stops and the image
            // decodes at about 200x150.
            while (o.outWidth / scale / 2 >= REQUIRED_WIDTH && o.outHeight / scale / 2 >= REQUIRED_HIGHT) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            bmp = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
        }
        return bmp;
    }

    /**
     * Treats an empty channel, the value "market", or any exception as the market channel.
     */
    public static boolean isMarketChannel() {
        String umChannel1 = null;
        try {
            umChannel1 = ManifestUtil.getChannel();
            MasterLog.c("cici", "umChannel1: " + umChannel1);
            if (TextUtils.isEmpty(umChannel1))
                return true;
            if (umChannel1.equals("market")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }



    public static boolean isInChannelListA() {
        String umChannel4 = null;
        try {
            umChannel4 = ManifestUtil.getChannel();
            MasterLog.c("cici", "umChannel4: " + umChannel4);
            // Exact string match against each entry of AppConfig.AD_CHANNELS; an exception gives
            // false.
            for (int i = 0; i < AppConfig.AD_CHANNELS.length; i++) {
                if (TextUtils.equals(umChannel4, AppConfig.AD_CHANNELS[i])) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
        

    /**
     * Reads the channel once and caches it; a read failure or an empty result both fall back to
     * "market", so the result is never empty.
     */
    public static String getChannel() {
        if (!TextUtils.isEmpty(channel))
            return channel;
        SoraApplication app = SoraApplication.getInstance();
        try {
            channel = ChannelReader.readChannelInfo(app, app.getPackageName()).getChannel();
        } catch (Exception e) {
            channel = "market";
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "market";
        }
        return channel;
    }

    /**
     * Same lazy caching as getChannel, with "94" as the fallback when the read fails or returns
     * empty.
     */
    public static String getChannelId() {
        if (!TextUtils.isEmpty(channelId))
            return channelId;
        SoraApplication app = SoraApplication.getInstance();
        try {
            channelId = ChannelReader.readChannelInfo(app, app.getPackageName()).getChannelId();
        } catch (Exception e) {
            channelId = "94";
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = "94";
        }
        return channelId;
    }


    /** The custom home page is offered to the vendor channels (list B) only. */
    public static boolean isCustomHomeEnabled() {
        return isInChannelListB();
    }

    /**
     * Exact string match against each entry of AppConfig.VENDOR_CHANNELS; an exception gives
     * false.
     */
    public static boolean isInChannelListB() {
        String umChannel = null;
        try {
            umChannel = ManifestUtil.getChannel();
            for (int i = 0; i < AppConfig.VENDOR_CHANNELS.length; i++) {
                if (TextUtils.equals(umChannel, AppConfig.VENDOR_CHANNELS[i])) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
