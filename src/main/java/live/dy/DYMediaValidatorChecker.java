/*
 * Checks whether a path points to a playable audio file by testing the name and then asking
 * MediaExtractor for its tracks.
 */
package live.dy;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class DYMediaValidatorChecker {
    public static boolean isMp3File(String filePath) {
        return hasTrackWithMime(filePath, "audio/", "mp3");
    }

    /**
     * Returns true only when the file exists, is non-empty, its path ends with ext
     * (case-sensitive, no dot needed, so "songmp3" matches but "song.MP3" does not), and at least
     * one track has a MIME type beginning with mimePrefix. An IOException from reading the file
     * yields false.
     */
    private static boolean hasTrackWithMime(String filePath, String mimePrefix, String ext) {
        boolean result = false;
        try {
            File file = new File(filePath);
            if (file.exists() && file.length() != 0){
                if(filePath.endsWith(ext)) {
                    MediaExtractor extractor = new MediaExtractor();
                    extractor.setDataSource(filePath);
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        if (format != null) {
                            String mime = format.getString(MediaFormat.KEY_MIME);
                            if (!TextUtils.isEmpty(mime) && mime.startsWith(mimePrefix)) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {}
        return result;
    }
}
