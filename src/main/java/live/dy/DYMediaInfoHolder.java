/*
 * Wraps one MediaMetadataRetriever around a media path. setDataSource marks the holder valid only
 * when the path is non-empty and the retriever accepts it; the width, height, rotation and
 * duration getters then read metadata once and cache any positive value, and isLandscape combines
 * them. File name, extension and size come from the path on disk, and the frame getters pull
 * bitmaps at microsecond times. release frees the retriever and rethrows whatever it throws.
 */
package live.dy;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DYMediaInfoHolder {
    private MediaMetadataRetriever retriever;
    /**
     * Gates the metadata getters, getFirstFrame and getFrames; getCurrentFrame and the
     * getFrameAtTime overloads check only that the retriever exists.
     */
    private boolean valid = false;
    /**
     * 0 means not yet read.
     */
    private int cachedWidth, cachedHeight, cachedRotation;
    private long cachedDuration;
    private String dataSourcePath;

    public DYMediaInfoHolder() {
        retriever = new MediaMetadataRetriever();
    }

    public void setDataSource(String path) {
        try {
            // An empty path only clears valid, leaving the old caches and dataSourcePath as they
            // were.
            if (TextUtils.isEmpty(path) || retriever == null) {
                valid = false;
            } else {
                // Caches are cleared before the retriever call, so a rejected path also loses the
                // old values, while dataSourcePath keeps the previous path.
                cachedWidth = cachedHeight = cachedRotation = 0;
                cachedDuration = 0;
                retriever.setDataSource(path);
                dataSourcePath = path;
                valid = true;
            }
        } catch (Exception ex) {
            valid = false;
        }
    }

    public boolean isValid() {
        return valid;
    }

    public String getDataSourcePath() {
        return dataSourcePath;
    }

    public String getFileName() {
        String fileName = null;
        if (!TextUtils.isEmpty(dataSourcePath)) {
            File file = new File(dataSourcePath);
            // null when the path is empty or nothing exists there.
            if (file.exists()) {
                fileName = file.getName();
            }
        }
        return fileName;
    }

    public String getFileExtension() {
        String fileExtension = null;
        if (!TextUtils.isEmpty(dataSourcePath)) {
            File file = new File(dataSourcePath);
            if (file.exists()) {
                String fileName = file.getName();
                // Without a dot lastIndexOf gives -1 and the whole name comes back: "clip" gives
                // "clip", "a.b.mp4" gives "mp4".
                fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
            }
        }
        return fileExtension;
    }

    public long getFileSize() {
        long size = 0;
        if (!TextUtils.isEmpty(dataSourcePath)) {
            File file = new File(dataSourcePath);
            if (file.isFile() && file.exists()) {
                FileInputStream fis = null;
                try {
                    // Size is taken only after the stream opens, so a file that exists but cannot
                    // be opened reports 0.
                    fis = new FileInputStream(file);
                    // length() gives the file size in bytes as a long.
                    size = file.length();
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } catch (Throwable e) {
                } finally {
                    try {
                        if (fis != null) fis.close();
                    } catch (Throwable throwable) {
                    }
                }
            }
        }
        return size;
    }

    public int getWidth() {
        if (valid && retriever != null) {
            // Only positive values are cached, so a missing or 0 width is read again on every
            // call; height works the same way.
            if (cachedWidth > 0) return cachedWidth;
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (!TextUtils.isEmpty(widthStr) && isNumeric(widthStr)) {
                cachedWidth = Integer.valueOf(widthStr);
                return cachedWidth;
            }
        }
        return 0;
    }

    public int getHeight() {
        if (valid && retriever != null) {
            if (cachedHeight > 0) return cachedHeight;
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(heightStr) && isNumeric(heightStr)) {
                cachedHeight = Integer.valueOf(heightStr);
                return cachedHeight;
            }
        }
        return 0;
    }

    public int getRotation() {
        if (valid && retriever != null) {
            // A rotation of 0 is not cached and is read again on each call.
            if (cachedRotation > 0) return cachedRotation;
            String orientationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(orientationStr) && isNumeric(orientationStr)) {
                cachedRotation = Integer.valueOf(orientationStr);
                return cachedRotation;
            }
        }
        return 0;
    }

    public long getDuration() {
        long duration = 0;
        if (valid && retriever != null) {
            if (cachedDuration > 0) return cachedDuration;
            // The duration metadata is in milliseconds; getFrames and getFirstFrame scale it to
            // the microsecond times the retriever takes.
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(durationStr) && isNumeric(durationStr)) {
                cachedDuration = Long.valueOf(durationStr);
                return cachedDuration;
            }
        }
        return duration;
    }

    // True when the video, after applying its rotation, is shown wider than tall
    public boolean isLandscape(){
        // A 1080x1920 frame at rotation 90 is landscape, 1920x1080 at 270 is not, equal sides at
        // rotation 0 count as landscape, and a rotation outside 0, 90, 180 and 270 gives false.
        boolean value = false;
        if (getWidth() >= getHeight()){
            if (getRotation() == 0 || getRotation() == 180){
                value = true;
            } else if (getRotation() == 90 || getRotation() == 270){
                value = false;
            }
        }else {
            if (getRotation() == 0 || getRotation() == 180){
                value = false;
            }else if (getRotation() == 90 || getRotation() == 270){
                value = true;
            }
        }
        return value;
    }

    /** True when the video, after applying its rotation, is not shown wider than tall. */
    public boolean isPortrait() {
        return !isLandscape();
    }

    public Bitmap getFirstFrame() {
        Bitmap bm = null;
        if (valid && retriever != null) {
            if (getDuration() > 0) {
                // Milliseconds times 380 gives microseconds at 38% of the length: 10000 ms yields
                // 3,800,000 µs, 3.8 s in; a zero duration or invalid holder returns null.
                long timeUs = getDuration() * 380l;
                bm = retriever.getFrameAtTime(timeUs);
            }
        }
        return bm;
    }

    public Bitmap getCurrentFrame() {
        // Takes the retriever's default frame without checking valid.
        return retriever != null ? retriever.getFrameAtTime() : null;
    }

    public Bitmap getFrameAtTime(long timeUs){
        return retriever != null ? retriever.getFrameAtTime(timeUs) : null;
    }

    /** Same as getFrameAtTime. */
    public Bitmap getFrameAt(long timeUs) {
        return getFrameAtTime(timeUs);
    }

    public Bitmap getFrameAtTime(long timeUs, int option){
        return retriever != null ? retriever.getFrameAtTime(timeUs, option) : null;
    }

    public List<Bitmap> getFrames(int count) {
        List<Bitmap> bms = null;
        if (valid && retriever != null) {
            // count must be positive, since 0 makes the long division throw ArithmeticException;
            // an invalid holder returns null, and null frames are skipped, so the list may hold
            // fewer than count.
            long intervalTime = getDuration() / count * 1000;
            bms = new ArrayList<Bitmap>();
            for (int i = 0; i < count; i++) {
                Bitmap bm = getFrameAtTime(i * intervalTime);
                if (bm != null) {
                    bms.add(bm);
                }
            }
        }
        return bms;
    }

    private boolean isNumeric(CharSequence str) {
        boolean result = false;
        if (str != null) {
            int len = str.length();
            for (int i = 0; i < len; i++) {
                // Digits and spaces pass, so "12 3" counts as numeric; an empty string also
                // passes, and callers check isEmpty before calling, while null gives false.
                if (!Character.isDigit(str.charAt(i))) {
                    if (str.charAt(i) != ' ') {
                        return result;
                    }
                }
            }
            result = true;
        }
        return result;
    }

    public void release(){
        try {
            if (retriever != null){
                // Anything release throws is rethrown unchanged through sneakyThrow, checked or
                // not; the retriever field keeps its reference afterwards.
                retriever.release();
            }
        }catch (Throwable t){
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased, so t is thrown as is; the RuntimeException return type only
        // lets callers write throw sneakyThrow(t), and nothing is ever returned.
        throw (T) t;
    }
}
