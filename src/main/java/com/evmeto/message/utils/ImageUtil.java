package com.evmeto.message.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.evmeto.message.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Images of the chat: photos taken on their side are turned upright before sending, originals are
 * kept in the cache, and the QR card can be saved to the gallery.
 */
public class ImageUtil {

    private static final String SAVE_DIR = "message";

    /**
     * The rotation the photo's EXIF asks for: 0, 90, 180 or 270.
     */
    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static boolean hasDegree(String path) {
        return readDegree(path) != 0;
    }

    /**
     * A photo that has to be turned is written upright (JPEG) into the thumbnail cache under
     * fileName, and true is returned; an upright photo is left alone (false).
     */
    public static boolean handleOriginalImage(String path, String fileName) {
        int degree = readDegree(path);
        if (degree == 0) {
            return false;
        }
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        File target = new File(FileUtil.getCacheThImageDirPath(), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Keeps a copy of the original in the original-image cache under fileName.
     */
    public static void createImageFile(Context context, String path, String fileName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(path);
            out = new FileOutputStream(new File(FileUtil.getCacheOImageDirPath(), fileName));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Saves the bitmap as a JPEG in Pictures/message and tells the gallery; nothing for null.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.showMessage("保存失败");
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showMessage("保存失败");
            return;
        } finally {
            close(out);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.showMessage("已保存到相册");
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
