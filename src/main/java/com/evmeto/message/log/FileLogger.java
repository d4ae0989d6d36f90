/*
 * Appends timestamped log lines to a per-day file on external storage. init() closes any open
 * writer and opens the file for the current day. write() formats and buffers one line, and flush()
 * pushes the buffer to disk. Any I/O error closes the writer, after which write() and flush() do
 * nothing until init() runs again. The public methods that touch the writer are synchronized on
 * the instance, so lines from different threads don't interleave.
 */
package com.evmeto.message.log;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 打印到文件: one log file per day under douyu/message/log/, written through a buffer that flush()
 * empties (DYLog only writes here outside release builds).
 */
public class FileLogger {

    private static final String LOG_DIR = "/douyu/message/log/";
    /**
     * Indexed by level; slot 0 is never read because write() maps only 1 to 5 here, so level 3
     * gives "I" and level 0 or 9 gives "?".
     */
    private static final String[] LEVEL_NAMES = {"", "V", "D", "I", "W", "E"};

    private BufferedWriter mWriter;
    private String mFileName;

    /**
     * Opens (appending) today's file; without external storage nothing is written.
     */
    public synchronized void init() {
        close();
        File dir = new File(Environment.getExternalStorageDirectory() + LOG_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            // close() above has already set mWriter to null, so every later write is dropped,
            // while mFileName keeps whatever it held before.
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        mFileName = new File(dir, "msg_" + day + ".log").getAbsolutePath();
        try {
            mWriter = new BufferedWriter(new FileWriter(mFileName, true));
        } catch (IOException e) {
            mWriter = null;
        }
    }

    public synchronized void write(int level, String tag, String msg) {
        if (mWriter == null) {
            return;
        }
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // A line comes out as time, level letter, "/", tag, ": ", message, e.g. "01-02
        // 10:00:00.000 I/Chat: hello".
        String name = level > 0 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : "?";
        try {
            mWriter.write(time + " " + name + "/" + tag + ": " + msg);
            mWriter.newLine();
        } catch (IOException e) {
            close();
        }
    }

    public synchronized void flush() {
        if (mWriter == null) {
            return;
        }
        try {
            mWriter.flush();
        } catch (IOException e) {
            close();
        }
    }

    public String getFileName() {
        return mFileName;
    }

    private void close() {
        if (mWriter != null) {
            try {
                mWriter.close();
            } catch (IOException ignored) {
            }
            mWriter = null;
        }
    }
}
