/*
 * Log field keyed "Time" that holds the construction instant as yyyy-MM-dd HH:mm:ss.SSS in the
 * default time zone. With a four-digit year the value has 23 characters, so size() returns 4 + 23
 * = 27.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeField extends LogField {


    public TimeField() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        v = sdf.format(new Date());
    }

    @Override
    public void setKey() {
        k = "Time";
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
