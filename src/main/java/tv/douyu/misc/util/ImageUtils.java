package tv.douyu.misc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /** Largest size, in bytes, compressBitmap aims for. */
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * The drawable resource turned by degrees.
     */
    public static Drawable getRotatedDrawable(Context context, int resId, float degrees) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return new BitmapDrawable(context.getResources(), rotated);
    }

    /**
     * The bitmap as JPEG, the quality lowered in steps of 10 (not below 10) until it is at most
     * 200 KB.
     */
    public static ByteArrayOutputStream compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out;
    }
}
