/*
 * Rates a password as LEVEL_LOW, LEVEL_MEDIUM or LEVEL_HIGH from its length and from how many
 * character classes it contains: ASCII digits, ASCII letters, and everything else. The class count
 * comes from setting one bit for each class found and counting the set bits.
 */
package tv.douyu.misc.util;

public class PasswordChecker {
    public static final String LEVEL_LOW = "10";
    public static final String LEVEL_MEDIUM = "20";
    public static final String LEVEL_HIGH = "30";

    private static final int CLASS_DIGIT = 1;
    private static final int CLASS_LETTER = 2;
    private static final int CLASS_SYMBOL = 3;

    /**
     * Bits 0, 4 and 8 never overlap, so the set-bit count equals the number of classes present, 0
     * to 3.
     */
    private static final int FLAG_DIGIT = 1;
    private static final int FLAG_LETTER = 1 << 4;
    private static final int FLAG_SYMBOL = 1 << 8;

    /**
     * Under 6 or over 25 characters is low. 6 to 8 is medium only with all three classes; 9 to 15
     * is medium with two or more; 16 to 25 is high with three, medium with two. Example:
     * "abc12345" (8 chars, two classes) is low, while "abc123!@" is medium. A null password throws
     * at length().
     */
    public static String getPasswordStrength(String password) {
        int length = password.length();
        int classCount = countCharTypes(password);

        String strenth = LEVEL_LOW;
        if (length < 6) {
            strenth = LEVEL_LOW;
        } else if (length >= 6 && length <= 8) {
            if (classCount == 3) {
                strenth = LEVEL_MEDIUM;
            } else {
                strenth = LEVEL_LOW;
            }
        } else if (length >= 9 && length <= 10) {
            if (classCount == 1) {
                strenth = LEVEL_LOW;
            } else {
                strenth = LEVEL_MEDIUM;
            }
        } else if (length >= 11 && length <= 15) {
            if (classCount == 1) {
                strenth = LEVEL_LOW;
            } else {
                strenth = LEVEL_MEDIUM;
            }
        } else if (length >= 16 && length <= 25) {
            if (classCount == 1) {
                strenth = LEVEL_LOW;
            } else if (classCount == 2) {
                strenth = LEVEL_MEDIUM;
            } else {
                strenth = LEVEL_HIGH;
            }
        } else {
            strenth = LEVEL_LOW;
        }
        return strenth;
    }

    private static int countCharTypes(String s) {
        int charTypeFlags = buildCharTypeFlags(s);
        return countSetBits(charTypeFlags);
    }

    private static int buildCharTypeFlags(String s) {
        int flags = 0;
        if (hasDigit(s)) {
            flags |= FLAG_DIGIT;
        }
        if (hasLetter(s)) {
            flags |= FLAG_LETTER;
        }
        if (hasSymbol(s)) {
            flags |= FLAG_SYMBOL;
        }
        return flags;
    }

    /**
     * Example: 273 (bits 0, 4, 8) becomes 272, then 256, then 0 after three passes, so 3 is
     * returned.
     */
    private static int countSetBits(int v) {
        int count = 0;
        while (v != 0) {
            v &= v - 1;  // clears the least significant bit set
            count++;
        }
        return count;
    }

    /**
     * Only ASCII digits and letters are recognised; spaces, accented or CJK letters and every
     * other char count as symbols.
     */
    private static int classifyChar(char c) {
        int charClass;
        if (c >= '0' && c <= '9') {
            charClass = CLASS_DIGIT;
        } else if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            charClass = CLASS_LETTER;
        } else {
            charClass = CLASS_SYMBOL;
        }
        return charClass;
    }

    private static boolean containsCharClass(String s, int charClass) {
        boolean result = false;
        // Null or empty input yields false for every class.
        if (s != null && s.length() > 0) {
            char[] cs = s.toCharArray();
            for (char c : cs) {
                if (classifyChar(c) == charClass) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private static boolean hasDigit(String s) {
        return containsCharClass(s, CLASS_DIGIT);
    }

    private static boolean hasLetter(String s) {
        return containsCharClass(s, CLASS_LETTER);
    }

    private static boolean hasSymbol(String s) {
        return containsCharClass(s, CLASS_SYMBOL);
    }
}
