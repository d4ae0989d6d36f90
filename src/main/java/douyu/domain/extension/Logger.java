package douyu.domain.extension;

import com.orhanobut.logger.MasterLog;

/**
 * Logging for the data layer; lines go to MasterLog.
 */
public class Logger {

    public static void log(String tag, String message) {
        MasterLog.logInfoWithTag(tag, message);
    }
}
