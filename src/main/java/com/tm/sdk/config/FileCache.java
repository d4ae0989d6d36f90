package com.tm.sdk.config;

import com.tm.sdk.utils.FileUtil2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A log file the SDK keeps on disk and uploads; loadBytes reads it whole, gzipped if asked.
 */
public final class FileCache {
    private final String path;

    public FileCache(String path) {
        this.path = path;
    }

    public final byte[] loadBytes(boolean gzip) throws IOException {
        FileInputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return gzip ? FileUtil2.gzip(out.toByteArray()) : out.toByteArray();
    }
}
