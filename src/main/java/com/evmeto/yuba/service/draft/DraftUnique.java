/*
 * Lazily created singleton that builds draft identify strings from the logged-in user's uid
 * followed by caller flags.
 */
package com.evmeto.yuba.service.draft;

import android.content.Context;

import com.evmeto.yuba.bean.LoginUser;

/**
 * 获取草稿的唯一标识
 */
public class DraftUnique {
    private DraftUnique() {
    }

    private static DraftUnique mInstance;

    public static DraftUnique getInstance() {
        // Creates the instance on first call.
        if (mInstance == null) mInstance = new DraftUnique();
        return mInstance;
    }

    /**
     * Flags are appended in order with no separator: for uid 42 with flags "post" and "7" the
     * result is "42post7". Without a logged-in user only the flags are joined, and a null flag
     * appends the text null.
     */
    public String getDefaultUnique(Context context, String... extraFlag) {
        LoginUser loginUser = LoginUser.getLoginUser(context);
        String draftIndentflag = "";
        if (loginUser != null) {
            draftIndentflag += loginUser.uid;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(draftIndentflag);
        for (String str: extraFlag) {
            sb.append(str);
        }
        return sb.toString();
    }
}
