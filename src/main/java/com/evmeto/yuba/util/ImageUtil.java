/*
 * Prepares local photos for upload and display. The three scaling methods read the EXIF rotation,
 * decode only the bounds to choose a target size and sample factor, then decode, rotate and
 * rescale, and write a quality-80 JPEG into the temp directory that createImageFile fills. Each
 * returns the file, and scalImage and scaleImage also pass it to a FileCallback, which the batch
 * methods invoke on one background thread. loadFileImage and getFrescoBitmap return bitmaps for
 * display instead. A static map keyed by exchange id holds bitmaps until releaseImage recycles
 * them, and deleteFileImage empties the temp directory.
 */
package com.evmeto.yuba.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.PostContent;
import com.evmeto.yuba.widget.CustomKeyboard;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * For load images
 *
 */
public class ImageUtil {

    private static final String TAG = ImageUtil.class.getName();
    /**
     * Longest side in pixels allowed by scalImage and scaleImage; scalImageQuality doubles it,
     * capping the height at 2048.
     */
    private static final int MAX_WH_SIZE = 1024;

    /**
     * Receives the written JPEG, or null when decoding fails; the batch methods call it once per
     * image on their background thread.
     */
    public interface FileCallback{
        void onFile(File file);
    }

    /**
     * Receives the bitmap from getFrescoBitmap; it is not called when the fetch fails or the
     * result is not a static bitmap.
     */
    public interface BitmapCallback{
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Bitmaps held by exchange id from imageMemory until releaseImage recycles them, so a bitmap
     * must not be drawn after its key is released.
     */
    public static Map<String,Bitmap> mImageCacheMap = new HashMap<String, Bitmap>();

    public static void boardcastMediaStore(Context context, File file, String type) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
    }

    /**
     * Returns bitmap rotated by degrees with filtering, or null if createBitmap throws, which
     * includes a null bitmap; scaleImage and loadFileImage rely on that null to detect a failed
     * decode.
     */
    private static Bitmap rotateImg(Bitmap bitmap, int degrees) {
        Matrix m = new Matrix();
        m.postRotate((float) degrees);
        Bitmap bm = null;
        try {
            bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Fits the photo at path within a height of 2048 and a width of 800, applies its EXIF
     * rotation, and writes it as a quality-80 JPEG into a new temp file, which it returns. For
     * example, a 3000x4000 image gives heightRatio 2 and widthRatio 4, so it is decoded with
     * inSampleSize 4 and scaled to 800x1000. A file that cannot be decoded returns null. Any
     * exception returns whatever file had been created by then.
     */
    public static File scalImageQuality(final String path) {
        Bitmap resizedBitmap = null;
        Bitmap rotateBmp = null;
        Uri uri = null;
        File file = null;
        try {
            int degree = readPictureDegree(path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;


            // 只解析图片宽高，高超过2048或宽超过800的会被压缩
            BitmapFactory.decodeFile(path, options);

            float srcHeight = options.outHeight;
            float srcWidth = options.outWidth;

            int heightRatio = 1;
            int widthRatio = 1;

            int heightOptions = MAX_WH_SIZE * 2;
            int widthOptions = 800;//QualityPic 压缩
            // Example 600x4200: heightRatio = ceil(4200/2048) = 3 and widthRatio = ceil(600/800) =
            // 1, so the height branch gives 200x1400 with inSampleSize 3.
            heightRatio = (int) Math.ceil(srcHeight / heightOptions);
            widthRatio = (int) Math.ceil(srcWidth / widthOptions);

            // For any positive size both ratios are at least 1, so this branch runs, and equal
            // ratios take the height branch.
            if (heightRatio >= 1 || widthRatio >= 1) {
                if (heightRatio >= widthRatio) {
                    srcWidth = srcWidth / heightRatio;
                    srcHeight = srcHeight / heightRatio;
                    options.inSampleSize = heightRatio;
                } else if (heightRatio < widthRatio) {
                    srcHeight = srcHeight / widthRatio;
                    // Only the width-limited branch pins the width to 800; the height-limited
                    // branch divides both sides by its ratio.
                    srcWidth = widthOptions;
                    options.inSampleSize = widthRatio;
                }
            } else {
                options.inSampleSize = 1;
            }

            options.inJustDecodeBounds = false;
            // Decoding overwrites these out fields, so the size actually used is srcWidth and
            // srcHeight in createScaledBitmap below; inSampleSize only reduces how many pixels are
            // decoded.
            options.outWidth = (int) srcWidth;
            options.outHeight = (int) srcHeight;
            Bitmap bmp = null;
            bmp = BitmapFactory.decodeFile(path, options);
            if (bmp == null) return null;
            rotateBmp = rotateImg(bmp, degree);
            // The target size is computed before rotation, so it is swapped here for an image
            // rotated by 90 or 270 degrees.
            boolean swap = degree % 180 != 0;
            resizedBitmap = Bitmap.createScaledBitmap(rotateBmp, (int) (swap ? srcHeight : srcWidth),
                    (int) (swap ? srcWidth : srcHeight), false);
            // Each call creates a new uniquely named file, and nothing in this method deletes it.
            uri = createImageFile();
            file = new File(uri.getPath());
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                try {
                    out.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } catch (FileNotFoundException e5) {
                e5.printStackTrace();
            }
            try {
                if (rotateBmp != null && !rotateBmp.isRecycled()) {
                    rotateBmp.recycle();
                }
                // resizedBitmap can only already be recycled here when it is the same object as
                // rotateBmp. In that case the JPEG is copied into a second temp file, and that
                // copy is returned instead.
                if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
                    resizedBitmap.recycle();
                    return file;
                }
                File temp = new File(createImageFile().getPath());
                try {
                    copyFileUsingFileChannels(file, temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return temp;
            } catch (Exception e) {
                e.printStackTrace();
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
    }

    /**
     * Follows the same steps as scaleImage, but takes the path from content.value and, when
     * CustomKeyboard.mFromNewPost is set, adds content.degree to the EXIF rotation. The longer
     * side is capped at MAX_WH_SIZE: a 3000x4000 photo is decoded with inSampleSize 4 and scaled
     * to 768x1024. If an exception escapes the main block, the file (possibly null) is returned
     * without calling call.
     */
    public static File scalImage(final PostContent content, final FileCallback call) {
        Bitmap resizedBitmap = null;
        Bitmap rotateBmp = null;
        Uri uri = null;
        File file = null;
        try {
            int degree = readPictureDegree(content.value);
            if (CustomKeyboard.mFromNewPost) {
                degree += content.degree;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;

            // 只解析图片宽高，超出MAX_WH_SIZE的会按比例压缩
            BitmapFactory.decodeFile(content.value, options);
            float w = options.outWidth;
            float h = options.outHeight;

            int wid = (int) w;
            // hei starts at the cap, so the height-first branch only has to derive the width.
            int hei = MAX_WH_SIZE;
            int inSampleSize;

            if (h >= w && h >= MAX_WH_SIZE) {//高度不小于宽，按高度
                wid = (int) (MAX_WH_SIZE / h * w);
                inSampleSize = (int) Math.ceil(h / MAX_WH_SIZE);
            } else if (h < w && w >= MAX_WH_SIZE) {//宽度大于高，按宽度
                hei = (int) (MAX_WH_SIZE / w * h);
                wid = MAX_WH_SIZE;
                inSampleSize = (int) Math.ceil(w / MAX_WH_SIZE);
            } else {
                // Images within the cap on both sides keep their size and decode at full
                // resolution.
                hei = (int) h;
                inSampleSize = 1;
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            options.outHeight = hei;
            options.outWidth = wid;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bmp = BitmapFactory.decodeFile(content.value, options);
            if (bmp == null) {
                call.onFile(null);
                return null;
            }
            rotateBmp = rotateImg(bmp, degree);
            int wid2 = wid;
            int hei2 = hei;
            // The target size is measured on the unrotated image. An odd multiple of 90 swaps it
            // (90, 270, or 450 after adding content.degree), while 360 does not.
            if (degree / 90 % 2 == 1) {//旋转了90的奇数倍，则将宽高交换
                wid2 = hei;
                hei2 = wid;
            }
            resizedBitmap = Bitmap.createScaledBitmap(rotateBmp, wid2, hei2, false);

            uri = createImageFile();
            file = new File(uri.getPath());

            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                try {
                    out.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } catch (FileNotFoundException e5) {
                e5.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }


        try {
            if (rotateBmp != null && !rotateBmp.isRecycled()) {
                rotateBmp.recycle();
            }

            // As in scalImageQuality, this else runs only when resizedBitmap is the same object as
            // rotateBmp; the JPEG is then copied to a new temp file, and call receives the copy.
            if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
                resizedBitmap.recycle();
            } else {

                File temp = new File(createImageFile().getPath());
                try {
                    copyFileUsingFileChannels(file, temp);
                    file = temp;
                } catch (Exception e) {
                    e.printStackTrace();
                    // copyFileUsingFileChannels handles its own IOException, so only other
                    // exceptions land here; they return the copy without calling call.
                    return temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }

        // Exceptions from the callback are printed and swallowed, so a batch continues with the
        // next image.
        try {
            call.onFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Maps the EXIF orientation to the rotation, 0, 90, 180 or 270, that the scaling methods
     * apply. Mirrored orientations, a missing tag and an unreadable file all give 0, so mirroring
     * is left as it is.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                case ExifInterface.ORIENTATION_UNDEFINED:

                default:
                    degree = 0;
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Path-based counterpart of scalImage without the extra degree. A failed decode still reaches
     * the null check, because rotateImg turns a null input into null. call receives null in that
     * case and the written file otherwise.
     */
    public static File scaleImage(final String path, final FileCallback call) {
        Bitmap resizedBitmap = null;
        Uri uri = null;
        Bitmap bmp = null;
        File file = null;
        try {
            int degree = readPictureDegree(path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;

            // 只解析图片宽高，超出MAX_WH_SIZE的会按比例压缩
            BitmapFactory.decodeFile(path, options);
            float w = options.outWidth;
            float h = options.outHeight;

            int wid = (int) w;
            int hei = MAX_WH_SIZE;
            int inSampleSize;

            if (h >= w && h >= MAX_WH_SIZE) {//高度不小于宽，按高度
                wid = (int) (MAX_WH_SIZE / h * w);
                inSampleSize = (int) Math.ceil(h / MAX_WH_SIZE);
            } else if (h < w && w >= MAX_WH_SIZE) {//宽度大于高，按宽度
                hei = (int) (MAX_WH_SIZE / w * h);
                wid = MAX_WH_SIZE;
                inSampleSize = (int) Math.ceil(w / MAX_WH_SIZE);
            } else {
                hei = (int) h;
                inSampleSize = 1;
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            options.outHeight = hei;
            options.outWidth = wid;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bmp = BitmapFactory.decodeFile(path, options);
            bmp = rotateImg(bmp, degree);
            if (bmp == null) {
                call.onFile(null);
                return null;
            }
            int wid2 = wid;
            int hei2 = hei;
            if (degree / 90 % 2 == 1) {//旋转了90的奇数倍，则将宽高交换
                wid2 = hei;
                hei2 = wid;
            }

            resizedBitmap = Bitmap.createScaledBitmap(bmp, wid2, hei2, false);

            uri = createImageFile();
            file = new File(uri.getPath());

            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                try {
                    out.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } catch (FileNotFoundException e5) {
                e5.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }


        try {
            // bmp now holds the rotated bitmap. As above, resizedBitmap is already recycled only
            // when it is that same object, and then the JPEG is copied to a fresh temp file.
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }

            if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
                resizedBitmap.recycle();
            } else {

                File temp = new File(createImageFile().getPath());
                try {
                    copyFileUsingFileChannels(file, temp);
                    file = temp;
                } catch (Exception e) {
                    e.printStackTrace();
                    return temp;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }

        try {
            call.onFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 加载fresco缓存中的图片bitmap
     */
    public static void getFrescoBitmap(Context context, String src, int width, int height, final BitmapCallback callback) {
        // Fetches the local file src through the Fresco pipeline, resized toward width x height
        // and auto-rotated from EXIF. Because the subscriber runs on CallerThreadExecutor,
        // callback runs on whichever thread the pipeline delivers the result, not necessarily the
        // main thread. On failure the data source is only closed, and callback is not told.
        try {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + src))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setAutoRotateEnabled(true)
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (!dataSource.isFinished()) {
                    }
                    CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                    if (imageReference != null) {
                        // Both the clone and the original reference are closed in finally, after
                        // callback has returned.
                        CloseableReference<CloseableImage> cloneReference = imageReference.clone();
                        try {
                            CloseableImage image = cloneReference.get();
                            // Any image that is not a CloseableStaticBitmap is skipped without
                            // calling callback.
                            if (image != null && image instanceof CloseableStaticBitmap) {
                                CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                                Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                                Bitmap underlyingBitmap = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth(), bitmap.getHeight());
                                callback.onBitmap(underlyingBitmap);
                            }
                        } finally {
                            cloneReference.close();
                            imageReference.close();
                        }
                    }
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    if (dataSource != null) {
                        dataSource.close();
                    }
                }
            }, CallerThreadExecutor.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the list into a queue, then runs scalImage on each entry in turn on one new thread,
     * which ends when the queue is empty. The method returns at once, and call fires on that
     * thread once per image. Later changes to the list do not affect the batch.
     */
    public static void scaleImages(final List<PostContent> images, final FileCallback call) {
        final LinkedBlockingQueue<PostContent> files = new LinkedBlockingQueue<PostContent>();
        for (int i = 0; i < images.size(); i++) {
            files.add(images.get(i));
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                PostContent f = null;
                while (true) {
                    // 队列取空后结束线程
                    f = files.poll();
                    if (f == null) return;

                    scalImage(f, call);
                }

            }
        });

        t.start();
    }

    /**
     * Same as scaleImages, but for plain paths handled by scaleImage.
     */
    public static void scaleImageUsePath(final List<String> images, final FileCallback call) {
        final LinkedBlockingQueue<String> files = new LinkedBlockingQueue<String>();
        for (int i = 0; i < images.size(); i++) {
            files.add(images.get(i));
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String f = null;
                while (true) {
                    // 队列取空后结束线程
                    f = files.poll();
                    if (f == null) return;

                    scaleImage(f, call);
                }

            }
        });

        t.start();
    }

    /**
     * Creates an empty .jpg in the temp directory under external storage, making the directory
     * first if needed, and returns its file URI. createTempFile adds a unique part after the
     * timestamp prefix, so two calls in the same second still get different files.
     */
    public static Uri createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = new File(Environment.getExternalStorageDirectory() + "/douyu/yuba/temp/");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File image = null;
        try {
            image = File.createTempFile(imageFileName,  ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(image);
    }

    /**
     * 用FileChannel拷贝文件
     *
     * @param source 源文件
     * @param dest   目标文件
     */
    public static void copyFileUsingFileChannels(File source, File dest) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;

        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputChannel != null)
                    inputChannel.close();
                if (outputChannel != null)
                    outputChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the system picker for external images, with request as the result code. If no
     * activity can handle ACTION_PICK, nothing starts and no result arrives.
     */
    public static void openAlbum(Activity ctx, int request) {
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivityForResult(intent, request);
        }
    }

    public static String getStoragePath(Context mContext, Uri selectedImage) {
        return getStoragePath(mContext, selectedImage, false);
    }

    /**
     * A URI whose path starts with /storage/emulated is used as the file path directly. Any other
     * URI is looked up through the content resolver's DATA column, and a provider without that
     * column makes getColumnIndexOrThrow throw. The result stays empty when the query returns no
     * cursor or no rows.
     */
    public static String getStoragePath(Context mContext, Uri selectedImage, boolean isKitKat) {
        String image_path = "";
        if (selectedImage.getPath().startsWith("/storage/emulated")) {
            image_path = selectedImage.getPath();
        } else {
            //获取图片地址
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor=mContext.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
            if(cursor!=null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty cursor leaves the path empty.
                if (cursor.moveToFirst()) {
                    image_path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        return image_path;
    }

    /**
     * Decodes path for an inline preview within maxHeight and maxWidth and applies its EXIF
     * rotation. If anything fails, it returns the bitmap of a placeholder drawable instead.
     */
    public static Bitmap loadFileImage(Context ctx, String path) {
        int degree = 0;
        degree = readPictureDegree(path);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;

        int actualHeight = outHeight;
        int actualWidth = outWidth;
        int sampleSize = 1;

        // The examples below assume these come out as 510 and 1005.
        float maxHeight = Util.dip2px(ctx, 170.0F);
        float maxWidth = SystemUtil.getScreenWidth(ctx) - Util.dip2px(ctx, 25.0F);

        // Height is checked first, and the width check after it catches images that the height
        // step left too wide.
        if (outHeight >= maxHeight){
            // 按最大高度等比缩放
            actualWidth = (int)(maxHeight / outHeight * outWidth);
            actualHeight = (int) maxHeight;
            sampleSize = (int)Math.ceil(outHeight / maxHeight);
        } else if (outWidth >= maxWidth){
            actualHeight = (int)(maxWidth / outWidth * outHeight);
            actualWidth = (int) maxWidth;
            sampleSize = (int)Math.ceil(outWidth / maxWidth);
        }

        // With limits 510x1005, a 4000x1000 image first becomes 2040x510 with sample 2. Being
        // still wider than 1005, it then becomes 1005x251 with sample ceil(4000/1005) = 4.
        if (actualWidth > maxWidth){
            // 宽度仍超出时按最大宽度缩放
            actualHeight = (int)(maxWidth / outWidth * outHeight);
            actualWidth = (int) maxWidth;
            sampleSize = (int)Math.ceil(outWidth / maxWidth);
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.outWidth = actualWidth;
        options.outHeight = actualHeight;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            bmp = BitmapFactory.decodeFile(path, options);
            bmp = rotateImg(bmp, degree);
            int wid2 = actualWidth;
            int hei2 = actualHeight;
            // Same odd-multiple-of-90 swap as in the scaling methods.
            if(degree / 90 % 2 == 1){
                wid2 = actualHeight;
                hei2 = actualWidth;
            }

            bmp = Bitmap.createScaledBitmap(bmp,wid2, hei2, false);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // A failed decode makes rotateImg return null, so createScaledBitmap throws and bmp stays
        // null; the placeholder is returned in that case.
        if(bmp == null){
            return BitmapFactory.decodeResource(ctx.getResources(), R.drawable.yb_local_img_deleted);
        }

        return bmp;
    }

    /**
     * Recycles and removes the bitmap stored under exchangeId; an unknown id does nothing.
     */
    public static void releaseImage(String exchangeId) {
        if(mImageCacheMap.containsKey(exchangeId)){
            Bitmap tempBmp = mImageCacheMap.get(exchangeId);
            if(tempBmp != null && !tempBmp.isRecycled()){
                tempBmp.recycle();
            }
            mImageCacheMap.remove(exchangeId);
        }
    }

    /**
     * Recycles every cached bitmap, requests a garbage collection, then empties the map.
     */
    public static void releaseImage(){
        if(mImageCacheMap.size()>0){
            Iterator<Bitmap> iter = mImageCacheMap.values().iterator();
            while(iter.hasNext()){
                Bitmap b = iter.next();
                if(b != null && !b.isRecycled()){
                    b.recycle();
                }
            }
        }
        Runtime.getRuntime().gc();
        mImageCacheMap.clear();
    }

    /**
     * Stores bitmap under exchangeId, replacing any earlier entry for that id.
     */
    public static void imageMemory(String exchangeId, Bitmap bitmap){
        mImageCacheMap.put(exchangeId, bitmap);
    }

    /*
     * 获取当前屏幕截图，包含状态栏
     */
    public static Bitmap getScreenShots(Activity activity){
        // Returns the root view's drawing-cache bitmap, including the status bar; the cache stays
        // enabled after the call.
        View view = activity.getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Deletes the files directly inside createImageFile's temp directory, then the directory
     * itself, and asks the media scanner to rescan that path. Only one level is removed, so a
     * non-empty subdirectory keeps the directory in place.
     */
    public static void deleteFileImage(Context ctx) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/douyu/yuba/temp/");
        if(dir.exists()){
            if(dir.isDirectory()){
                for(File child : dir.listFiles()){
                    child.delete();
                }
            }
            dir.delete();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + dir));
            ctx.sendBroadcast(intent);
        }
    }

    /***
     * 图片的合成
     **/
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        // A null background returns null. Otherwise the result is a new ARGB_4444 bitmap the size
        // of background, with foreground centred on it.
        if( background == null ) {
            return null;
        }

        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();


        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(newbmp);
        cv.drawBitmap(background, 0, 0, null);
        // Offsets use integer halves, so a 41x41 foreground on a 100x100 background is drawn at
        // (30, 30). A foreground larger than the background gets negative offsets and is clipped
        // on every side.
        cv.drawBitmap(foreground, bgWidth/2-fgWidth/2, bgHeight/2-fgHeight/2, null);
        cv.save(Canvas.ALL_SAVE_FLAG);// 保存
        cv.restore();// 存储

        return newbmp;
    }

}
