/*
 * Log field keyed "Date" whose value is the construction day, formatted as yyyy-MM-dd in the
 * default time zone.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateField extends LogField {


    public DateField() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        v = sdf.format(date);
    }

    @Override
    public void setKey() {
        k = "Date";
    }


    /**
     * With a four-digit year the value has ten characters, giving 4 + 10 = 14.
     */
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
