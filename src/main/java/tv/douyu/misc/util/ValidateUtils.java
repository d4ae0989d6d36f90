/*
 * Validates phone numbers, emails, digit strings and emoticon-only danmu text, and wraps
 * java.util.regex for counting, removing and whole-string matching. Each method is static and
 * holds no state, and each regex is compiled anew on every call.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验格式的帮助类
 */
public class ValidateUtils {

    /**
     * Counts non-overlapping matches: regex "ana" in "banana" gives 1, since the second occurrence
     * overlaps the first.
     */
    public static int countMatches(String regex, String input) {
        int sum = 0;
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(input);
        while (m.find()) {
            sum++;
        }
        return sum;
    }

    /**
     * Drops each match and keeps the text between matches, so regex \d on "a1b2c" gives "abc".
     */
    public static String removeMatches(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(input);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, "");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * matches() needs the whole input to fit the pattern, so callers' patterns need no ^ or $
     * anchors.
     */
    public static boolean matchesRegex(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(input);
        return m.matches();
    }

    /**
     * 验证手机号规则
     */
    public static boolean isMobileNumber(String mobile) {
        // Only length 11 and a leading '1' are tested; null or empty input gives false.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11 && mobile.startsWith("1")) {
            return true;
        }
        return false;
    }

    /**
     * 判定邮箱
     */
    public static boolean isEmail(String email) {
        String pattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return matchesRegex(pattern, email);
    }

    /**
     * 数字格式校验
     */
    public static boolean isNumeric(String s) {
        // The * also accepts the empty string, so "" returns true while "12a" returns false.
        return matchesRegex("[0-9]*", s);
    }

    /**
     * 5到11位数字
     */
    public static boolean isDigitStringLength5To11(String account) {
        return matchesRegex("\\d{5,11}", account);
    }

    /**
     * 判断当前字符串能否转换long整型
     */
    public static boolean isParsableLong(String s) {
        try {
            // Null, empty, non-digit or out-of-range text such as 9223372036854775808 throws here,
            // and the method then returns false.
            long l = Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据电话号码判断运营商 -1:号码无效 0:未知 1:移动 2:联通 3:电信
     */
    public static int getCarrierType(String num) {
        int type = 0;
        // Null, or a trimmed length other than 11, gives -1; an 11-character number whose prefix
        // is in no list keeps 0.
        if (num != null && num.trim().length() == 11) {
            // The three prefix lists share no entry, so at most one branch assigns; for example "
            // 13812345678 " trims to 11 characters, prefix "138", result 1.
            String numStart = num.trim().substring(0, 3);
            // 中国移动
            if (numStart.equals("134") || numStart.equals("135") || numStart.equals("136") || numStart.equals("137")
                    || numStart.equals("138") || numStart.equals("139") || numStart.equals("147")
                    || numStart.equals("150") || numStart.equals("151") || numStart.equals("152")
                    || numStart.equals("157") || numStart.equals("158") || numStart.equals("159")
                    || numStart.equals("182") || numStart.equals("183") || numStart.equals("184")
                    || numStart.equals("187") || numStart.equals("188")) {
                type = 1;
            }
            // 中国联通
            if (numStart.equals("130") || numStart.equals("131") || numStart.equals("132") || numStart.equals("155")
                    || numStart.equals("156") || numStart.equals("185") || numStart.equals("186")) {
                type = 2;
            }
            // 中国电信
            if (numStart.equals("133") || numStart.equals("153") || numStart.equals("180") || numStart.equals("181")
                    || numStart.equals("189")) {
                type = 3;
            }
        } else {
            type = -1;
        }
        return type;
    }

    /**
     * A danmu made only of emoticon tags goes out without color.
     */
    public static boolean isPlainDanmu(String text) {
        return isEmoticonTagsOnly(text);
    }

    // 是否验证通过,允许空格容错
    public static boolean isEmoticonTagsOnly(String strFilter) {
        // 去除空格
        strFilter = strFilter.replace(" ", "");
        // Spaces are stripped first, so "[emot:a] [emot:b]" passes; the + needs at least one tag,
        // so an all-space string fails, and null input throws at the replace above.
        Pattern pattern = Pattern.compile("^(\\[emot:\\w+\\])+$");
        Matcher matcher = pattern.matcher(strFilter);
        return matcher.matches();
    }
}
