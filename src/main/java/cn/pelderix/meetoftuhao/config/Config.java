/*
 * Builds the app's configuration strings once, when the class is first used. Java runs the static
 * fields in the order they are written: constants, app version, channel, tag list, the base prefix
 * chosen by resolveBase, and then the single shared Config instance. That instance's constructor
 * fills about 180 segment fields, most of them by putting basePrefix in front of a decrypted
 * suffix. Because of this order, basePrefix must already be set before instance is created. The
 * nested Defaults class holds a second set of values and runs resolveBase again on its own.
 */
package cn.pelderix.meetoftuhao.config;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import com.umeng.analytics.AnalyticsConfig;

/**
 * Two kinds of data live here: static values that are computed once per class load, and instance
 * fields that are built from basePrefix as it stands when that instance is constructed. Callers
 * are expected to read the segments through the static instance rather than construct their own,
 * because each new Config repeats every decrypt and concatenation.
 */
public class Config {

    /**
     * Each constant is final and is decrypted eagerly during class initialization, whether or not
     * it is ever read. If any decrypt call throws here, the class fails to initialize, and every
     * later access to Config fails with NoClassDefFoundError instead of retrying.
     */
    public static final String constant01 = StringCrypt.decrypt("");
    public static final String constant02 = StringCrypt.decrypt("");
    public static final String constant03 = StringCrypt.decrypt("");
    public static final String constant04 = StringCrypt.decrypt("");
    public static final String constant05 = StringCrypt.decrypt("");
    public static final String constant06 = StringCrypt.decrypt("");
    public static final String constant07 = StringCrypt.decrypt("");
    public static final String constant08 = StringCrypt.decrypt("");
    public static final String constant09 = StringCrypt.decrypt("");
    public static final String constant10 = StringCrypt.decrypt("");
    public static final String constant11 = StringCrypt.decrypt("");
    public static final String constant12 = StringCrypt.decrypt("");
    public static final String constant13 = StringCrypt.decrypt("");
    public static final String constant14 = StringCrypt.decrypt("");
    public static final String constant15 = StringCrypt.decrypt("");
    public static final String constant16 = StringCrypt.decrypt("");
    public static final String constant17 = StringCrypt.decrypt("");
    public static final String constant18 = StringCrypt.decrypt("");
    public static final String constant19 = StringCrypt.decrypt("");
    public static final String constant20 = StringCrypt.decrypt("");
    public static final String constant21 = StringCrypt.decrypt("");
    public static final String constant22 = StringCrypt.decrypt("");
    public static final String constant23 = StringCrypt.decrypt("");
    public static final String constant24 = StringCrypt.decrypt("");
    public static final String constant25 = StringCrypt.decrypt("");
    public static final String constant26 = StringCrypt.decrypt("");
    public static final String constant27 = StringCrypt.decrypt("");
    public static final String constant28 = StringCrypt.decrypt("");
    public static final String constant29 = StringCrypt.decrypt("");
    public static final String constant30 = StringCrypt.decrypt("");
    public static final String constant31 = StringCrypt.decrypt("");
    public static final String constant32 = StringCrypt.decrypt("");
    public static final String constant33 = StringCrypt.decrypt("");
    public static final String constant34 = StringCrypt.decrypt("");

    /**
     * Read once from the application singleton during class initialization, so a version change
     * while the process runs is not reflected. String.valueOf turns a numeric code such as 42 into
     * "42"; any object it is given becomes its toString or the text "null".
     */
    public static final String appVersion = String.valueOf(MyApplication.getInstance2().getVersionCode());
    /**
     * The distribution channel as reported by the Umeng analytics SDK for the application context.
     * It needs MyApplication.getInstance2() to be usable at the moment Config is first touched, so
     * Config must not be loaded before the application object is set up.
     */
    public static final String channel = AnalyticsConfig.getChannel(MyApplication.getInstance2());

    /**
     * Holds fifteen decrypted entries. The final modifier only fixes the array reference: any
     * caller can still overwrite an element, and that change is seen by every other reader of
     * tagList.
     */
    public static final String[] tagList = {
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt("")};

    /**
     * Chosen once by resolveBase during class initialization and kept public and non-final. If it
     * is reassigned later, the segment fields of the existing instance still hold the old prefix,
     * because they were concatenated when that instance was constructed. Only a Config created
     * afterwards would pick up the new value.
     */
    public static String basePrefix = resolveBase();

    /**
     * Must stay below basePrefix. Static initializers run in source order, so if this line moved
     * above basePrefix, every prefixed segment would be built while basePrefix is still null. Java
     * string concatenation would then start each of those segments with the literal text "null".
     */
    public static Config instance = new Config();

    /**
     * Each prefixed segment is basePrefix followed directly by its decrypted suffix, with nothing
     * inserted between them. With a prefix P and a suffix S the field is exactly P+S, so any
     * separator such as a slash has to already be at the end of P or at the start of S.
     */
    public String segment01 = basePrefix + StringCrypt.decrypt("");
    public String segment02 = basePrefix + StringCrypt.decrypt("");
    public String segment03 = basePrefix + StringCrypt.decrypt("");
    public String segment04 = basePrefix + StringCrypt.decrypt("");
    public String segment05 = basePrefix + StringCrypt.decrypt("");
    public String segment06 = basePrefix + StringCrypt.decrypt("");
    public String segment07 = basePrefix + StringCrypt.decrypt("");
    public String segment08 = basePrefix + StringCrypt.decrypt("");
    public String segment09 = basePrefix + StringCrypt.decrypt("");
    public String segment10 = basePrefix + StringCrypt.decrypt("");
    public String segment11 = basePrefix + StringCrypt.decrypt("");
    public String segment12 = basePrefix + StringCrypt.decrypt("");
    public String segment13 = basePrefix + StringCrypt.decrypt("");
    public String segment14 = basePrefix + StringCrypt.decrypt("");
    public String segment15 = basePrefix + StringCrypt.decrypt("");
    public String segment16 = basePrefix + StringCrypt.decrypt("");
    public String segment17 = basePrefix + StringCrypt.decrypt("");
    public String segment18 = basePrefix + StringCrypt.decrypt("");
    public String segment19 = basePrefix + StringCrypt.decrypt("");
    public String segment20 = basePrefix + StringCrypt.decrypt("");
    public String segment21 = basePrefix + StringCrypt.decrypt("");
    public String segment22 = basePrefix + StringCrypt.decrypt("");
    public String segment23 = basePrefix + StringCrypt.decrypt("");
    public String segment24 = basePrefix + StringCrypt.decrypt("");
    public String segment25 = basePrefix + StringCrypt.decrypt("");
    public String segment26 = basePrefix + StringCrypt.decrypt("");
    public String segment27 = basePrefix + StringCrypt.decrypt("");
    public String segment28 = basePrefix + StringCrypt.decrypt("");
    public String segment29 = basePrefix + StringCrypt.decrypt("");
    public String segment30 = basePrefix + StringCrypt.decrypt("");
    public String segment31 = basePrefix + StringCrypt.decrypt("");
    public String segment32 = basePrefix + StringCrypt.decrypt("");
    public String segment33 = basePrefix + StringCrypt.decrypt("");
    public String segment34 = basePrefix + StringCrypt.decrypt("");
    public String segment35 = basePrefix + StringCrypt.decrypt("");
    public String segment36 = basePrefix + StringCrypt.decrypt("");
    public String segment37 = basePrefix + StringCrypt.decrypt("");
    public String segment38 = basePrefix + StringCrypt.decrypt("");
    public String segment39 = basePrefix + StringCrypt.decrypt("");
    public String segment40 = basePrefix + StringCrypt.decrypt("");
    public String segment41 = basePrefix + StringCrypt.decrypt("");
    public String segment42 = basePrefix + StringCrypt.decrypt("");
    public String segment43 = basePrefix + StringCrypt.decrypt("");
    public String segment44 = basePrefix + StringCrypt.decrypt("");
    public String segment45 = basePrefix + StringCrypt.decrypt("");
    public String segment46 = basePrefix + StringCrypt.decrypt("");
    public String segment47 = basePrefix + StringCrypt.decrypt("");
    public String segment48 = basePrefix + StringCrypt.decrypt("");
    public String segment49 = basePrefix + StringCrypt.decrypt("");
    public String segment50 = basePrefix + StringCrypt.decrypt("");
    public String segment51 = basePrefix + StringCrypt.decrypt("");
    /**
     * Instance fields are assigned in source order during construction, but no segment reads
     * another segment. Their relative order therefore only matters for readability, while
     * basePrefix must already be set before construction starts.
     */
    public String segment52 = basePrefix + StringCrypt.decrypt("");
    public String segment53 = basePrefix + StringCrypt.decrypt("");
    public String segment54 = basePrefix + StringCrypt.decrypt("");
    public String segment55 = basePrefix + StringCrypt.decrypt("");
    public String segment56 = basePrefix + StringCrypt.decrypt("");
    public String segment57 = basePrefix + StringCrypt.decrypt("");
    public String segment58 = basePrefix + StringCrypt.decrypt("");
    public String segment59 = basePrefix + StringCrypt.decrypt("");
    public String segment60 = basePrefix + StringCrypt.decrypt("");
    public String segment61 = basePrefix + StringCrypt.decrypt("");
    public String segment62 = basePrefix + StringCrypt.decrypt("");
    public String segment63 = basePrefix + StringCrypt.decrypt("");
    public String segment64 = basePrefix + StringCrypt.decrypt("");
    public String segment65 = basePrefix + StringCrypt.decrypt("");
    public String segment66 = basePrefix + StringCrypt.decrypt("");
    public String segment67 = basePrefix + StringCrypt.decrypt("");
    public String segment68 = basePrefix + StringCrypt.decrypt("");
    public String segment69 = basePrefix + StringCrypt.decrypt("");
    public String segment70 = basePrefix + StringCrypt.decrypt("");
    public String segment71 = basePrefix + StringCrypt.decrypt("");
    public String segment72 = basePrefix + StringCrypt.decrypt("");
    public String segment73 = basePrefix + StringCrypt.decrypt("");
    public String segment74 = basePrefix + StringCrypt.decrypt("");
    public String segment75 = basePrefix + StringCrypt.decrypt("");
    public String segment76 = basePrefix + StringCrypt.decrypt("");
    public String segment77 = basePrefix + StringCrypt.decrypt("");
    public String segment78 = basePrefix + StringCrypt.decrypt("");
    public String segment79 = basePrefix + StringCrypt.decrypt("");
    public String segment80 = basePrefix + StringCrypt.decrypt("");
    public String segment81 = basePrefix + StringCrypt.decrypt("");
    public String segment82 = basePrefix + StringCrypt.decrypt("");
    public String segment83 = basePrefix + StringCrypt.decrypt("");
    public String segment84 = basePrefix + StringCrypt.decrypt("");
    public String segment85 = basePrefix + StringCrypt.decrypt("");
    public String segment86 = basePrefix + StringCrypt.decrypt("");
    public String segment87 = basePrefix + StringCrypt.decrypt("");
    public String segment88 = basePrefix + StringCrypt.decrypt("");
    public String segment89 = basePrefix + StringCrypt.decrypt("");
    public String segment90 = basePrefix + StringCrypt.decrypt("");
    public String segment91 = basePrefix + StringCrypt.decrypt("");
    public String segment92 = basePrefix + StringCrypt.decrypt("");
    public String segment93 = basePrefix + StringCrypt.decrypt("");
    public String segment94 = basePrefix + StringCrypt.decrypt("");
    public String segment95 = basePrefix + StringCrypt.decrypt("");
    public String segment96 = basePrefix + StringCrypt.decrypt("");
    public String segment97 = basePrefix + StringCrypt.decrypt("");
    public String segment98 = basePrefix + StringCrypt.decrypt("");
    public String segment99 = basePrefix + StringCrypt.decrypt("");
    /**
     * Segments 168 through 171 are the only ones in the list that are not given basePrefix. They
     * hold the decrypted value alone, so changing basePrefix, or the outcome of resolveBase, never
     * alters these four.
     */
    public String segment100 = basePrefix + StringCrypt.decrypt("");
    public String segment101 = basePrefix + StringCrypt.decrypt("");
    public String segment102 = basePrefix + StringCrypt.decrypt("");
    public String segment103 = basePrefix + StringCrypt.decrypt("");
    /**
     * The prefixed pattern resumes here and runs to the last segment. A new segment added at the
     * end should follow this form unless, like the four above, it is meant to be independent of
     * basePrefix.
     */
    public String segment104 = basePrefix + StringCrypt.decrypt("");
    public String segment105 = basePrefix + StringCrypt.decrypt("");
    public String segment106 = basePrefix + StringCrypt.decrypt("");
    public String segment107 = basePrefix + StringCrypt.decrypt("");
    public String segment108 = basePrefix + StringCrypt.decrypt("");
    public String segment109 = basePrefix + StringCrypt.decrypt("");
    public String segment110 = basePrefix + StringCrypt.decrypt("");
    public String segment111 = basePrefix + StringCrypt.decrypt("");
    public String segment112 = basePrefix + StringCrypt.decrypt("");
    public String segment113 = basePrefix + StringCrypt.decrypt("");
    public String segment114 = basePrefix + StringCrypt.decrypt("");
    public String segment115 = basePrefix + StringCrypt.decrypt("");
    public String segment116 = basePrefix + StringCrypt.decrypt("");
    public String segment117 = basePrefix + StringCrypt.decrypt("");
    public String segment118 = basePrefix + StringCrypt.decrypt("");
    public String segment119 = basePrefix + StringCrypt.decrypt("");
    public String segment120 = basePrefix + StringCrypt.decrypt("");
    public String segment121 = basePrefix + StringCrypt.decrypt("");
    public String segment122 = basePrefix + StringCrypt.decrypt("");
    public String segment123 = basePrefix + StringCrypt.decrypt("");
    public String segment124 = basePrefix + StringCrypt.decrypt("");
    public String segment125 = basePrefix + StringCrypt.decrypt("");
    public String segment126 = basePrefix + StringCrypt.decrypt("");
    public String segment127 = basePrefix + StringCrypt.decrypt("");
    public String segment128 = basePrefix + StringCrypt.decrypt("");
    public String segment129 = basePrefix + StringCrypt.decrypt("");
    public String segment130 = basePrefix + StringCrypt.decrypt("");
    public String segment131 = basePrefix + StringCrypt.decrypt("");
    public String segment132 = basePrefix + StringCrypt.decrypt("");
    public String segment133 = basePrefix + StringCrypt.decrypt("");
    public String segment134 = basePrefix + StringCrypt.decrypt("");
    public String segment135 = basePrefix + StringCrypt.decrypt("");
    public String segment136 = basePrefix + StringCrypt.decrypt("");
    public String segment137 = basePrefix + StringCrypt.decrypt("");
    public String segment138 = basePrefix + StringCrypt.decrypt("");
    public String segment139 = basePrefix + StringCrypt.decrypt("");
    public String segment140 = basePrefix + StringCrypt.decrypt("");
    public String segment141 = basePrefix + StringCrypt.decrypt("");
    public String segment142 = basePrefix + StringCrypt.decrypt("");
    public String segment143 = basePrefix + StringCrypt.decrypt("");
    public String segment144 = basePrefix + StringCrypt.decrypt("");
    public String segment145 = basePrefix + StringCrypt.decrypt("");
    public String segment146 = basePrefix + StringCrypt.decrypt("");
    public String segment147 = basePrefix + StringCrypt.decrypt("");
    public String segment148 = basePrefix + StringCrypt.decrypt("");
    public String segment149 = basePrefix + StringCrypt.decrypt("");
    public String segment150 = basePrefix + StringCrypt.decrypt("");
    public String segment151 = basePrefix + StringCrypt.decrypt("");
    public String segment152 = basePrefix + StringCrypt.decrypt("");
    public String segment153 = basePrefix + StringCrypt.decrypt("");
    public String segment154 = basePrefix + StringCrypt.decrypt("");
    public String segment155 = basePrefix + StringCrypt.decrypt("");
    public String segment156 = basePrefix + StringCrypt.decrypt("");
    public String segment157 = basePrefix + StringCrypt.decrypt("");
    public String segment158 = basePrefix + StringCrypt.decrypt("");
    public String segment159 = basePrefix + StringCrypt.decrypt("");
    public String segment160 = basePrefix + StringCrypt.decrypt("");
    public String segment161 = basePrefix + StringCrypt.decrypt("");
    public String segment162 = basePrefix + StringCrypt.decrypt("");
    public String segment163 = basePrefix + StringCrypt.decrypt("");
    public String segment164 = basePrefix + StringCrypt.decrypt("");
    public String segment165 = basePrefix + StringCrypt.decrypt("");
    public String segment166 = basePrefix + StringCrypt.decrypt("");
    public String segment167 = basePrefix + StringCrypt.decrypt("");
    public String segment168 = StringCrypt.decrypt("");
    public String segment169 = StringCrypt.decrypt("");
    public String segment170 = StringCrypt.decrypt("");
    public String segment171 = StringCrypt.decrypt("");
    public String segment172 = basePrefix + StringCrypt.decrypt("");
    public String segment173 = basePrefix + StringCrypt.decrypt("");
    public String segment174 = basePrefix + StringCrypt.decrypt("");
    public String segment175 = basePrefix + StringCrypt.decrypt("");
    public String segment176 = basePrefix + StringCrypt.decrypt("");
    public String segment177 = basePrefix + StringCrypt.decrypt("");
    public String segment178 = basePrefix + StringCrypt.decrypt("");
    public String segment179 = basePrefix + StringCrypt.decrypt("");
    public String segment180 = basePrefix + StringCrypt.decrypt("");
    public String segment181 = basePrefix + StringCrypt.decrypt("");
    public String segment182 = basePrefix + StringCrypt.decrypt("");
    public String segment183 = basePrefix + StringCrypt.decrypt("");
    /**
     * Last of 184 segment fields; code that refers to segments by number relies on these names
     * staying stable.
     */
    public String segment184 = basePrefix + StringCrypt.decrypt("");

    // Groups are checked in order; the first group with a match decides the result,
    // otherwise the last value is returned.
    public static String resolveBase() {
        // First of ten groups. Each test decrypts two strings and asks whether the second occurs
        // inside the first. Within a group, || stops at the first true test, and the group's
        // return then ends the method. For example, if this group is false and the second test of
        // the next group is true, that group's value is returned and its third test is never
        // evaluated. Every call decrypts again from the start, so the method pays for up to 67
        // tests plus one return value each time.
        if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
            // Returned as soon as any of the fifteen tests in the first group succeeds, so every
            // later group is skipped.
            return StringCrypt.decrypt("");
        }
        // Reached only when all fifteen tests of the first group are false. Its three tests work
        // the same way.
        if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
            return StringCrypt.decrypt("");
        }
        // Third group, with five tests, reached only when both earlier groups found no match.
        if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
            return StringCrypt.decrypt("");
        }
        // Fourth group, with four tests. The order of the groups sets priority: if tests in two
        // groups would both match, the earlier group wins.
        if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
            return StringCrypt.decrypt("");
        }
        // Fifth group, with four tests, evaluated only after the first four groups have all
        // failed.
        if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
            return StringCrypt.decrypt("");
        }
        // Sixth group, with five tests. Moving it earlier would change which value wins whenever
        // its tests and those of a later group both match.
        if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
            return StringCrypt.decrypt("");
        }
        // Seventh group, with three tests.
        if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
            return StringCrypt.decrypt("");
        }
        // Eighth group, with four tests.
        if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
            return StringCrypt.decrypt("");
        }
        // Ninth group, with fifteen tests, the same number as the first group. It is only
        // evaluated after the eight groups above have all failed.
        if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
            return StringCrypt.decrypt("");
        }
        // Last group, with nine tests. If none of them matches, control falls through to the
        // default below.
        if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))
                || StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
            return StringCrypt.decrypt("");
        }
        // Default value when none of the 67 tests in the ten groups succeeds. It is also what
        // basePrefix and Defaults.baseKey receive in that case.
        return StringCrypt.decrypt("");
    }

    /**
     * Holds a separate set of values that are computed when Defaults is first initialized, not
     * when Config is. Its first line invokes a static method of Config, which initializes Config
     * if it has not been already. That means touching Defaults first also runs everything above,
     * including the analytics channel lookup and the construction of the shared instance.
     */
    public static class Defaults {
        /**
         * Computed by a fresh call to resolveBase instead of being copied from basePrefix.
         * Reassigning Config.basePrefix therefore has no effect on this field, and the reverse is
         * also true.
         */
        public static String baseKey = Config.resolveBase();
        /**
         * These values are plain decrypted strings with no prefix added. They are public and
         * non-final, so any code can replace them at runtime for all readers.
         */
        public static String secondaryHostUrl = StringCrypt.decrypt("");
        /**
         * Decrypted once when Defaults is first initialized, like the other fields of this class.
         */
        public static String domainQueryUrl = StringCrypt.decrypt("");
        /**
         * Kept as a separate field next to domainQueryUrl so the two can be read, or replaced,
         * independently.
         */
        public static String backupDomainQueryUrl = StringCrypt.decrypt("");
        /**
         * Last of the Defaults values. As with the others, a decrypt failure here aborts Defaults'
         * initialization, and later accesses to Defaults then fail.
         */
        public static String fallbackHostUrl = StringCrypt.decrypt("");
    }
}
