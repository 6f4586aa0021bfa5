/*
 * Builds a channel access key string. It computes an HMAC-SHA1 over a little-endian binary record
 * of appId, timestamp, random value, channel name, uid and expiry, keyed with the app certificate,
 * and follows the digest with fixed-width text copies of the same fields.
 */
package cn.pelderix.meetoftuhao.module.agoracall.signing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 声网频道动态密钥(媒体频道): HMAC-SHA1(证书, 内容) + appId + 时间 + 随机数 + 过期时间
 */
public class Signer {

    public static String buildSignature(String appId, String appCertificate, String channelName, int unixTs,
                                        int randomInt, long uid, int expiredTs) throws Exception {
        // Left-pads to 10 digits by prefixing zeros, then cutting off as many characters as the
        // value has; for example, 1234 gives 0000001234.
        String unixTsStr = ("0000000000" + unixTs).substring(String.valueOf(unixTs).length());
        // The same padding in hex to 8 characters, so 255 gives 000000ff.
        String randomIntStr = ("00000000" + Integer.toHexString(randomInt)).substring(Integer.toHexString(randomInt).length());
        // Masking reads the uid as an unsigned 32-bit value, so -1 becomes 4294967295.
        String uidStr = ("0000000000" + (uid & 0xFFFFFFFFL)).substring(String.valueOf(uid & 0xFFFFFFFFL).length());
        String expiredTsStr = ("0000000000" + expiredTs).substring(String.valueOf(expiredTs).length());
        // The 256-byte buffer must hold both strings plus four 4-byte ints, so the appId and
        // channel name bytes together must stay within 240 bytes or put throws
        // BufferOverflowException.
        ByteBuffer content = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        content.put(appId.getBytes()).putInt(unixTs).putInt(randomInt).put(channelName.getBytes()).putInt((int) uid).putInt(expiredTs);
        byte[] raw = new byte[content.position()];
        content.flip();
        content.get(raw);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(appCertificate.getBytes(), "HmacSHA1"));
        byte[] sign = mac.doFinal(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : sign) {
            hex.append(String.format("%02x", b));
        }
        // The result is 004, then the 40 hex characters of the 20-byte HMAC, then appId, then the
        // 10, 8, 10 and 10 character fields.
        return "004" + hex + appId + unixTsStr + randomIntStr + uidStr + expiredTsStr;
    }
}
