/*
 * Wraps Android's MediaMetadataRetriever for one media path. It gives file facts (name, extension,
 * size) from the filesystem and video facts (width, height, rotation, frame rate, duration) from
 * the retriever's metadata, plus single frames. setDataSource records whether the source opened.
 * The metadata getters and getThumbnail check that flag and return 0 or null until it is true.
 * Each metadata getter caches its first positive parsed value in a field, so later calls skip
 * extraction. The frame getters retry one second later when the retriever returns null.
 */
package com.dy.video.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class DYMediaMetadataRetriever implements Serializable {
    private String mSourcePath;
    private int mWidth;
    private int mHeight;
    private float mFramerate; // fps
    private long mDuration; // ms
    private int mRotation; // degree 0 90 180 270

    /**
     * Set only by setDataSource, and true only when the retriever accepted the path without
     * throwing.
     */
    private boolean isSetDataSource = false;
    private MediaMetadataRetriever mRetriever;

    public DYMediaMetadataRetriever() {
        mRetriever = new MediaMetadataRetriever();
    }

    /**
     * A failed call clears the flag but leaves mSourcePath holding any earlier path, so the file
     * getters can still describe the old file.
     */
    public void setDataSource(String sourcePath) {
        try {
            if (TextUtils.isEmpty(sourcePath)
                    || mRetriever == null)
            {
                isSetDataSource = false;
            } else {
                mRetriever.setDataSource(sourcePath);
                mSourcePath = sourcePath;
                isSetDataSource = true;
            }
        } catch (Exception e) {
            isSetDataSource = false;
        }
    }

    public boolean isSetDataSource() {
        return isSetDataSource;
    }

    public String getSourcePath() {
        return mSourcePath;
    }

    /**
     * Returns null when the path does not name an existing file.
     */
    public String getTitle() {
        String title = null;
        if (!TextUtils.isEmpty(mSourcePath)) {
            File file = new File(mSourcePath);
            if (file.exists()) {
                title = file.getName();
            }
        }
        return title;
    }

    public String getSuffix() {
        String suffix = null;
        if (!TextUtils.isEmpty(mSourcePath)) {
            File file = new File(mSourcePath);
            if (file.exists()) {
                String name = file.getName();
                // For "clip.mp4" the extension is "mp4", and for "a.tar.gz" it is "gz". A name
                // with no dot gives lastIndexOf -1, so the whole name comes back.
                suffix = name.substring(name.lastIndexOf(".") + 1);
            }
        }
        return suffix;
    }

    /**
     * Returns -1 for an empty path, for a path that is not an existing file, and for a zero-length
     * file.
     */
    public long getSize() {
        long bytes = -1;
        if (!TextUtils.isEmpty(mSourcePath)) {
            File file = new File(mSourcePath);
            if (file.isFile() && file.exists()) {
                bytes = file.length();
                if (bytes <= 0) {
                    bytes = -1;
                }
            }
        }
        return bytes;
    }

    /**
     * Only a positive value is cached, so a width that reads as 0 is extracted again on every
     * call. The same caching applies to the other metadata getters below.
     */
    public int getWidth() {
        if (isSetDataSource && mRetriever != null) {
            if (mWidth > 0) {
                return mWidth;
            }
            String widthStr = mRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (!TextUtils.isEmpty(widthStr) && isNumericSpace(widthStr)) {
                mWidth = Integer.valueOf(widthStr);
                return mWidth;
            }
        }
        return 0;
    }

    public int getHeight() {
        if (isSetDataSource && mRetriever != null) {
            if (mHeight > 0) {
                return mHeight;
            }
            String heightStr = mRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(heightStr) && isNumericSpace(heightStr)) {
                mHeight = Integer.valueOf(heightStr);
                return mHeight;
            }
        }
        return 0;
    }

    public int getRotation() {
        if (isSetDataSource && mRetriever != null) {
            if (mRotation > 0) {
                return mRotation;
            }
            String rotationStr = mRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(rotationStr) && isNumericSpace(rotationStr)) {
                mRotation = Integer.valueOf(rotationStr);
                return mRotation;
            }
        }
        return 0;
    }

    /**
     * Only text made of digits and spaces is parsed, so a rate written with a decimal point, such
     * as "29.97", gives 0.
     */
    public float getFrameRate() {
        if (isSetDataSource && mRetriever != null) {
            if (mFramerate > 0) {
                return mFramerate;
            }
            String frameRateStr = mRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);

            if (!TextUtils.isEmpty(frameRateStr) && isNumericSpace(frameRateStr)) {
                mFramerate = Float.valueOf(frameRateStr);
                return mFramerate;
            }
        }
        return 0;
    }

    /**
     * The value is in milliseconds, as the retriever reports it.
     */
    public long getDuration() {
        if (isSetDataSource && mRetriever != null) {
            if (mDuration > 0) {
                return mDuration;
            }
            String durationStr = mRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);

            if (!TextUtils.isEmpty(durationStr) && isNumericSpace(durationStr)) {
                mDuration = Long.valueOf(durationStr);
                return mDuration;
            }
        }
        return 0;
    }

    /**
     * Answers for the shown picture, not the stored one. Stored width of at least the height with
     * rotation 0 or 180 is landscape. Stored portrait with rotation 90 or 270 is landscape too, so
     * 1080x1920 at 90 degrees gives true. Every other combination gives false.
     */
    public boolean isLandscape() {
        if (getWidth() >= getHeight()) {
            if (getRotation() == 0 || getRotation() == 180) {
                return true;
            } else if (getRotation() == 90) {
            } else if (getRotation() == 270) {
            }
        } else {
            if (getRotation() == 0 || getRotation() == 180) {
            } else if (getRotation() == 90 || getRotation() == 270) {
                return true;
            }
        }
        return false;
    }

    public Bitmap getThumbnail() {
        Bitmap bitmap = null;
        if (!isSetDataSource || mRetriever == null) {
            return bitmap;
        }
        if (getDuration() > 0) {
            // frame at 38% of the duration
            long frameTime = (long) (float) (getDuration() * 1000 * 38 / 100);
            bitmap = getFrameAtTime(frameTime);
        }
        return bitmap;
    }

    /**
     * Unlike getThumbnail, the frame getters check only that the retriever exists, not the
     * data-source flag.
     */
    public Bitmap getFrameAtTime() {
        Bitmap bitmap = null;
        if (mRetriever != null) {
            bitmap = mRetriever.getFrameAtTime();
            // fall back to the frame at one second
            if (bitmap == null) {
                bitmap = mRetriever.getFrameAtTime(1000 * 1000);
            }
        }
        return bitmap;
    }

    public Bitmap getFrameAtTime(long timeUs) {
        Bitmap bitmap = null;
        if (mRetriever != null) {
            bitmap = mRetriever.getFrameAtTime(timeUs);
            if (bitmap == null) {
                // retry one second later
                bitmap = mRetriever.getFrameAtTime(1000 * 1000 + timeUs);
            }
        }
        return bitmap;
    }

    /**
     * option is passed straight to the retriever on both attempts, so the retry one second later
     * uses the same seek mode.
     */
    public Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap bitmap = null;
        if (mRetriever != null) {
            bitmap = mRetriever.getFrameAtTime(timeUs, option);
            if (bitmap == null) {
                // retry one second later
                bitmap = mRetriever.getFrameAtTime(1000 * 1000 + timeUs, option);
            }
        }
        return bitmap;
    }

    public void release() throws IOException {
        if (mRetriever != null) {
            mRetriever.release();
        }
    }

    // true if the text holds only digits and spaces
    private boolean isNumericSpace(CharSequence str) {
        // An empty string passes because the loop never runs; the callers reject empty text before
        // calling this.
        if (str == null)
            return false;
        int sz = str.length();
        for (int i = 0; i < sz; i++) {
            if (Character.isDigit(str.charAt(i)) == false
                    && str.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }
}
