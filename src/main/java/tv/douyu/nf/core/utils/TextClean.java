/*
 * Turns HTML-formatted text into plain text, trimming it first and returning an empty string for
 * null or empty input.
 */
package tv.douyu.nf.core.utils;

import android.text.Html;
import android.text.TextUtils;

public class TextClean {

    /**
     * 去除text里的html
     *
     * @param text
     * @return
     */
    public static String stripHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return String.valueOf(Html.fromHtml(text.trim()));
    }
}
