package com.evmeto.yuba.log;

import com.evmeto.yuba.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects log lines in memory and appends them to one file per day (yuba_yyyyMMdd.log in the
 * log folder of the process's temporary directory, the app's cache folder on Android) on flush.
 */
class FileLogger {

    private final StringBuilder mBuffer = new StringBuilder();
    private String mFileName;

    /**
     * Picks today's file; until then nothing is written.
     */
    public synchronized void init() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        mFileName = new File(dir, "yuba_" + day + ".log").getAbsolutePath();
    }

    public synchronized void write(int level, String tag, String msg) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        mBuffer.append(time).append(' ').append(level).append('/').append(tag).append(": ").append(msg).append('\n');
    }

    public synchronized void flush() {
        if (mFileName == null || mBuffer.length() == 0) {
            return;
        }
        FileUtil.write(mFileName, mBuffer.toString(), true);
        mBuffer.setLength(0);
    }

    public synchronized String getFileName() {
        return mFileName;
    }
}
