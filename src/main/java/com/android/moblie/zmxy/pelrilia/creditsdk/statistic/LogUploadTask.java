/*
 * Formats a snapshot of log entries and sends the resulting text as one upload request. LogManager
 * builds it with a copy of the record's entries and the record's formatter, so formatting happens
 * on the executor thread rather than the caller's.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic;

import com.android.moblie.zmxy.pelrilia.creditsdk.api.UploadRequest;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.formatter.ILogFormatter;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type.LogType;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

import java.util.List;

public class LogUploadTask implements Runnable {
    List<LogType> logTypes;
    ILogFormatter formatter;

    public LogUploadTask(List<LogType> types, ILogFormatter formatter) {
        this.logTypes = types;
        this.formatter = formatter;

    }

    @Override
    public void run() {
        Logger.get().d("LogUploadTask", "uploadtask");

        // A null list or formatter ends the task after an error log, and nothing is sent.
        if (logTypes == null) {
            Logger.get().e("LogUploadTask", "Upload error,types==null!!!");
            return;
        }
        if (formatter == null) {
            Logger.get().e("LogUploadTask", "Upload error,formatter==null!!!");
            return;
        }
        String data = formatter.format(logTypes);
        Logger.get().d("LogUploadTask", "log data=" + data);
        UploadRequest request = new UploadRequest(data);
        request.process();


    }

}
