/*
 * Base class for log records: a type label plus an ordered list of LogField entries that subclass
 * constructors append to and that updateLogField can overwrite in place.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.LogField;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

import java.util.ArrayList;

public abstract class LogType {
    protected String type = "Type";
    public ArrayList<LogField> fields = null;

    public abstract void setType();

    /**
     * The list exists before setType runs, and the subclass constructor body runs after both, so
     * its addLogField calls find a ready list.
     */
    protected LogType() {
        this.fields = new ArrayList<>();
        setType();
    }

    public void addLogField(LogField logField) {
        Logger.get().d("LogType", "addLogField");
        if (logField != null && this.fields != null) {
            this.fields.add(logField);
        }
    }

    public void updateLogField(LogField sdkField, LogField newField) {
        Logger.get().d("LogType", "updateLogField");
        if (newField != null) {
            if (sdkField == null) {
                addLogField(newField);
            } else {
                sdkField.v = newField.v;
            }
        }
    }

    public int getSize() {
        // Size is the label's length plus each field's size(); an "Info" record starts at 4.
        int len = this.type.length();
        if (this.fields != null) {
            for (int i = 0; i < this.fields.size(); i++) {
                len += this.fields.get(i).size();
            }
        }
        return len;
    }
}
