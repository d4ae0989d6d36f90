/*
 * Picks the base directory for stored files: the external storage root when that media is mounted,
 * otherwise the download cache directory. FileUtil builds its log folders on this value.
 */
package com.orhanobut.logger;

import android.os.Environment;

public class DeviceUtils {
    private static final String infoKey = "device_info";
    private static final String infoUuidKey = "device_info_uuid";
    private static final String md5InfoUuidKey = "device_md5_info_uuid";

    public static String getStoragePath() {
        final boolean mExternalStorageAvailable = Environment
                .getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String path = "";

        if (mExternalStorageAvailable) {

            path = Environment.getExternalStorageDirectory()
                    .toString();
        } else {

            path = Environment.getDownloadCacheDirectory().toString();
        }

        return path;
    }
}
