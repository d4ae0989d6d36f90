/*
 * Builds a random identifier by MD5-hashing the current time in milliseconds, as a decimal string,
 * followed by a random long. It keeps both the 32-character lowercase hex digest and the time
 * string. The secure flag picks a draw from SecureRandom or one from a shared Random seeded once
 * from SecureRandom. toString formats the digest in uppercase groups of 8-4-4-4-12.
 */
package tv.douyu.misc.util;

import com.orhanobut.logger.MasterLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 生成GUID
 * hexDigest是32位长度的十六进制字符串（不含破折号），toString()返回带破折号的格式
 */
public class RandomGUID {

    private static SecureRandom secureRandom;
    private static Random random;

    /**
     * Bytes below 0x10 give only one hex digit, so a '0' is added in front: 0x0a becomes "0a",
     * which keeps two characters per byte.
     */
    private static final int BYTE_HEX_THRESHOLD = 0x10;
    /**
     * Turns a signed byte into a value from 0 to 255, so byte -1 becomes 255 and prints as "ff".
     */
    private static final int BYTE_MASK = 0xFF;

    public String timestamp;

    public String hexDigest;

    static {
        secureRandom = new SecureRandom();
        long secureShittyRandom = secureRandom.nextLong();
        // Seeded once when the class loads, so all non-secure GUIDs come from one sequence.
        random = new Random(secureShittyRandom);
    }

    public RandomGUID() {
        this.timestamp = "";
        this.hexDigest = "";
        generate(false);
    }

    public RandomGUID(boolean secure) {
        this.timestamp = "";
        this.hexDigest = "";
        generate(secure);
    }

    private void generate(boolean secure) {
        StringBuffer stringBuffer = new StringBuffer(0x80);

        try {
            MessageDigest messageDigest;

            try {
                messageDigest = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException e) {
                MasterLog.g("RandomGUID", "Error: " + e);
                messageDigest = null;
            }

            long timeMillis = System.currentTimeMillis();
            long rand = 0;

            if (secure) {
                rand = secureRandom.nextLong();
            } else {
                rand = random.nextLong();
            }

            timestamp = stringBuffer.append(Long.toString(timeMillis)).toString();
            messageDigest.update(timestamp.getBytes());
            messageDigest.update(Long.toString(rand).getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuffer sb = new StringBuffer(0x20);
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & BYTE_MASK;
                if (b < BYTE_HEX_THRESHOLD) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(b));
            }
            hexDigest = sb.toString();
        }
        catch (Exception e) {
            MasterLog.g("RandomGUID", "Error: " + e);
        }
    }

    @Override
    public String toString() {
        // For the 32-character digest, the cuts at 8, 12, 16 and 20 give groups of 8, 4, 4, 4 and
        // 12, which is 36 characters with the four dashes.
        String s = hexDigest.toUpperCase();
        return new StringBuffer(64)
           .append(s.substring(0, 8)).append("-")
           .append(s.substring(8, 12)).append("-")
           .append(s.substring(12, 16)).append("-")
           .append(s.substring(16, 20)).append("-")
           .append(s.substring(20))
           .toString();
    }

}
