/*
 * Log field keyed "LastStep" that holds the given string. Empty input or more than 4096 characters
 * is stored as "errorC", and for "abc" size() returns 8 + 3 = 11.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class LastContentField extends LogField {
    public LastContentField(String lastContent) {
        if (TextUtils.isEmpty(lastContent)) lastContent = "errorC";
        v = lastContent.length() > 4096 ? "errorC" : lastContent;
    }

    @Override
    public void setKey() {
        k = "LastStep";
    }


    @Override
    public int size() {
        int total = 0;
        if(!TextUtils.isEmpty(k))
            total += k.length();
        if (!TextUtils.isEmpty((String) v))
            total += ((String) v).length();

        return total;
    }
}
