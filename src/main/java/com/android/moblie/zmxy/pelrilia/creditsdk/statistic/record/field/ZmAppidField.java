/*
 * Log field keyed "Appid". Empty input leaves v null, so size() returns the key length 5, and an
 * 8-character id gives 13.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class ZmAppidField extends LogField {
    public ZmAppidField(String appid) {
        if(!TextUtils.isEmpty(appid))
            v = appid;
    }

    @Override
    public void setKey() {
        k = "Appid";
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
