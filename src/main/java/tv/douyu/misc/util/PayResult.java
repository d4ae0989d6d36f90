/*
 * Splits an Alipay result string at semicolons and keeps the braced values of resultStatus, result
 * and memo. The getters return null for a part that was absent, and toString rebuilds the same
 * layout.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

/**
 * The answer of the Alipay SDK, "resultStatus={9000};memo={...};result={...}", split into its
 * parts.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // This is checked before result because resultStatus also starts with "result" and
            // would otherwise be stored as an empty result.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    /** The text between "key={" and the last "}". */
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // Example: memo={ok} gives ok, memo={} gives an empty string, and a part without key={ or
        // a closing brace after it also gives an empty string.
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
