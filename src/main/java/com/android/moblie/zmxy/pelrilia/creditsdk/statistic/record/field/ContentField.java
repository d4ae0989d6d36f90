/*
 * Log field keyed "CurrentStep" that holds the given string; empty input becomes "errorC".
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class ContentField extends LogField {

    public ContentField(String content) {
        if (TextUtils.isEmpty(content)) content = "errorC";
        // A 4097-character string is stored as "errorC", so size() returns 11 + 6 = 17.
        v = content.length() > 4096 ? "errorC" : content;
    }


    @Override
    public void setKey() {
        k = "CurrentStep";
    }


    @Override
    public int size() {
        int total = 0;
        if (!TextUtils.isEmpty(k))
            total += k.length();
        if (!TextUtils.isEmpty((String) v))
            total += ((String) v).length();

        return total;
    }
}
