/*
 * A "Warning" log record carrying a time field, the caller's tag and the message, in that order;
 * its label is assigned by setType during the LogType constructor.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.ContentField;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.TagField;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.TimeField;

public class LogWarningType extends LogType {
    public LogWarningType(String tag, String msg) {
        addLogField(new TimeField());
        addLogField(new TagField(tag));
        addLogField(new ContentField(msg));
    }

    @Override
    public void setType() {
        this.type = "Warning";
    }
}
