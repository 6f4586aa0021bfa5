/*
 * Sends Umeng analytics events through MobclickAgent for actions on date, chat, payment, profile
 * and other screens, and every upload sits behind the channel check in isTrackingAllowed. Most
 * public methods get one event ID from pickVariantEvent and usually send a second, fixed event ID
 * with it. pickVariantEvent reads MyApplication.variantEnabled, the current user's type and
 * isSpecialUser. Several methods write the chosen ID to Logger before the gate, so the log line
 * appears even when nothing is uploaded. Value-taking methods put the value into a single-entry
 * HashMap that both uploads share. Two dispatchers route to private senders by
 * MyApplication.currentActivityClass.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟事件统计工具类。
 */
public class EventTracker {

    // 解密得到的标识
    public static String channelTag = StringCrypt.decrypt("");

    /**
     * 判断当前是否允许上报事件。
     * <p>
     * 仅当标识包含特定值，或 {@link MyApplication#getChannelName()} 包含该标识时才上报。
     * </p>
     */
    private static boolean isTrackingAllowed() {
        // The order matters because of short-circuiting: when channelTag contains the decrypted
        // marker, the channel name is never read. Otherwise the channel name must be non-empty and
        // must contain channelTag. channelTag is a public mutable static that is read on every
        // call, so reassigning it changes the result for every later tracking method.
        return channelTag.contains(StringCrypt.decrypt(""))
                || (!TextUtils.isEmpty(MyApplication.getChannelName()) && MyApplication.getChannelName().contains(channelTag));
    }

    /**
     * 根据开关（{@link MyApplication#variantEnabled}）与当前用户类型，
     * 从传入的候选事件 ID 中选出一个。
     */
    private static String pickVariantEvent(String maleEvent, String femaleEvent,
            String maleEventPair, String femaleEventPair, String eventOnlyForFalse) {
        // With the switch off, only the first three arguments can be returned. With it on, only
        // the last two can.
        if (!MyApplication.variantEnabled) {
            // A null currentUser is treated like any user whose type is not 1, so calls made
            // before a user is set fall through to the third argument.
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                // isSpecialUser is consulted only on this path: switch off and user type 1. A
                // special user gets the first argument and any other type-1 user gets the second.
                return MyApplication.isSpecialUser() ? maleEvent : femaleEvent;
            }
            // Reached with the switch off for a user type other than 1, or with no current user.
            return maleEventPair;
        }
        // With the switch on, isSpecialUser is ignored. Only user type 1 versus everything else,
        // including a null currentUser, decides the result.
        if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
            return femaleEventPair;
        }
        // Trace for the frequent call shape (null, A, null, B, null). Switch off with a special
        // type-1 user gives null. Switch off with another type-1 user gives A. Switch off with any
        // other or absent user gives null. Switch on with a type-1 user gives B. Switch on
        // otherwise gives null. Callers using that shape can therefore pass a null ID on.
        return eventOnlyForFalse;
    }

    /**
     * Makes two independent uploads: a variant chosen from five candidates, then one fixed event
     * that does not depend on which variant was picked.
     */
    public static void trackDefaultEvents() {
        if (isTrackingAllowed()) {
            // The candidates are decrypted on every call, before pickVariantEvent chooses among
            // them.
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            // Sent on every call that passes the gate, whatever the switch, user type or special
            // flag.
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * 按本地保存的分组值（1、2 或其他）与当前用户类型选择事件上报。
     */
    public static void trackFrameLevelEvents() {
        // Sends exactly one event per call and never consults pickVariantEvent or the switch. It
        // chooses among six fixed IDs: three groups, each split by user type.
        if (isTrackingAllowed()) {
            // The group is read from preferences on each call, so a change saved elsewhere takes
            // effect on the next call without restarting.
            int group = PrefsHelper.getInt(StringCrypt.decrypt(""));
            // Any stored value other than 1 or 2, for example 0 or 5, skips both of these branches
            // and lands in the final else pair.
            if (group == 1) {
                // Within each group, user type 1 sends one ID and every other case, including no
                // current user, sends the other.
                if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                    MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
                } else {
                    MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
                }
            } else if (group == 2) {
                // Same user-type split as group 1, with a different pair of IDs.
                if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                    MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
                } else {
                    MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
                }
            } else if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                // Fallback for every group value not handled above, again split by user type 1
                // versus the rest.
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
            } else {
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
            }
        }
    }

    /**
     * Same two uploads as trackDefaultEvents, preceded by a log line of the variant that would be
     * chosen.
     */
    public static void trackStartupEvents() {
        // This log runs before the gate, so it is written even when isTrackingAllowed returns
        // false. pickVariantEvent is evaluated once for the log and again for the upload; both
        // read the same static state.
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                StringCrypt.decrypt(""), StringCrypt.decrypt("")));
        // The upload repeats the selection rather than reusing the logged string. Keep the
        // candidate lists of the two calls identical, or the log will show a different ID from the
        // one sent.
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            // Fixed companion event, sent for every user once the gate passes.
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Logs and then uploads a variant picked from the (null, A, null, B, null) shape, and adds a
     * fixed event only for non-special users. Trace: switch off, type-1, not special → A is logged
     * and sent, plus the fixed event. Switch off, type-1, special → null is picked and no fixed
     * event is sent.
     */
    public static void trackDateOpen() {
        // Java string concatenation turns a null pick into the text "null", so the log line is
        // still built on the null branches.
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
        // The gate comes after the log, so logging and uploading can disagree about whether
        // anything happened.
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
            // isSpecialUser is read here separately from pickVariantEvent. With the switch on, a
            // special type-1 user therefore gets variant B but not the fixed event.
            if (!MyApplication.isSpecialUser()) {
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
            }
        }
    }

    /**
     * Same log, gate, variant and conditional-fixed sequence as trackDateOpen, with its own
     * candidate and fixed IDs.
     */
    public static void trackDateShared() {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
            // The fixed event is withheld from special users only; the variant upload above does
            // not depend on this check.
            if (!MyApplication.isSpecialUser()) {
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
            }
        }
    }

    /**
     * Follows the trackDateOpen pattern: log before the gate, then the variant upload, then the
     * fixed event for non-special users.
     */
    public static void trackDateShare() {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
            if (!MyApplication.isSpecialUser()) {
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
            }
        }
    }

    /**
     * Another instance of the log-then-upload pattern, with the variant restricted to the second
     * and fourth candidate slots.
     */
    public static void trackDeclineEvent() {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
            // As in the other date methods, special users receive only the variant event.
            if (!MyApplication.isSpecialUser()) {
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
            }
        }
    }

    /**
     * Same four-step sequence as the other date methods: log, gate, variant upload, fixed upload
     * unless special.
     */
    public static void trackDateReport() {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
            if (!MyApplication.isSpecialUser()) {
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
            }
        }
    }

    /**
     * Attaches roundValue as the only attribute of the events. A null roundValue is stored as a
     * null map value, because HashMap allows it, and appears as "null" in the log.
     */
    public static void trackEventWithValue(String roundValue) {
        // Log text is the prefix, the chosen variant, a separator and roundValue, built before the
        // gate.
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null)
                + StringCrypt.decrypt("") + roundValue);
        if (isTrackingAllowed()) {
            // One map instance goes to both onEvent calls, so the variant and fixed events carry
            // the same attribute key and value.
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), roundValue);
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null), map);
            // The fixed event with the same map is skipped for special users.
            if (!MyApplication.isSpecialUser()) {
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
            }
        }
    }

    /**
     * Same shape as trackEventWithValue: one shared single-attribute map, a variant upload and a
     * fixed upload for non-special users, but with its own IDs.
     */
    public static void trackEventWithTag(String roundValue) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null)
                + StringCrypt.decrypt("") + roundValue);
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), roundValue);
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null), map);
            if (!MyApplication.isSpecialUser()) {
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
            }
        }
    }

    /**
     * 带计数事件上报（事件 ID 带数字后缀）。
     */
    public static void trackCountedEvent(String roundValue, int baseId) {
        // Writes two log lines: one for the base variant and one where baseId is appended to each
        // non-null candidate.
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null)
                + StringCrypt.decrypt("") + roundValue);
        // The suffix is concatenated before pickVariantEvent runs. For example, baseId 3 turns
        // both non-null candidates into their base text followed by "3", while the null slots stay
        // null. A negative baseId keeps its minus sign in the ID.
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt("") + baseId, null, StringCrypt.decrypt("") + baseId, null)
                + StringCrypt.decrypt("") + roundValue);
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), roundValue);
            // The base variant upload, carrying the shared roundValue map.
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null), map);
            // The suffixed variant upload uses the same selection rules as the base one, so both
            // land on the same candidate slot for a given user and switch state.
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt("") + baseId, null,
                            StringCrypt.decrypt("") + baseId, null), map);
            // Non-special users get four uploads in total: base and suffixed variants plus base
            // and suffixed fixed events. Special users get only the two variant uploads.
            if (!MyApplication.isSpecialUser()) {
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt("") + baseId, map);
            }
        }
    }

    /**
     * Same two logs and up to four uploads as trackCountedEvent, with its own event IDs and
     * attribute key.
     */
    public static void trackCountedEventDetailed(String roundValue, int baseId) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null)
                + StringCrypt.decrypt("") + roundValue);
        // The second log again shows the suffixed candidate, or "null" when the pick lands on a
        // null slot.
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + pickVariantEvent(
                null, StringCrypt.decrypt("") + baseId, null, StringCrypt.decrypt("") + baseId, null)
                + StringCrypt.decrypt("") + roundValue);
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), roundValue);
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null), map);
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt("") + baseId, null,
                            StringCrypt.decrypt("") + baseId, null), map);
            // The suffixed fixed ID is built from the decrypted base plus baseId, matching the
            // suffix rule used for the variants above.
            if (!MyApplication.isSpecialUser()) {
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
                MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt("") + baseId, map);
            }
        }
    }

    /**
     * Sends a variant picked from five non-null candidates, then a fixed event; nothing is logged.
     */
    public static void trackChatEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Same two-upload pattern as trackChatEvents, with its own IDs.
     */
    public static void trackProfileEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event, gated like every other sender here.
     */
    public static void trackSearchEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event, no attributes.
     */
    public static void trackPayEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Same pattern again, with its own five candidates and fixed ID.
     */
    public static void trackVipEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Private; within this class it is reached only from trackActivityEventByClass when the
     * current Activity is ChatFragmentActivity.
     */
    private static void trackChatActivityEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Private; reached only from trackPaidEventWithMap for ChatFragmentActivity. It sends both
     * events with the single-attribute map built from value.
     */
    private static void trackChatActivityWithMap(String value) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            // A null value is kept as a null map entry; the fixed event below shares this map.
            map.put(StringCrypt.decrypt(""), value);
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")), map);
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
        }
    }

    /**
     * Same two-upload pattern as the other five-candidate senders.
     */
    public static void trackGiftEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackRechargeEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackLoginEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackFollowEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event; trackMatchEventsAlt has the same shape with its own IDs.
     */
    public static void trackMatchEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    public static void trackSettingsEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    public static void trackFeedEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    public static void trackNotifyEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Private; reached only from trackActivityEventByClass for ChargeCreateDateActivity.
     */
    private static void trackCreateDateEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Private; reached only from trackPaidEventWithMap for ChargeCreateDateActivity. It sends the
     * variant and fixed events with one shared map.
     */
    private static void trackCreateDateWithMap(String value) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), value);
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")), map);
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
        }
    }

    /**
     * Maps value to an attribute before sending the variant and fixed events with it.
     */
    public static void trackOptionEvent(int value) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            // Values 1, 2 and 3 each put one entry. Any other value, such as 0 or 4, leaves the
            // map empty, and both events are still sent with that empty map.
            if (value == 1) {
                map.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            } else if (value == 2) {
                map.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            } else if (value == 3) {
                map.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            }
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")), map);
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
        }
    }

    /**
     * Uses the (null, A, null, B, null) shape, so the variant upload may receive a null ID. The
     * fixed event that follows does not depend on the pick.
     */
    public static void trackDateSimpleEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * 仅当选出的事件 ID 不为空时上报。
     */
    public static void trackSimpleEvent() {
        if (isTrackingAllowed()) {
            // Unlike most senders, the picked ID is checked, and nothing at all is sent when the
            // switch and user state select a null slot. No fixed event follows.
            String event = pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null);
            if (event != null) {
                MobclickAgent.onEvent(MyApplication.getContext(), event);
            }
        }
    }

    /**
     * Also called by trackActivityEventByClass for ReplyListActivity. It has the same null check
     * and single upload as trackSimpleEvent.
     */
    public static void trackResolvedEventLabel() {
        if (isTrackingAllowed()) {
            String event = pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null);
            if (event != null) {
                MobclickAgent.onEvent(MyApplication.getContext(), event);
            }
        }
    }

    /**
     * Called by trackPaidEventWithMap for ReplyListActivity. The map is filled before the null
     * check, and nothing is uploaded when the pick is null.
     */
    public static void trackEventWithMapC(String value) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), value);
            String event = pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null);
            if (event != null) {
                MobclickAgent.onEvent(MyApplication.getContext(), event, map);
            }
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackReportEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackBlockEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackShareEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackInviteEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Same value-to-attribute mapping as trackOptionEvent: values 1 to 3 add one entry, and
     * anything else sends an empty map.
     */
    public static void trackOptionEventWithMap(int value) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            if (value == 1) {
                map.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            } else if (value == 2) {
                map.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            } else if (value == 3) {
                map.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            }
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")), map);
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackCouponEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackWalletEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackProfileEditEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackAlbumEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackBannerEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackPopupEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackHelpEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackTopicEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackRankEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackNearbyEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackCommentEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackAuthEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Uses the null-slot candidate shape without a null check, so the variant ID can be null for
     * users outside the two non-null slots.
     */
    public static void trackVoiceEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Same null-slot shape as trackVoiceEvents; the fixed event is sent regardless.
     */
    public static void trackVideoEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * The only sender here with no variant selection: one fixed event once the gate passes.
     */
    public static void trackOpenEvent() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackUploadEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Variant plus fixed event.
     */
    public static void trackDownloadEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * 按当前 Activity 类型分发简单事件。
     */
    public static void trackActivityEventByClass() {
        // Classes are compared by identity, so a subclass of a listed Activity matches no branch.
        // A null or unlisted class sends nothing. This dispatcher does not check the gate itself;
        // every target does.
        if (MyApplication.currentActivityClass != null) {
            if (MyApplication.currentActivityClass == ChargeCreateDateActivity.class) {
                trackCreateDateEvents();
            } else if (MyApplication.currentActivityClass == ReplyListActivity.class) {
                // ReplyListActivity goes to the public null-checked sender, so this branch can end
                // with no upload.
                trackResolvedEventLabel();
            } else if (MyApplication.currentActivityClass == FreeReplyDateActivity.class) {
                trackFreeReplyEvents();
            } else if (MyApplication.currentActivityClass == ChargeReplyDateActivity.class) {
                trackChargeReplyEvents();
            } else if (MyApplication.currentActivityClass == ChatFragmentActivity.class) {
                trackChatActivityEvents();
            }
        }
    }

    /**
     * 按当前 Activity 类型分发带值事件。
     */
    public static void trackPaidEventWithMap(String value) {
        // Same class-identity dispatch as trackActivityEventByClass, forwarding value to the
        // map-carrying sender of each Activity. Nothing is sent when the class is null or
        // unlisted.
        if (MyApplication.currentActivityClass != null) {
            if (MyApplication.currentActivityClass == ChargeCreateDateActivity.class) {
                trackCreateDateWithMap(value);
            } else if (MyApplication.currentActivityClass == ReplyListActivity.class) {
                // For ReplyListActivity the value is forwarded to trackEventWithMapC, which drops
                // the upload when the picked ID is null.
                trackEventWithMapC(value);
            } else if (MyApplication.currentActivityClass == FreeReplyDateActivity.class) {
                trackFreeReplyWithMap(value);
            } else if (MyApplication.currentActivityClass == ChargeReplyDateActivity.class) {
                trackChargeReplyWithMap(value);
            } else if (MyApplication.currentActivityClass == ChatFragmentActivity.class) {
                trackChatActivityWithMap(value);
            }
        }
    }

    /**
     * Private; reached only from trackActivityEventByClass for FreeReplyDateActivity.
     */
    private static void trackFreeReplyEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Private; reached only from trackPaidEventWithMap for FreeReplyDateActivity, with one shared
     * single-attribute map.
     */
    private static void trackFreeReplyWithMap(String value) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), value);
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")), map);
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
        }
    }

    /**
     * Private; reached only from trackActivityEventByClass for ChargeReplyDateActivity.
     */
    private static void trackChargeReplyEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Private; reached only from trackPaidEventWithMap for ChargeReplyDateActivity.
     */
    private static void trackChargeReplyWithMap(String value) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), value);
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")), map);
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
        }
    }

    /**
     * Translates level into one attribute entry, then sends the variant and fixed events with it.
     */
    public static void trackLevelEventWithMap(int level) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            // Levels 0, 1 and 2 each add one entry. Any other level, such as 3 or -1, sends both
            // events with an empty map.
            if (level == 0) {
                map.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            } else if (level == 1) {
                map.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            } else if (level == 2) {
                map.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            }
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")), map);
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
        }
    }

    /**
     * Five non-null candidates here, unlike trackDateSimpleEvents, so the variant ID is always one
     * of the decrypted strings.
     */
    public static void trackDateSimpleEventsAlt() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Same two-upload pattern as trackMatchEvents, with its own IDs.
     */
    public static void trackMatchEventsAlt() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }

    /**
     * Sends the variant and fixed events, both carrying value under one attribute key.
     */
    public static void trackEventWithMapM(String value) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), value);
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")), map);
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
        }
    }

    /**
     * Same single-attribute, two-upload shape as trackEventWithMapM, with its own IDs.
     */
    public static void trackEventWithMapE(String value) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), value);
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")), map);
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""), map);
        }
    }

    /**
     * 填充的 map 不随事件上报。
     */
    public static void trackMapPutOnly(String value) {
        if (isTrackingAllowed()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringCrypt.decrypt(""), value);
            // Candidates follow the (null, A, null, B, null) shape, so the variant upload can
            // receive a null ID, as in trackDateSimpleEvents.
            MobclickAgent.onEvent(MyApplication.getContext(),
                    pickVariantEvent(null, StringCrypt.decrypt(""), null, StringCrypt.decrypt(""), null));
            MobclickAgent.onEvent(MyApplication.getContext(), StringCrypt.decrypt(""));
        }
    }
}
