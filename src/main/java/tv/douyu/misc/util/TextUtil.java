package tv.douyu.misc.util;

import android.text.Html;
import android.text.TextUtils;

/**
 * Text cleaning for values that come from the server.
 */
public class TextUtil {

    /**
     * Turns HTML text (entities such as &amp;amp; and tags) into plain text; null gives "".
     */
    public static String toPlainText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.indexOf('&') < 0 && text.indexOf('<') < 0) {
            return text;
        }
        return Html.fromHtml(text).toString();
    }

    /**
     * Same as toPlainText, with surrounding blanks removed.
     */
    public static String sanitize(String text) {
        return toPlainText(text).trim();
    }

    /**
     * Room titles: plain text, line breaks turned into spaces.
     */
    public static String formatText(String text) {
        return toPlainText(text).replace("\r", "").replace('\n', ' ');
    }

    /**
     * null gives "".
     */
    public static String toSafeString(String text) {
        return text == null ? "" : text;
    }
}
