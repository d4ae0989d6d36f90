/*
 * Gates log output behind one static flag and forwards each tag and message to a static
 * RecordEngine log method. The flag is copied from DYLiveCore.enabled when the class first loads,
 * and setEnabled overrides it for every later call.
 */
package live.dy.media;

import live.DYLiveCore;
import live.RecordEngine;

public class Logger2 {
    
    private static boolean enabled = DYLiveCore.enabled;
    
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
    
    public static void debug(String tag, String message) {
        if(enabled) {
            RecordEngine.logInfo(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if(enabled) {
            RecordEngine.logDebug(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if(enabled) {
            RecordEngine.logWarning(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if(enabled) {
            RecordEngine.logError(tag, message);
        }
    }
}
