package com.tm.sdk.proxy;

import com.tm.core.base.Logger2;
import com.tm.sdk.job.AsyncTaskExecutor;
import com.tm.sdk.job.TcplogPacket;
import com.tm.sdk.utils.FileUtil2;

/**
 * Collects the tcp log lines of the proxy agent ("time code" lines) and uploads them, gzipped,
 * as a tcp log report when flushed.
 */
final class TcpLogRecorder {
    private static final String TAG = "TcpLogRecorder";
    private final StringBuffer lines = new StringBuffer();

    final void record(String line) {
        lines.append(line);
    }

    final void flush() {
        if (lines.length() == 0) {
            return;
        }
        AsyncTaskExecutor executor = ProxyManager.getStatus();
        if (executor == null) {
            return;
        }
        try {
            byte[] data = FileUtil2.gzip(lines.toString().getBytes("UTF-8"));
            lines.setLength(0);
            executor.execute(new TcplogPacket(null, data));
        } catch (Exception e) {
            Logger2.error(TAG, "gzip error: " + e.getMessage());
        }
    }
}
