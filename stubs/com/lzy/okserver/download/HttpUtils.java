// Stand-in for OkServer (com.lzy.okserver): download.HttpUtils, file-name and file helpers.
package com.lzy.okserver.download;

import android.text.TextUtils;

import java.io.File;
import java.net.URLDecoder;

public class HttpUtils {

    /** The last path segment of the url (query and fragment dropped, percent-decoding undone); a made-up name when empty. */
    public static String getUrlFileName(String url) {
        String name = null;
        if (!TextUtils.isEmpty(url)) {
            String path = url;
            int cut = path.indexOf('?');
            if (cut >= 0) {
                path = path.substring(0, cut);
            }
            cut = path.indexOf('#');
            if (cut >= 0) {
                path = path.substring(0, cut);
            }
            int slash = path.lastIndexOf('/');
            name = slash >= 0 ? path.substring(slash + 1) : path;
            try {
                name = URLDecoder.decode(name, "UTF-8");
            } catch (Exception e) {
                // keep the raw segment
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = "nofilename_" + System.currentTimeMillis();
        }
        return name;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
