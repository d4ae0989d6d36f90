/*
 * Serializes a batch of log records to JSON with JsonCodec, logs the JSON, and returns it
 * URL-encoded as UTF-8.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.formatter;

import com.elmevik.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type.LogType;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

import java.net.URLEncoder;
import java.util.List;

public class DefaultLogFormatter implements ILogFormatter {
    static final String TAG = "DefaultLogFormatter";

    @Override
    public String format(List<LogType> enInfos) {
        String jsonStr = null;
        try {
            Logger.get().i(TAG, "format");
            jsonStr = JsonCodec.toJson(enInfos);
            Logger.get().i(TAG, jsonStr);
            return URLEncoder.encode(jsonStr, "UTF-8");
        } catch (Exception e) {
            // If serialization failed, jsonStr is still null and null is returned; if only the
            // encoding failed, the raw JSON is returned unencoded.
            return jsonStr;
        }
    }
}
