/*
 * Holds one batch of log entries, the formatter that turns them into text, and a running size
 * total. addLogType adds each entry's getSize() to the total when the entry is inserted. clear()
 * empties the list and resets the total, so getLogSize() covers the entries currently held, as
 * measured when each was added.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.formatter.DefaultLogFormatter;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.formatter.ILogFormatter;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type.LogType;

import java.util.ArrayList;
import java.util.List;

public class LogRecord {
    private List<LogType> types;
    private ILogFormatter formatter;
    private int size;

    public LogRecord() {
        types = new ArrayList<LogType>();
        formatter = new DefaultLogFormatter();
    }

    public LogRecord(ILogFormatter formatter) {
        types = new ArrayList<LogType>();
        this.formatter = formatter;
        size = 0;
    }

    public void addLogType(LogType type) {
        // Null entries are ignored, leaving both the list and the size unchanged.
        if (type == null || types == null) return;
        size += type.getSize();
        types.add(type);
    }

    public void clear() {
        if (types != null) {
            types.clear();
            size = 0;
        }
    }

    public String getFormatLog() {
        if (formatter != null && types != null) {
            return formatter.format(types);
        }
        return null;
    }


    public ILogFormatter getFormatter() {
        return formatter;
    }

    /**
     * Returns 0 both for an empty list and when types is null.
     */
    public int getLogNums() {
        if (types != null && types.size() != 0)
            return types.size();
        return 0;
    }

    public int getLogSize() {
        return size;
    }

    public List<LogType> getTypes() {
        return types;
    }
}
