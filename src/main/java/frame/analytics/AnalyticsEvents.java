/*
 * Turns calls from the rest of the app into named analytics events and hands each one to
 * AnalyticsManager.onEvent, which stores it in the cached LocalMicrospot and may then start the
 * background service. Most methods take no arguments and send a fixed name obtained from
 * StringCrypt.decrypt. The rest build a name by appending caller data to a prefix: free text, a
 * URL passed through a regex replace, or an int count. No method keeps state between calls, so
 * callers may invoke any of them in any order and from any thread.
 */
package frame.analytics;

import cn.pelderix.meetoftuhao.StringCrypt;

public class AnalyticsEvents {

    private final static String eventTag = StringCrypt.decrypt("");

    /**
     * Each no-argument tracker works the same way. StringCrypt.decrypt runs on every call rather
     * than once, and the result goes straight to the synchronized AnalyticsManager.onEvent. A call
     * therefore waits while another thread is recording an event, and it may end with
     * MyBackService being started.
     */
    public static void trackEvent01() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent02() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent03() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent04() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent05() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent06() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent07() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent08() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent09() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent10() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent11() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent12() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent13() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent14() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent15() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent16() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent17() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent18() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent19() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent20() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent21() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent22() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent23() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent24() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent25() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));

    }

    public static void trackEvent26() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent27() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent28() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent29() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent30() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent31() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));

    }

    public static void trackEvent32() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent33() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent34() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent35() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent36() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent37() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent38() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    /**
     * Builds the event name by appending text directly to the prefix. By Java string rules, a null
     * text is appended as the four letters "null". If the combined name is empty, AnalyticsManager
     * stores nothing but still runs its limit check.
     */
    public static void trackTextEvent1(String text) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + text);
    }

    public static void trackEvent39() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent40() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    /**
     * Same pattern as trackTextEvent1: each call yields one event whose name ends with the given
     * text, and null or empty input is handled the same way.
     */
    public static void trackTextEvent2(String text) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + text);
    }

    public static void trackEvent41() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent42() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent43() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent44() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent45() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent46() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent47() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent48() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent49() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    /**
     * Before appending, every match of the first StringCrypt.decrypt result in url is replaced by
     * the second. replaceAll treats the first as a regular expression and the second as a
     * replacement string in which $ and backslash are special. A null url throws
     * NullPointerException here, so onEvent is never reached and nothing is recorded or checked.
     */
    public static void trackTextEvent3(String url) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + url.replaceAll(StringCrypt.decrypt(""), StringCrypt.decrypt("")));
    }
    /**
     * Follows the same prefix-plus-replaced-URL pattern as trackTextEvent3, so the same regex and
     * null rules apply.
     */
    public static void trackTextEvent4(String url) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + url.replaceAll(StringCrypt.decrypt(""), StringCrypt.decrypt("")));
    }
    public static void trackTextEvent5(String url) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + url.replaceAll(StringCrypt.decrypt(""), StringCrypt.decrypt("")));
    }
    public static void trackEvent50() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }
    public static void trackEvent51() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent52() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent53() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent54() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    /**
     * Passes the caller's name through unchanged, so callers must supply the complete event name.
     * Null or empty names are not stored, yet the 30-event / 30-minute limit check still runs and
     * can start the background service.
     */
    public static void trackRawEvent(String eventName) {
        AnalyticsManager.onEvent(eventName);
    }

    /**
     * Appends count in decimal after the prefix, so every distinct value becomes its own event
     * name. For example, count 12 gives the prefix followed by "12", and count -1 gives the prefix
     * followed by "-1".
     */
    public static void trackCountEvent1(int count) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + count);
    }

    public static void trackCountEvent2(int count) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + count);
    }

    public static void trackCountEvent3(int count) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + count);
    }

    public static void trackCountEvent4(int count) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + count);
    }

    public static void trackEvent55() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackEvent56() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    /**
     * The call-flow trackers from here on follow the no-argument pattern, and each call adds one
     * entry. onEvent starts MyBackService once getEventCount reaches 30, so a burst of call events
     * can start it in the middle of a call flow.
     */
    public static void trackAnsweredCallJoined() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackCallCommand() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackCallFailed() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackCallRechargePrompt() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackCallRejected() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackCallStarted() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackCallSuccess() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackCreateDate() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackDateCreated() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackDateTabClick() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackDialedCallJoined() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackGreetSent() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackInvitedCallAnswered() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackInvitedCallJoined() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackInvitedCallRefused() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackNearbyOpened() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackNearbyTabClick() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackNewsTabClick() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackRechargePrompt() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackSayHello() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    /**
     * If the session start time stored in preferences is still 0, the first recorded event sets it
     * to the current time during the limit check, whichever tracker sends that event. From then on
     * the 30-minute window is measured from that moment unless saveSessionStart is called.
     */
    public static void trackStartup() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackUnlockSucceeded() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    public static void trackVideoInvite() {
        AnalyticsManager.onEvent(StringCrypt.decrypt(""));
    }

    /**
     * The MiniPro trackers append the int like trackCountEvent1, so show, click and launch each
     * produce a separate name per value. For example, count 0 and count 1 are two different
     * events.
     */
    public static void trackMiniProClick(int count) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + count);
    }

    public static void trackMiniProLaunch(int count) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + count);
    }

    public static void trackMiniProShow(int count) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + count);
    }

    /**
     * Uses the plain text pattern of trackTextEvent1 without the regex step applied to URLs, so
     * the text appears verbatim at the end of the name.
     */
    public static void trackPackageEvent(String text) {
        AnalyticsManager.onEvent(StringCrypt.decrypt("") + text);
    }
}
