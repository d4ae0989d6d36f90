/*
 * Static logging front end behind one enabled flag that starts false, so nothing is emitted until
 * setEnabled(true). Most level methods either write to android.util.Log, using a tag from buildTag
 * and a message prefixed by getCallerLocation, or, after setUseAndroidLog(false), forward to
 * Logger. Several tagged variants on that path call Logger's json method. Single-letter aliases
 * delegate to the named methods. On the android.util.Log path only the error and exception methods
 * use Log.e; info, verbose, trace and warn all use Log.i.
 */
package com.orhanobut.logger;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MasterLog {

    /**
     * Every android.util.Log tag starts with this value, and buildTag adds any other tag after a
     * hyphen.
     */
    public static final String defaultTag = "com.acmetv";
    private static boolean enabled = false;
    /**
     * Read only by methods that branch on it; logDebugWithTag, log, logDebugTagged and logDebug
     * always use Logger, and logExceptionWithTag always uses android.util.Log.
     */
    private static boolean useAndroidLog = true;

    //开发者标签前缀
    public static final String tagPrefix01 = "dev01-";
    public static final String tagPrefix02 = "dev02-";
    public static final String tagPrefix03 = "dev03-";
    public static final String tagPrefix04 = "dev04-";
    public static final String tagPrefix05 = "dev05-";
    public static final String tagPrefix06 = "dev06-";
    public static final String tagPrefix07 = "dev07-";
    public static final String tagPrefix08 = "dev08-";
    public static final String tagPrefix09 = "dev09-";
    public static final String tagPrefix10 = "dev10-";
    public static final String tagPrefix11 = "dev11-";
    public static final String tagPrefix12 = "dev12-";



    public static void setEnabled(boolean enabled) {
        MasterLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return MasterLog.enabled;
    }
    public static boolean a() { return isEnabled(); }

    public static void setUseAndroidLog(boolean useAndroidLog) {
        MasterLog.useAndroidLog = useAndroidLog;
    }


    /**
     * 有标签写普通日志
     *
     * @param tag
     * @param content
     */
    public static void logDebugWithTag(String tag, String content) {
        if (MasterLog.enabled) {
            Logger.withTag(tag).debug(content);
        }

    }
    public static void a(String tag, String content) { logDebugWithTag(tag, content); }


    /**
     * 无标签写普通日志
     *
     * @param content
     */
    public static void log(String content) {
        if (MasterLog.enabled) {
            Logger.info(content);
        }
    }
    public static void a(String content) { log(content); }


    /**
     * 普通调试日志
     *
     * @param content
     */
    public static void logDebugTagged(String tag, String content) {
        if (MasterLog.enabled) {
            Logger.withTag(tag).info(content);
        }
    }

    /**
     * 普通调试日志,使用默认tagname
     *
     * @param content
     */
    public static void logDebug(String content) {
        if (MasterLog.enabled) {

            Logger.debug(content);
        }
    }

    /**
     * 信息调试日志
     *
     * @param content
     */
    public static void logInfo(String content) {
        if (MasterLog.enabled) {
            if (useAndroidLog) {
                // Passing null makes buildTag return the bare default tag.
                Log.i(buildTag(null), getCallerLocation(content));
            } else {
                Logger.info(content, new Object[0]);
            }
        }
    }
    public static void c(String content) { logInfo(content); }

    /**
     * 信息调试日志（tag）
     *
     * @param tag
     * @param content
     */
    public static void logInfoWithTag(String tag, String content) {
        if (MasterLog.enabled) {
            if (useAndroidLog) {
                Log.i(buildTag(tag), getCallerLocation(content));
            } else {
                // On the Logger path the tagged info variant sends content through json, whereas
                // the untagged one uses info.
                Logger.withTag(tag).json(content);
            }
        }
    }
    public static void c(String tag, String content) { logInfoWithTag(tag, content); }

    /**
     * 显示日志
     *
     * @param content
     */
    public static void logVerbose(String content) {
        if (MasterLog.enabled) {
            if (useAndroidLog) {
                Log.i(buildTag(null), getCallerLocation(content));
            } else {
                Logger.info(content, new Object[0]);
            }
        }
    }

    /**
     * 显示日志（tag）
     *
     * @param tag
     * @param content
     */
    public static void logVerboseWithTag(String tag, String content) {
        if (MasterLog.enabled) {
            if (useAndroidLog) {
                Log.i(buildTag(tag), getCallerLocation(content));
            } else {
                Logger.withTag(tag).json(content);
            }
        }
    }
    public static void d(String tag, String content) { logVerboseWithTag(tag, content); }

    /**
     * 跟踪日志
     *
     * @param content
     */
    public static void logTrace(String content) {
        if (MasterLog.enabled) {
            if (useAndroidLog) {
                Log.i(buildTag(null), getCallerLocation(content));
            } else {
                Logger.info(content, new Object[0]);
            }
        }
    }

    /**
     * 跟踪日志（tag）
     *
     * @param tag
     * @param content
     */
    public static void logTraceWithTag(String tag, String content) {
        if (MasterLog.enabled) {
            if (useAndroidLog) {
                Log.i(buildTag(tag), getCallerLocation(content));
            } else {
                Logger.withTag(tag).json(content);
            }
        }
    }
    public static void e(String tag, String content) { logTraceWithTag(tag, content); }

    /**
     * 错误日志
     *
     * @param content
     */
    public static void logError(String content) {
        if (MasterLog.enabled) {
            if (useAndroidLog) {
                Log.e(buildTag(null), getCallerLocation(content));
            } else {
                Logger.error(content, new Object[0]);
            }
        }
    }
    public static void f(String content) { logError(content); }

    /**
     * 错误日志（tag）
     *
     * @param tag
     * @param content
     */
    public static void logErrorWithTag(String tag, String content) {
        if (MasterLog.enabled) {
            if (useAndroidLog) {
                Log.e(buildTag(tag), getCallerLocation(content));
            } else {
                Logger.withTag(tag).error(content, new Object[0]);
            }
        }
    }
    public static void f(String tag, String content) { logErrorWithTag(tag, content); }

    /**
     * 警告日志
     *
     * @param content
     */
    public static void logWarn(String content) {
        if (MasterLog.enabled) {
            if (useAndroidLog) {
                // Warnings are written at info priority on the android.util.Log path.
                Log.i(buildTag(null), getCallerLocation(content));
            } else {
                Logger.info(content, new Object[0]);
            }
        }
    }
    public static void g(String content) { logWarn(content); }

    /**
     * 警告日志(tag)
     *
     * @param tag
     * @param content
     */
    public static void logWarnWithTag(String tag, String content) {
        if (MasterLog.enabled) {
            if (useAndroidLog) {
                Log.i(buildTag(tag), getCallerLocation(content));
            } else {
                Logger.withTag(tag).json(content);
            }
        }
    }
    public static void g(String tag, String content) { logWarnWithTag(tag, content); }


    /**
     * 输出异常日志
     *
     * @param throwable
     */
    public static void logException(Throwable throwable) {
        logExceptionWithTag(null, throwable);
    }
    public static void a(Throwable throwable) { logException(throwable); }


    /**
     * 输出带标签的异常日志
     *
     * @param tag
     * @param throwable
     */
    public static void logExceptionWithTag(String tag, Throwable throwable) {

        if (MasterLog.enabled) {
            // Ignores useAndroidLog; Log.getStackTraceString returns an empty string for a null
            // throwable.
            Log.e(buildTag(tag), Log.getStackTraceString(throwable));
        }
    }


    /**
     * 保存Log到文件，文件名+时间
     *
     * @param tag
     * @param logString
     */
    private static void saveLogToFile(String tag, String logString) {
        // The name has tag, date and time to the second, so two saves with the same tag in the
        // same second use one name, and the second overwrites the first.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String fileName = buildTag(tag) + "-" + dateFormat.format(new Date()) + ".log";
        // The trailing separator matters because writeTextFile joins the directory and the file
        // name with no separator between them.
        FileUtil.writeTextFile(FileUtil.getDebugLogDir() + File.separator + "log" + File.separator, fileName, logString);
    }


    /**
     * 给tag添加前缀
     *
     * @param tag
     * @return
     */
    private static String buildTag(String tag) {
        String resultTag;
        // Tag "net" becomes defaultTag + "-net"; null, empty, or a tag equal to defaultTag gives
        // defaultTag alone, so the prefix is never doubled.
        if (!TextUtils.isEmpty(tag) && !defaultTag.equals(tag)) {
            resultTag = defaultTag + "-" + tag;
        } else {
            resultTag = defaultTag;
        }
        return resultTag;
    }

    /**
     * Index 2 of the stack is the caller of the MasterLog method: 0 is this method and 1 is the
     * MasterLog method. Frames of MasterLog's short aliases (g, c, f ...) are skipped too.
     */
    protected static String getCallerLocation(String message) {
        // Creating the Throwable only captures the current call stack; nothing is thrown.
        Throwable ex = new Throwable().fillInStackTrace();
        StackTraceElement[] stackTrace = ex.getStackTrace();
        int depth = 2;
        while (depth < stackTrace.length - 1 && MasterLog.class.getName().equals(stackTrace[depth].getClassName())) depth++;
        // The loop stops one frame short of the end, so the index stays in bounds even when every
        // later frame belongs to MasterLog.
        StackTraceElement caller = stackTrace[depth];
        String className = caller.getClassName();
        // Keeps the text after the last dot, so a nested class keeps its $ part: "a.b.Outer$Inner"
        // from method run with message "ok" gives "『Outer$Inner.run()』ok".
        className = className.substring(className.lastIndexOf(".") + 1, className.length());
        StringBuilder builder = new StringBuilder();
        builder.append("『" + className);
        builder.append(".");
        builder.append(caller.getMethodName() + "()" + "』");
        builder.append(TextUtils.isEmpty(message) ? "" : message);
        return builder.toString();
    }
}
