/*
 * Buffers log entries in one shared LogRecord and uploads them on a background executor. Each
 * record that initialize() builds starts with the shared head entry, so the size() > 1 checks mean
 * at least one real entry is waiting. d, i, w, e and writeLog append an entry and, unless the tag
 * is "Exception", call submit, which uploads only once the summed size reaches 40 KB. forceSubmit
 * and syncSubmit upload any buffered entries at once. After an upload the record is cleared, set
 * to null and rebuilt by initialize(), which adds the same head object again, so head updates
 * carry into later batches.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic;

import android.text.TextUtils;
import android.util.Log;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.LogRecord;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.SdkDeviceInfo;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.formatter.ILogFormatter;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type.LogDebugType;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type.LogErrorType;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type.LogHeadType;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type.LogInfoType;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type.LogType;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type.LogWarningType;
import com.android.moblie.zmxy.pelrilia.creditsdk.task.executor.TaskExecutor2;
import com.android.moblie.zmxy.pelrilia.creditsdk.task.executor.ThreadTaskExecutor;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LogManager {
    public static final String TAG = "LogManager:";
    private static LogManager instance;
    /**
     * Current batch; it is dropped and rebuilt by initialize() after every upload.
     */
    private static LogRecord record;
    /**
     * Created once and put first into every new record, so its updates persist across batches.
     */
    private static LogHeadType headType;
    /**
     * Replaced with a new executor whenever initialize() builds a record.
     */
    private static TaskExecutor2 executor;

    private LogManager() {
        initialize();
    }

    /**
     * Builds a record only when none exists; failures are logged and otherwise ignored.
     */
    private synchronized void initialize() {
        try {
            if (record == null) {
                executor = new ThreadTaskExecutor();

                Logger.get().d(TAG, "initalize");
                record = new LogRecord();
                if (headType == null)
                    headType = new LogHeadType();
                record.addLogType(headType);
            }
        } catch (Throwable e) {
            Logger.get().e(TAG, "initialize error");
        }

    }

    /**
     * Lazily creates the singleton under the class lock; the constructor also builds the first
     * record.
     */
    public static synchronized LogManager get() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * Adds a debug entry. An empty message is dropped and an empty tag becomes "Sdk". It locks the
     * current record object, and then submit takes the manager's own lock.
     */
    public void d(String tag, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) return;

        if (TextUtils.isEmpty(tag)) tag = "Sdk";

        // With no record, the message is dropped without any log.
        if (record == null) return;
        try {
            synchronized (record) {
                LogDebugType logDebugType = new LogDebugType(tag, errorMsg);
                record.addLogType(logDebugType);
                // Entries tagged "Exception" skip the size check; CrashHandler sends them itself
                // through syncSubmit.
                if (!"Exception".equals(tag))
                    submit();
            }
        } catch (Throwable e) {
            Logger.get().e(TAG, "writeLog error");
        }


    }

    /**
     * Same flow as d, adding an error entry.
     */
    public void e(String tag, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) return;

        if (TextUtils.isEmpty(tag)) tag = "Sdk";

        if (record == null) return;
        try {
            synchronized (record) {
                LogErrorType logErrorType = new LogErrorType(tag, errorMsg);
                record.addLogType(logErrorType);
                if (!"Exception".equals(tag))
                    submit();
            }
        } catch (Throwable e) {
            Logger.get().e(TAG, "writeLog error");
        }


    }

    /**
     * Uploads the batch whatever its size, provided it holds more than the head. The entries are
     * copied first because record.clear() empties the original list, while the upload task reads
     * its list later on the executor.
     */
    public synchronized void forceSubmit() {
        Logger.get().d(TAG, "forceSubmit");
        if (record != null && record.getTypes() != null && record.getTypes().size() > 1) {
            Logger.get().d(TAG, "size=" + record.getLogSize());
            List<LogType> types = new ArrayList<LogType>();
            types.addAll(record.getTypes());
            ILogFormatter formatter = record.getFormatter();
            executor.execute(new LogUploadTask(types, formatter), "LogUpload");
            record.clear();
            record = null;
            initialize();

        }
    }


    /**
     * Same flow as d, adding an info entry.
     */
    public void i(String tag, String infoMsg) {
        if (TextUtils.isEmpty(infoMsg)) return;

        if (TextUtils.isEmpty(tag)) tag = "Sdk";

        if (record == null) return;
        try {
            synchronized (record) {
                LogInfoType logInfoType = new LogInfoType(tag, infoMsg);
                record.addLogType(logInfoType);
                if (!"Exception".equals(tag))
                    submit();
            }
        } catch (Throwable e) {
            Logger.get().e(TAG, "writeLog error");
        }


    }


    /**
     * getLogSize() is the sum of each entry's getSize() at the time it was added, head included.
     * So a batch at 40900 stays buffered until an entry of 60 or more lifts it to 40960 = 40 *
     * 1024.
     */
    public synchronized void submit() {
        Logger.get().d(TAG, "submit");
        if (record != null && record.getTypes() != null && record.getTypes().size() > 1) {
            Logger.get().d(TAG, "submit " + record.getLogSize());


            if (record.getLogSize() >= 40 * 1024) {
                Log.d(TAG, "upload size=" + record.getLogSize());

                List<LogType> types = new ArrayList<LogType>();
                types.addAll(record.getTypes());
                ILogFormatter formatter = record.getFormatter();
                executor.execute(new LogUploadTask(types, formatter), "LogUpload");
                record.clear();
                record = null;
                initialize();


            }
        }
    }

    /**
     * Formats the copied entries on the calling thread, after the record has been replaced, and
     * queues only the finished string; the upload itself still runs on the executor.
     */
    public synchronized void syncSubmit() {
        Logger.get().d(TAG, "syncSummit");
        if (record != null && record.getTypes() != null && record.getTypes().size() > 1) {
            Logger.get().d(TAG, "size=" + record.getLogSize());
            List<LogType> types = new ArrayList<LogType>();
            types.addAll(record.getTypes());
            ILogFormatter formatter = record.getFormatter();
            record.clear();
            record = null;
            initialize();
            String formatLog = formatter.format(types);
            Logger.get().d(TAG, "data=" + formatLog);
            executor.execute(new SyncUploadTask(this, formatLog), "syncUpload");
        }
    }

    /**
     * Edits the shared head in place, so the change shows up in whichever batches are formatted
     * afterwards; null is ignored.
     */
    public synchronized void updateAppid(String appid) {
        Logger.get().d(TAG, "updateLogHead");
        try {
            if (appid != null) {
                headType.updateAppid(appid);
            }
        } catch (Throwable e) {
            Logger.get().e(TAG, "updateLogHead error: " + e.getMessage());
        }

    }

    /**
     * Same pattern as updateAppid, for device information.
     */
    public synchronized void updateLogHead(SdkDeviceInfo info) {
        Logger.get().d(TAG, "updateLogHead");
        try {
            if (info != null) {
                headType.updateDeviceInfo(info);
            }
        } catch (Throwable e) {
            Logger.get().e(TAG, "updateLogHead error");
        }


    }

    /**
     * Same pattern, for the user string.
     */
    public synchronized void updateLogHead(String user) {
        Logger.get().d(TAG, "updateLogHead");
        try {
            if (user != null) {
                headType.updateUserInfo(user);
            }
        } catch (Throwable e) {
            Logger.get().e(TAG, "updateLogHead error: " + e.getMessage());
        }

    }

    /**
     * Same flow as d, adding a warning entry.
     */
    public void w(String tag, String warnMsg) {
        if (TextUtils.isEmpty(warnMsg)) return;

        if (TextUtils.isEmpty(tag)) tag = "Sdk";

        if (record == null) return;
        try {
            synchronized (record) {
                LogWarningType logWarningType = new LogWarningType(tag, warnMsg);
                record.addLogType(logWarningType);
                if (!"Exception".equals(tag))
                    submit();
            }
        } catch (Throwable e) {
            Logger.get().e(TAG, "writeLog error");
        }


    }

    public void writeLog(String tag, String msg, int type) {
        if (TextUtils.isEmpty(msg)) return;

        if (TextUtils.isEmpty(tag)) tag = "Sdk";
        // Codes are 0 info, 1 warning, 2 debug and 3 error; values outside 0..3 fall back to info,
        // so 7 logs an info entry.
        if (type > 3 || type < 0) {
            type = 0;
        }
        if (record == null) return;
        try {
            synchronized (record) {
                LogType logType = type == 0 ? new LogInfoType(tag, msg) : type == 1 ?
                        new LogWarningType(tag, msg) : type == 2 ? new LogDebugType(tag, msg) : new LogErrorType(tag, msg);
                record.addLogType(logType);
                //不把异常提交,会在CrashHandler#uncaughtException中处理

                if (!"Exception".equals(tag))
                    submit();

            }
        } catch (Throwable e) {
            Logger.get().e(TAG, "writeLog error");
        }
    }
}
