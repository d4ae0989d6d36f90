/*
 * Log field keyed "User". An empty or null user leaves v null, and size() then counts only the
 * key, 4 characters; otherwise it adds the user's length.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class UserField extends LogField {
    public UserField(String user) {
        if(!TextUtils.isEmpty(user))
        v = user;
    }

    @Override
    public void setKey() {
        k = "User";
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
