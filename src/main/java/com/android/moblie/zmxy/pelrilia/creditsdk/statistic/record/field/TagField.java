/*
 * Log field keyed "Tag" whose value falls back to "Sdk" for empty input or any tag longer than 20
 * characters; a 21-character tag therefore gives size() 3 + 3 = 6.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class TagField extends LogField {


    public TagField(String tagV) {
        if (TextUtils.isEmpty(tagV)) tagV = "Sdk";
        v = tagV.length() > 20 ? "Sdk" : tagV;
    }


    @Override
    public void setKey() {
        k = "Tag";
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
