package cn.pelderix.meetoftuhao;

/**
 * The hidden strings of the request classes pass through here; the argument is handed back unchanged.
 */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decrypt(String value) {
        return value;
    }
}
