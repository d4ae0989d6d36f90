package com.orhanobut.logger;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes log lines through android.util.Log under a tag. Logger.withTag(tag) hands out the shared printer
 * with a tag that holds for the next line only; without it the default tag is used.
 */
public class LoggerPrinter {

    private static final int JSON_INDENT = 2;

    private final ThreadLocal<String> oneTimeTag = new ThreadLocal<>();

    /**
     * Sets the tag for the next line written on this thread.
     */
    LoggerPrinter withTag(String tag) {
        if (tag != null) {
            oneTimeTag.set(tag);
        }
        return this;
    }

    /**
     * Debug line.
     */
    public void debug(Object message) {
        log(Log.DEBUG, String.valueOf(message));
    }

    /**
     * Error line; args fill the message's format specifiers.
     */
    public void error(String message, Object... args) {
        log(Log.ERROR, format(message, args));
    }

    /**
     * Info line.
     */
    public void info(String message) {
        log(Log.INFO, message);
    }

    /**
     * Info line, with JSON text laid out indented. Returns the text written.
     */
    public String json(String message) {
        String text = formatJson(message);
        log(Log.INFO, text);
        return text;
    }

    void log(int priority, String message) {
        String tag = oneTimeTag.get();
        oneTimeTag.remove();
        Log.println(priority, buildTag(tag), message == null ? "null" : message);
    }

    private static String buildTag(String tag) {
        if (!TextUtils.isEmpty(tag) && !MasterLog.defaultTag.equals(tag)) {
            return MasterLog.defaultTag + "-" + tag;
        }
        return MasterLog.defaultTag;
    }

    static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    private static String formatJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        String trimmed = json.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(JSON_INDENT);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(JSON_INDENT);
            }
        } catch (Exception e) {
            // not JSON: written as it is
        }
        return json;
    }
}
