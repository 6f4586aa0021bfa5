/*
 * Hashes text to an MD5 hex string in lowercase or uppercase. Any failure, including null text,
 * returns the input unchanged.
 */
package frame.cache;

import java.security.MessageDigest;

public class HashUtil {
    public static String hash(String text) {
        return hash(text, false);
    }

    // MD5 of the UTF-8 bytes as hex digits
    public static String hash(String text, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives a value from 0 to 255, so each of the 16 digest bytes becomes two
                // digits, 32 in all.
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }
}
