/*
 * An "Info" log record of time, tag, the previous Info message and the current message, in that
 * order.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.LogCache;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.ContentField;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.LastContentField;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.TagField;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.TimeField;

public class LogInfoType extends LogType {
    public LogInfoType(String tag, String msg) {
        addLogField(new TimeField());
        addLogField(new TagField(tag));
        // LogCache.lastContent must be read before it is overwritten below, so this record carries
        // the message the previous Info record stored there.
        addLogField(new LastContentField(LogCache.lastContent));
        addLogField(new ContentField(msg));
        LogCache.lastContent = msg;
    }

    @Override
    public void setType() {
        this.type = "Info";
    }
}
