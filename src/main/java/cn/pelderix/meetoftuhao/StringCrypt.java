package cn.pelderix.meetoftuhao;

/**
 * The code's hidden strings pass through here; each method hands its argument back unchanged.
 */
public final class StringCrypt {

    private StringCrypt() {
    }

    public static String decrypt(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
