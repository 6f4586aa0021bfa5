/*
 * Builds the base address for analytics reports from Config.basePrefix, falling back to a fixed
 * StringCrypt value when parsing yields nothing, and appends fixed suffixes to form the agent and
 * legacyAgent endpoints. Static fields initialize in textual order, so agentString is set before
 * sharedInstance is constructed, and both instance fields read it.
 */
package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.config.Config;

public class AgentHolder {

    @Deprecated
    public static final String legacyPrefix = StringCrypt.decrypt("");

    /**
     * Must stay above sharedInstance; if moved below, the instance initializers would read it
     * while still null.
     */
    public static String agentString = loadAgent();

    public static AgentHolder sharedInstance = new AgentHolder();

    @Deprecated
    public String legacyAgent = agentString + StringCrypt.decrypt("");

    public String agent = agentString + StringCrypt.decrypt("");

    public static String loadAgent() {
        String appId = parseAgent(Config.basePrefix);
        if (appId == null) {
            appId = StringCrypt.decrypt("");
        }
        return appId;
    }

    public static String parseAgent(String url) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            // If the opening marker is absent, indexOf gives -1, so startIndex becomes the marker
            // length minus one.
            int startIndex = url.indexOf(StringCrypt.decrypt("")) + StringCrypt.decrypt("").length();
            // If no closing marker follows startIndex, endIndex is -1 and substring throws
            // StringIndexOutOfBoundsException.
            int endIndex = url.indexOf(StringCrypt.decrypt(""), startIndex);
            String userCode = url.substring(startIndex, endIndex);
            // Replaces every occurrence of the extracted segment in the url, not only the one
            // between the markers.
            String encryptedUrl = url.replace(userCode, StringCrypt.decrypt(""));
            String[] segments = encryptedUrl.split(StringCrypt.decrypt(""));
            // The split must yield at least two segments, or this throws
            // ArrayIndexOutOfBoundsException; any segments after the second are dropped.
            result = segments[0] + StringCrypt.decrypt("") + segments[1];
        }
        return result;
    }
}
