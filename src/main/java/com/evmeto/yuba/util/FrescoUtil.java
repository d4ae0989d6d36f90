package com.evmeto.yuba.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fresco for the yuba pages: start-up, and saving a picture that has been shown (from Fresco's
 * disk cache) into the gallery.
 */
public class FrescoUtil {

    private static final String SAVE_DIR = "yuba";

    private static boolean initialized;

    /**
     * Starts Fresco once for the process.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            Fresco.initialize(context);
            initialized = true;
        }
    }

    /**
     * Copies the cached image of url to Pictures/yuba and tells the gallery; false when the image
     * is not in the disk cache or can't be written.
     */
    public static boolean savePicture(String url, Context context) {
        if (url == null) {
            return false;
        }
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
        if (resource == null) {
            resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(key);
        }
        if (!(resource instanceof FileBinaryResource)) {
            return false;
        }
        File source = ((FileBinaryResource) resource).getFile();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return true;
    }
}
