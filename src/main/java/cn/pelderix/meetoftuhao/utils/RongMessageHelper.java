/*
 * Keeps per-conversation state for private RongIM chats and turns message extras into app
 * behaviour. Incoming messages go through handleIncomingMessage, which reads the JSON extra. It
 * then either stores a parsed MessageExtra under a per-conversation key and signals an open chat
 * screen, or patches the current user's profile. A settings map for each pair of current user and
 * peer is loaded into the shared static field values, changed, and written back through
 * ObjectCache.putAsync, so each helper reloads it before use. Tap handlers map extras to
 * activities, and two senders push text or rich messages and signal a Handler on success.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatNotifier;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RongMessageHelper {

    /**
     * Reader for the per-peer settings maps. Every helper that reads a map calls cache.get with a
     * key built from a decrypted prefix, the current user id and the peer id, in that order with
     * no separator. For user 42 and peer "1001" the key ends in "421001".
     */
    private static ObjectCache<ConcurrentHashMap<String, Object>> cache = new ObjectCache<ConcurrentHashMap<String, Object>>();
    /**
     * Scratch slot shared by all methods. Each method overwrites it with the map it just loaded,
     * changes it, then persists it, so no method depends on what an earlier call left here.
     */
    private static ConcurrentHashMap<String, Object> values;

    public static synchronized void markConversationRead(String otherUserId) {
        // The conversation key comes from preferences, under a key built the same way
        // handleMessageExtra writes it, so the chat screen can be told which stored extra to
        // refresh.
        String conversationKey = PrefsHelper.getString(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString());
        values = cache.get(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString());
        // The opened flag is read only when a map exists; a missing map or missing flag leaves
        // opened null, which skips the reset.
        Boolean opened = values == null ? null : (Boolean) values.get(StringCrypt.decrypt(""));
        if(opened != null && opened){
            // saveReadFlag reloads and persists the map itself, so a true flag is cleared once and
            // the next call sees false.
            RongMessageHelper.saveReadFlag(otherUserId, false);
            // The refresh signal goes out only when the top activity's canonical name is
            // ChatFragmentActivity; from any other screen the flag is just cleared.
            if(TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),ChatFragmentActivity.class.getCanonicalName()))
                ChatNotifier.getInstance().notifyUpdate(conversationKey);
        }
    }

    /**
     * Entry point for one received message. It holds the class lock, so it does not interleave
     * with markConversationRead or handleMessageExtra, which lock the same monitor.
     */
    public static synchronized void handleIncomingMessage(Message msg) {
        // The read flag is reset before the extra is examined, so messages with no extra or an
        // invalid extra still clear it.
        RongMessageHelper.markConversationRead(msg.getSenderUserId());
        JSONObject retorno = null;
        // extractExtra yields null for content types other than text, image, voice or rich
        // content, and those take the empty branch below.
        String s = RongMessageHelper.extractExtra(msg);
            if (TextUtils.isEmpty(s))
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            else if(CommonUtils.isJsonValid(s)){
                try {
                    retorno = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Routing depends on which keys are present. A message is handled only when the
                // first decrypted key is absent. A second key then sends it to handleMessageExtra;
                // otherwise a third key sends it to applyUserInfoUpdate. If neither key is
                // present, nothing happens.
                if (retorno.isNull(StringCrypt.decrypt(""))){
                    if (!retorno.isNull(StringCrypt.decrypt(""))){
                        Logger.log(new StringBuilder().append(StringCrypt.decrypt("")).append(msg.getSenderUserId()).append(StringCrypt.decrypt("")).toString(), retorno.toString());
                        RongMessageHelper.handleMessageExtra(retorno, msg.getSenderUserId());
                    }else if (!retorno.isNull(StringCrypt.decrypt(""))){
                        RongMessageHelper.applyUserInfoUpdate(retorno);
                    }
                }
            }
    }

    /**
     * Maps the extra's type to one of nine conversation key prefixes, runs that type's side
     * effects, then stores the parsed extra so the chat screen can find it. Unknown types return
     * before anything is stored, logged or signalled.
     */
    private static synchronized void handleMessageExtra(JSONObject retorno, String otherUserId) {
        MessageExtra messageExtra = ResponseParser.parseMessageExtra(retorno);
        String customizedInfoEnum = messageExtra.getType();
        String conversationKey;
           if(TextUtils.equals(customizedInfoEnum,StringCrypt.decrypt(""))){
               // initUnreadCount writes 0 only when no unread count is stored yet, so an existing
               // count is kept.
               RongMessageHelper.initUnreadCount(otherUserId, 0);
               // A source value of 2 is the only one that adds trackEvent14; trackDateOpen fires
               // for every source in this branch.
               if(messageExtra.getSource() == 2)
                   AnalyticsEvents.trackEvent14();
               EventTracker.trackDateOpen();
               conversationKey = StringCrypt.decrypt("");
           }
           else if(TextUtils.equals(customizedInfoEnum,StringCrypt.decrypt(""))){
               // Fires the one-time pending-notification event for this peer, but only if a map
               // and a message type are stored; see applyPendingNotification.
               RongMessageHelper.applyPendingNotification(otherUserId);
               conversationKey = StringCrypt.decrypt("");
           }
           else if(TextUtils.equals(customizedInfoEnum,StringCrypt.decrypt(""))){
               conversationKey = StringCrypt.decrypt("");
               Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
           }
           else if(TextUtils.equals(customizedInfoEnum,StringCrypt.decrypt(""))){
               conversationKey = StringCrypt.decrypt("");
           }
           else if(TextUtils.equals(customizedInfoEnum,StringCrypt.decrypt(""))){
               // Through the five-argument saveSettingsFlags this stores unNotified true and
               // opened false; the null strings leave the other entries untouched.
               RongMessageHelper.saveSettingsFlags(otherUserId, null, true, false, null);
               RongMessageHelper.applyPendingNotification(otherUserId);
               conversationKey = StringCrypt.decrypt("");
           }
           else if(TextUtils.equals(customizedInfoEnum,StringCrypt.decrypt(""))){
               conversationKey = StringCrypt.decrypt("");
           }
           else if(TextUtils.equals(customizedInfoEnum,StringCrypt.decrypt(""))){
               // Same unread-count seeding and source check as the first branch, but without the
               // date-open event.
               RongMessageHelper.initUnreadCount(otherUserId, 0);
               if(messageExtra.getSource() == 2)
                   AnalyticsEvents.trackEvent14();
               conversationKey = StringCrypt.decrypt("");
           }
           else if(TextUtils.equals(customizedInfoEnum,StringCrypt.decrypt(""))){
               conversationKey = StringCrypt.decrypt("");
           }
           else if(TextUtils.equals(customizedInfoEnum,StringCrypt.decrypt(""))){
               conversationKey = StringCrypt.decrypt("");
           }
           else
               return;
        // The final key is the branch prefix followed by the current user id and the peer id, for
        // example prefix + "42" + "1001". It reads MyApplication.currentUser, so that object must
        // be set here.
        conversationKey = new StringBuilder().append(conversationKey).append(MyApplication.currentUser.getUserId().longValue()).append(otherUserId).toString();
        // The MessageExtra is stored under the type-specific key. Extras of different types for
        // one peer are therefore kept side by side, and each type keeps only its latest extra.
        ObjectCache.putAsync(conversationKey, messageExtra);
        Logger.log(StringCrypt.decrypt(""), new StringBuilder().append(CommonUtils.getTopActivityName(MyApplication.getInstance2())).toString());
        // Records the last written key for this peer; markConversationRead reads it back to signal
        // the chat screen.
        PrefsHelper.putString(new StringBuilder().append(StringCrypt.decrypt("")).append(MyApplication.currentUser.getUserId().longValue()).append(otherUserId).toString(), conversationKey);
        Logger.log(new StringBuilder().append(StringCrypt.decrypt("")).append(otherUserId).append(StringCrypt.decrypt("")).toString(), conversationKey);
        // As in markConversationRead, the refresh signal is sent only while the chat screen is on
        // top.
        if(TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),ChatFragmentActivity.class.getCanonicalName()))
             ChatNotifier.getInstance().notifyUpdate(conversationKey);
         // Analytics run last, after storage, and act on only two of the types.
         RongMessageHelper.updateNotificationState(messageExtra, customizedInfoEnum);
    }

    /**
     * Decides whether a share event is tracked for an incoming extra. A non-VIP user is counted
     * when the first type arrives without a pay type, or when the second type carries a theme
     * other than one excluded value. Null extras are ignored.
     */
    private static void updateNotificationState(MessageExtra messageExtra, String types){
        if(messageExtra != null){
        if(TextUtils.equals(types,StringCrypt.decrypt(""))){
            if(messageExtra.getPayType() == null && !MyApplication.isVip()){
                EventTracker.trackDateShare();
            }
        }else if(TextUtils.equals(types,StringCrypt.decrypt(""))){
            // When either the theme or the theme id is missing, the decrypted default is used. For
            // example, a theme with id 7 gives "7", and a null id gives the default.
            String defaultTheme = StringCrypt.decrypt("");
            String theme = messageExtra.getTheme() != null && messageExtra.getThemeId() != null
                    ? "" + messageExtra.getThemeId().intValue() : defaultTheme;
            // trackDateShare fires only for non-VIP users whose theme string differs from the
            // excluded decrypted value.
            if(!MyApplication.isVip() && !TextUtils.equals(theme, StringCrypt.decrypt(""))){
                EventTracker.trackDateShare();
            }
        }
        }
    }

    /**
     * Patches the cached current user from a system extra and saves it with
     * MyApplication.saveUserData. A type value that matches neither branch changes nothing and
     * saves nothing.
     */
    private static void applyUserInfoUpdate(JSONObject extra) {
        String k = extra.optString(StringCrypt.decrypt(""));
        if(TextUtils.equals(k,StringCrypt.decrypt(""))) {
            String v = extra.optString(StringCrypt.decrypt(""));
            // The level is set to 1 every time this branch updates the nickname, whatever the
            // extra holds.
            MyApplication.currentUser.setLevel(Integer.valueOf(1));
            MyApplication.currentUser.setNickname(v);
            MyApplication.saveUserData();
        }else if(TextUtils.equals(k, StringCrypt.decrypt(""))) {
            // optDouble returns NaN for a missing or non-numeric field, and both NaN and 0.0 count
            // as no value, so an extra cannot set distance or score to zero. For example, distance
            // 3.5 with no score updates only the distance.
            Double d = extra.optDouble(StringCrypt.decrypt(""));
            Double s = extra.optDouble(StringCrypt.decrypt(""));
            if(!Double.isNaN(d) && d != 0.0)
                MyApplication.currentUser.setDistance(d);
            if(!Double.isNaN(s) && s != 0.0)
                MyApplication.currentUser.setScore(s);
            MyApplication.saveUserData();
        }
    }

    /**
     * Merges the given values into the peer's map, treating empty strings and null booleans as
     * leave as is, so no entry is removed here. It creates the map when none is stored and writes
     * the whole map back asynchronously.
     */
    public static void saveSettings(String otherUserId, String girlInvolved,
                                    String compensatedPrice, Boolean compensated, String unreadCount,
                                    String latestContent, Boolean unNotified, Boolean opened, String messageType){

        RongMessageHelper.values = RongMessageHelper.cache.get(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString());
        if(RongMessageHelper.values == null)
            RongMessageHelper.values = new ConcurrentHashMap<String, Object>();
        if(!TextUtils.isEmpty(girlInvolved))
            RongMessageHelper.values.put(StringCrypt.decrypt(""), girlInvolved);
        if(!TextUtils.isEmpty(compensatedPrice))
            RongMessageHelper.values.put(StringCrypt.decrypt(""), compensatedPrice);
        if(compensated != null)
            RongMessageHelper.values.put(StringCrypt.decrypt(""), compensated);
        if(!TextUtils.isEmpty(unreadCount)){
            RongMessageHelper.values.put(StringCrypt.decrypt(""), unreadCount);
        }
        if(!TextUtils.isEmpty(latestContent))
            RongMessageHelper.values.put(StringCrypt.decrypt(""), latestContent);
        if(unNotified != null) {
            RongMessageHelper.values.put(StringCrypt.decrypt(""), unNotified);
        }
        if(opened != null) {
            RongMessageHelper.values.put(StringCrypt.decrypt(""), opened);
        }
        if(!TextUtils.isEmpty(messageType))
            RongMessageHelper.values.put(StringCrypt.decrypt(""), messageType);
        // The map is persisted even when every argument was empty, which still creates an empty
        // map for a new peer.
        ObjectCache.putAsync(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString(), RongMessageHelper.values);
    }

    /**
     * Shortcut over saveSettings that fills four slots. Its latestContent argument goes into
     * saveSettings' girlInvolved position, unNotified and opened go to their own slots,
     * messageType goes to messageType, and all other slots are null.
     */
    public static void saveSettingsFlags(String otherUserId, String latestContent,
                                         Boolean unNotified, Boolean opened, String messageType){
        saveSettings(otherUserId, latestContent, null, null, null, null, unNotified, opened, messageType);
    }

    /**
     * Plain alias for the five-argument saveSettingsFlags, with no behaviour of its own.
     */
    public static void refreshUserInfo(String otherUserId, String latestContent,
                                       Boolean unNotified, Boolean opened, String messageType){
        saveSettingsFlags(otherUserId, latestContent, unNotified, opened, messageType);
    }

    /**
     * Another alias with exactly the same effect as refreshUserInfo.
     */
    public static void updateConversation(String otherUserId, String latestContent,
                                          Boolean unNotified, Boolean opened, String messageType){
        saveSettingsFlags(otherUserId, latestContent, unNotified, opened, messageType);
    }

    /**
     * Overload that only seeds the unread count; it does not overwrite a count already stored.
     */
    public static void saveSettingsFlags(String otherUserId, Integer unread){
        initUnreadCount(otherUserId, unread);
    }

    /**
     * Alias of the two-argument saveSettingsFlags.
     */
    public static void setUserState(String otherUserId, Integer unread){
        initUnreadCount(otherUserId, unread);
    }

    /**
     * Works like saveSettings but covers only the message type, the notification flag and the
     * unread count, with the same skip-on-empty rule.
     */
    public static void saveSettingsPartial(String otherUserId, String unreadCount,
                                               String messageType, Boolean unNotified){

        RongMessageHelper.values = RongMessageHelper.cache.get(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString());
        if(RongMessageHelper.values == null)
            RongMessageHelper.values = new ConcurrentHashMap<String, Object>();
        if(!TextUtils.isEmpty(messageType))
            RongMessageHelper.values.put(StringCrypt.decrypt(""), messageType);
        if(unNotified != null)
            RongMessageHelper.values.put(StringCrypt.decrypt(""), unNotified);
        if(!TextUtils.isEmpty(unreadCount))
            RongMessageHelper.values.put(StringCrypt.decrypt(""), unreadCount);
        ObjectCache.putAsync(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString(), RongMessageHelper.values);
    }

    /**
     * Sets the opened flag. A null argument leaves the map unchanged but still persists it,
     * creating an empty map if none existed.
     */
    public static void saveReadFlag(String otherUserId, Boolean opened){

        RongMessageHelper.values = RongMessageHelper.cache.get(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString());
        if(RongMessageHelper.values == null)
            RongMessageHelper.values = new ConcurrentHashMap<String, Object>();
        if(opened != null)
            RongMessageHelper.values.put(StringCrypt.decrypt(""), opened);
        ObjectCache.putAsync(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString(), RongMessageHelper.values);
    }

    /**
     * Keeps the latest message for one of two message kinds. For the first kind, a non-null
     * Message is stored with realCount, and a null Message removes both entries. For the second
     * kind, only the message entry is stored or removed. Any other kind persists the map
     * unchanged.
     */
    public static void updateLastMessage(String otherUserId, Message latestContent,
                                         String latestMessageType, Integer realCount){
       RongMessageHelper.values = RongMessageHelper.cache.get(new StringBuilder()
               .append(StringCrypt.decrypt(""))
               .append(MyApplication.getCurrentUserId().longValue())
               .append(otherUserId)
               .toString());
        if(RongMessageHelper.values == null)
            RongMessageHelper.values = new ConcurrentHashMap<String, Object>();
        if(TextUtils.equals(latestMessageType, StringCrypt.decrypt(""))) {
            if (latestContent != null) {
                RongMessageHelper.values.put(StringCrypt.decrypt(""), latestContent);
                // realCount must not be null here, because ConcurrentHashMap rejects null values
                // with a NullPointerException.
                RongMessageHelper.values.put(StringCrypt.decrypt(""), realCount);
            }else{
                RongMessageHelper.values.remove(StringCrypt.decrypt(""));
                RongMessageHelper.values.remove(StringCrypt.decrypt(""));
            }
        }else if(TextUtils.equals(latestMessageType, StringCrypt.decrypt(""))){
            if(latestContent != null)
                RongMessageHelper.values.put(StringCrypt.decrypt(""), latestContent);
            else
                RongMessageHelper.values.remove(StringCrypt.decrypt(""));
        }
        ObjectCache.putAsync(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString(), RongMessageHelper.values);
    }

    /**
     * Seeds the unread count only when the map has no value under its key. A stored count of 3
     * survives a call with 0, while a new peer gets 0. unread must be non-null in the seeding
     * case, because ConcurrentHashMap rejects null values.
     */
    public static void initUnreadCount(String otherUserId, Integer unread){
        RongMessageHelper.values = RongMessageHelper.cache.get(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString());
        if(RongMessageHelper.values == null)
            RongMessageHelper.values = new ConcurrentHashMap<String, Object>();
        if(RongMessageHelper.values.get(StringCrypt.decrypt("")) == null) {
            RongMessageHelper.values.put(StringCrypt.decrypt(""), unread);
        }
        ObjectCache.putAsync(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString(), RongMessageHelper.values);
    }

    /**
     * Fires at most one pending-notification event per peer: once the flag is true, later calls do
     * nothing. A peer with no stored map returns without creating one.
     */
    public static void applyPendingNotification(String otherUserId){
        RongMessageHelper.values = RongMessageHelper.cache.get(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString());
        if(RongMessageHelper.values == null)
            return;
        Boolean flag = (Boolean)RongMessageHelper.values.get(StringCrypt.decrypt(""));
        if(flag == null || !flag){
            // The stored type must be an Integer. Without a type the method returns and leaves the
            // flag unset, so a later call can still fire the event.
            Integer latestMsgType =  (Integer)RongMessageHelper.values.get(StringCrypt.decrypt(""));
            if(latestMsgType == null)
                return;
            // Type 0 tracks event 46 and type 1 tracks event 47. Any other value tracks nothing
            // but still sets the flag.
            if(latestMsgType.intValue() == 0)
                AnalyticsEvents.trackEvent46();
            else if(latestMsgType.intValue() == 1)
                AnalyticsEvents.trackEvent47();
            RongMessageHelper.values.put(StringCrypt.decrypt(""), true);
            ObjectCache.putAsync(new StringBuilder()
                    .append(StringCrypt.decrypt(""))
                    .append(MyApplication.getCurrentUserId().longValue())
                    .append(otherUserId)
                    .toString(), RongMessageHelper.values);
        }
    }

    /**
     * Tracks event 07 once per peer, using the same check-flag, set-flag and persist pattern as
     * applyPendingNotification. A peer without a stored map is skipped.
     */
    public static void markNotified(String otherUserId){
        RongMessageHelper.values = RongMessageHelper.cache.get(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString());
        if(RongMessageHelper.values == null)
            return;
        Boolean flag = (Boolean)RongMessageHelper.values.get(StringCrypt.decrypt(""));
        if(flag == null || !flag){
            AnalyticsEvents.trackEvent07();
            RongMessageHelper.values.put(StringCrypt.decrypt(""), true);
            ObjectCache.putAsync(new StringBuilder()
                    .append(StringCrypt.decrypt(""))
                    .append(MyApplication.getCurrentUserId().longValue())
                    .append(otherUserId)
                    .toString(), RongMessageHelper.values);
        }
    }

    /**
     * Returns the stored map for the peer, or null when none exists; the result is also left in
     * values. Changes a caller makes are persisted by passing the map to saveSettingsMap.
     */
    public static ConcurrentHashMap<String, Object> loadSettings(String otherUserId){
        RongMessageHelper.values = RongMessageHelper.cache.get(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString());
        if(RongMessageHelper.values == null)
            return null;
        return RongMessageHelper.values;
    }

    /**
     * Writes a caller-supplied map under the peer key as is, without merging it with the stored
     * map.
     */
    public static void saveSettingsMap(String otherUserId, ConcurrentHashMap<String, Object> map){
        ObjectCache.putAsync(new StringBuilder()
                .append(StringCrypt.decrypt(""))
                .append(MyApplication.getCurrentUserId().longValue())
                .append(otherUserId)
                .toString(), map);
    }

    /**
     * Handles a tap on a message. Returns true when the extra carried one of two keys and was
     * routed. Returns false for an empty extra, a JSON parse error, or any exception thrown while
     * routing. When both keys are present, the link key wins over the rich key.
     */
    public static boolean dispatchMessageAction(Context context, String extra, Message rongmessage) {
        boolean retorno = false;
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jo = new JSONObject(extra);
                if (jo != null) {
                    if(!jo.isNull(StringCrypt.decrypt("")))
                        retorno = RongMessageHelper.dispatchLinkAction(context, jo);
                    else if(!jo.isNull(StringCrypt.decrypt("")))
                        retorno = RongMessageHelper.dispatchRichAction(context, jo, rongmessage);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return retorno;
    }

    /**
     * Opens a screen chosen by the action string. Returns true whenever the action key is present,
     * even for actions that open nothing or only show the fallback toast. userId is read with
     * optLong, so a missing or non-numeric id becomes 0.
     */
    private static boolean dispatchLinkAction(Context context, JSONObject jo) {
        boolean retorno = false;
        if(jo != null && !jo.isNull(StringCrypt.decrypt(""))){
            retorno = true;
            Intent intent = new Intent();
            String action = jo.optString(StringCrypt.decrypt(""));
            long userId = jo.optLong(StringCrypt.decrypt(""));
            // This action, and the one two branches below, match and do nothing, yet still count
            // as handled.
            if(TextUtils.equals(action, StringCrypt.decrypt(""))){
            }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                // Arguments for most screens in this method are passed through PrefsHelper entries
                // written just before startActivity, not through intent extras; here it is the
                // current user's own id.
                PrefsHelper.putLong(StringCrypt.decrypt(""), MyApplication.getCurrentUserId().longValue());
                intent.setClass(context, GiftActivity.class);
                context.startActivity(intent);
            }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                PrefsHelper.putLong(StringCrypt.decrypt(""), userId);
                PrefsHelper.putString(StringCrypt.decrypt(""), "");
                intent.setClass(context, DetailTestActivitiy.class);
                context.startActivity(intent);
            }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
            }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                intent.setClass(context, DynamicDetailActivity.class);
                // The detail screen gets a one-element list whose only Dynamic holds the extra's
                // id, plus index 0 as the position.
                Vector<Dynamic> dynamicList = new Vector<Dynamic>();
                Dynamic dynamic = new Dynamic();
                dynamic.setDynamicId(userId);
                dynamicList.add(dynamic);
                intent.putExtra(StringCrypt.decrypt(""),dynamicList);
                intent.putExtra(StringCrypt.decrypt(""),0);
                context.startActivity(intent);
            }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                PrefsHelper.putLong(StringCrypt.decrypt(""), userId);
                intent.setClass(context, ReplyListActivity.class);
                context.startActivity(intent);
            }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                intent.setClass(context, MyFollowsActivity.class);
                intent.putExtra(StringCrypt.decrypt(""), true);
                context.startActivity(intent);
            }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                intent.setClass(context, MeHomeActivity.class);
                context.startActivity(intent);
            }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                // Ids are compared as decimal strings. The user's own id opens MeHomeActivity; any
                // other id is stored and opens OthersHomeActivity.
                if(TextUtils.equals(new StringBuilder().append(userId).toString(), new StringBuilder().append(MyApplication.getCurrentUserId().longValue()).toString())){
                    intent.setClass(context, MeHomeActivity.class);
                    context.startActivity(intent);
                }else{
                    PrefsHelper.putLong(StringCrypt.decrypt(""), userId);
                    intent.setClass(context, OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }else if(!TextUtils.equals(action, StringCrypt.decrypt("")) && !TextUtils.equals(action, StringCrypt.decrypt(""))) {
                if(TextUtils.equals(action, StringCrypt.decrypt(""))) {
                    PrefsHelper.putLong(StringCrypt.decrypt(""), userId);
                    PrefsHelper.putString(StringCrypt.decrypt(""), "");
                    intent.setClass(context, DetailTestActivitiy.class);
                    context.startActivity(intent);
                }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                    // The unread date counter is reset to 0 before either date list opens.
                    MyApplication.appConfig.setUnreadDateCount(0);
                    intent.setClass(context, ReplyDateListActivity.class);
                    context.startActivity(intent);
                }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                        MyApplication.appConfig.setUnreadDateCount(0);
                        intent.setClass(context, CreateDateListActivity.class);
                        context.startActivity(intent);
                }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                        // An id of 0, which is also what a missing id becomes, opens nothing.
                        if(userId != 0L){
                            PrefsHelper.putString(StringCrypt.decrypt(""), "" + userId);
                            intent.setClass(context, InterestListActivity.class);
                            context.startActivity(intent);
                        }
                }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                    intent.setClass(context, PersonalDetailsEditorActivity.class);
                    context.startActivity(intent);
                }else if(TextUtils.equals(action, StringCrypt.decrypt(""))){
                    intent.setClass(context, VipH5DateListActivity.class);
                    context.startActivity(intent);
                }else{
                    // Unknown actions only show a long toast, and the method still returns true.
                    Toast.makeText(context, StringCrypt.decrypt(""), Toast.LENGTH_LONG).show();
                }
            }
        }
        return retorno;
    }

    /**
     * Routes a rich extra by its url value. Once the url key is present, every path ends in true,
     * including branches whose guard fails and fall through to the final assignment.
     * Long.parseLong throws NumberFormatException on an empty or non-numeric id, which
     * dispatchMessageAction turns into false.
     */
    private static boolean dispatchRichAction(Context context, JSONObject jo, Message message) {
        boolean retorno = false;
        if(jo != null && !jo.isNull(StringCrypt.decrypt(""))){
            String url = jo.optString(StringCrypt.decrypt(""));
            if(TextUtils.equals(url, StringCrypt.decrypt(""))){
                String userId = jo.optString(StringCrypt.decrypt(""));
                if(!TextUtils.isEmpty(userId)) {
                    // The emptiness check keeps out only empty ids; non-digit text still throws in
                    // parseLong.
                    PrefsHelper.putLong(StringCrypt.decrypt(""), Long.parseLong(userId));
                    context.startActivity(new Intent(context, DetailTestActivitiy.class));
                    return true;
                }
            }else if(TextUtils.equals(url, StringCrypt.decrypt(""))){
                String userId = jo.optString(StringCrypt.decrypt(""));
                jo.optString(StringCrypt.decrypt(""));
                PrefsHelper.putLong(StringCrypt.decrypt(""), Long.parseLong(userId));
                PrefsHelper.putString(StringCrypt.decrypt(""), "");
                context.startActivity(new Intent(context, DetailTestActivitiy.class));
                return true;
            }else if(TextUtils.equals(url, StringCrypt.decrypt(""))){
                String dynamicId = jo.optString(StringCrypt.decrypt(""));
                String userId = jo.optString(StringCrypt.decrypt(""));
                // Opens the reply list only for a non-empty dynamic id whose user id, compared as
                // a decimal string, differs from the current user's.
                if(!TextUtils.isEmpty(dynamicId) && !TextUtils.equals(userId,new StringBuilder().append(MyApplication.getCurrentUserId().longValue()).toString())){
                    PrefsHelper.putLong(StringCrypt.decrypt(""), Long.parseLong(dynamicId));
                    context.startActivity(new Intent(context, ReplyListActivity.class));
                    return true;
                }
            }else if(TextUtils.equals(url, StringCrypt.decrypt(""))){
                String id = jo.optString(StringCrypt.decrypt(""));
                if(!TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(context, DateThemeDetailActivity.class);
                    intent.putExtra(StringCrypt.decrypt(""), id);
                    context.startActivity(intent);
                }
                // Returns true even when the theme id is empty and nothing was opened.
                return true;
            }else if(TextUtils.equals(url, StringCrypt.decrypt(""))){
               String userId = jo.optString(StringCrypt.decrypt(""));
               message.getSenderUserId();
               PrefsHelper.putLong(StringCrypt.decrypt(""), Long.parseLong(userId));
               PrefsHelper.putString(StringCrypt.decrypt(""), "");
               context.startActivity(new Intent(context, DetailTestActivitiy.class));
               return true;
            }else if(TextUtils.equals(url, StringCrypt.decrypt(""))){
                String dynamicId = jo.optString(StringCrypt.decrypt(""));
                if(!TextUtils.isEmpty(dynamicId)){
                    PrefsHelper.putLong(StringCrypt.decrypt(""), Long.parseLong(dynamicId));
                    PrefsHelper.putString(StringCrypt.decrypt(""), "");
                    context.startActivity(new Intent(context, DetailTestActivitiy.class));
                    return true;
                }
            }else if(TextUtils.equals(url, StringCrypt.decrypt(""))){
                    // Builds the purchase descriptor from the extra. optLong and optInt give 0 for
                    // missing fields, and optDouble gives NaN, so a missing price becomes the
                    // string "NaN".
                    PayTag payTag = new PayTag();
                    payTag.setId(jo.optLong(StringCrypt.decrypt("")));
                    payTag.setType(Integer.valueOf(jo.optInt(StringCrypt.decrypt(""))));
                    payTag.setPrice(new StringBuilder().append(jo.optDouble(StringCrypt.decrypt(""))).toString());
                    payTag.setName(new StringBuilder().append(jo.optString(StringCrypt.decrypt(""))).toString());
                    payTag.setSource(StringCrypt.decrypt(""));
                    EventTracker.trackNearbyEvents();
                    Intent intent = new Intent(context, PayActivity1.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StringCrypt.decrypt(""), payTag);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    return true;
            }else if(TextUtils.equals(url, StringCrypt.decrypt(""))) {
                // The URL is taken from the message body, not the extra, so only
                // RichContentMessage content opens it; other content falls through to true.
                if (message.getContent() instanceof RichContentMessage){
                    Intent intent = new Intent();
                    intent.setAction(StringCrypt.decrypt(""));
                    Uri uri = Uri.parse(((RichContentMessage)message.getContent()).getUrl());
                    intent.setData(uri);
                    context.startActivity(intent);
                    return true;
                }
            }else if (TextUtils.equals(url, StringCrypt.decrypt(""))) {
                if (message.getContent() instanceof RichContentMessage) {
                    // Same URL source, opened in the in-app page together with a second string
                    // from the extra, which is empty when that field is missing.
                    Intent intent = new Intent(context, EmbedHtmlActivity.class);
                    intent.putExtra(StringCrypt.decrypt(""), ((RichContentMessage)message.getContent()).getUrl());
                    intent.putExtra(StringCrypt.decrypt(""), jo.optString(StringCrypt.decrypt("")));
                    context.startActivity(intent);
                }
            }
            retorno = true;
        }
        return retorno;
    }

    /**
     * Asynchronously fetches up to two latest private messages with this message's target and
     * tracks events based on their extras. Errors are ignored and nothing is returned to the
     * caller.
     */
    public static void checkRecentMessages(Message message){
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + message.getTargetId());

        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(), 2, new RongIMClient.ResultCallback() {
            public void onError(RongIMClient.ErrorCode paramErrorCode) {
            }

            public void onSuccess(Object messages) {
                // The raw List is passed on unchecked, and its elements are treated as Message.
                handleLatestMessages((List) messages);
            }

            // The first element drives every check below, and events fire only when that element
            // was not sent by the current user.
            public void handleLatestMessages(List<Message> messages){
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                if(messages != null && messages.size()>0){
                    String extra = RongMessageHelper.extractExtra(messages.get(0));
                    // With two messages, an empty extra on the second one triggers
                    // trackFollowEvents.
                    if(messages.size()>1){
                        String extra2 = RongMessageHelper.extractExtra(messages.get(1));
                        if(TextUtils.isEmpty(extra2) && !TextUtils.equals(messages.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue())){
                            EventTracker.trackFollowEvents();
                            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        }
                    }
                    // parseJson returns null for empty or invalid extras, which skips both checks
                    // below.
                    JSONObject retorno = RongMessageHelper.parseJson(extra);
                    if(retorno != null){
                        JSONObject json = retorno;
                        // Recharge tracking needs the field to equal one value and a second key to
                        // be absent; the login check below needs only the field to equal another
                        // value.
                        if((json != null && TextUtils.equals(json.optString(StringCrypt.decrypt("")), StringCrypt.decrypt("")))
                                && json.isNull(StringCrypt.decrypt("")) && !TextUtils.equals(messages.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue())){
                            EventTracker.trackRechargeEvents();
                            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        }
                        if((json != null && (TextUtils.equals(json.optString(StringCrypt.decrypt("")), StringCrypt.decrypt("")))
                                && !TextUtils.equals(messages.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue()))){
                            EventTracker.trackLoginEvents();
                            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        }
                    }
                }else{
                    Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                }
            }

        });
    }

    /**
     * Lenient parse: returns null for null, empty or malformed input instead of throwing
     * JSONException.
     */
    protected static JSONObject parseJson(String extra){
        JSONObject retorno = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                retorno = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retorno;
    }


    /**
     * Returns the extra of text, image, voice or rich content, and null for any other content
     * type. message must be non-null.
     */
    public static String extractExtra(Message message){
        String extra = null;
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            extra = textMessage.getExtra();
            // The body of a text message is logged twice, the second time tagged with the sender
            // id.
            Logger.log(StringCrypt.decrypt(""),
                    new StringBuilder()
                            .append(StringCrypt.decrypt(""))
                            .append(textMessage.getContent())
                            .toString());
            Logger.log(new StringBuilder()
                            .append(StringCrypt.decrypt(""))
                            .append(message.getSenderUserId()).toString(),
                    new StringBuilder()
                            .append(StringCrypt.decrypt(""))
                            .append(textMessage.getContent())
                            .append(StringCrypt.decrypt(""))
                            .append(extra).toString());
        } else if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;
            extra = imageMessage.getExtra();
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        }else if (content instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) content;
            extra = voiceMessage.getExtra();
        } else if (content instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) content;
            extra = richContentMessage.getExtra();
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        }
        return extra;
    }

    /**
     * Sends a rich message only while RongIM reports CONNECTED and user is non-null. Otherwise it
     * returns silently and the handler is not signalled.
     */
    public static void sendRichContentMessage(final Context context, String title,
                                              String description, String imageUrl, User user, String extra
            , boolean startActivity, final Handler handler, final int arg) {
        if (user != null && RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // Sending needs either an extra that contains a decrypted marker, or a non-empty
            // title, description and image URL. With neither, nothing is sent.
            if ((extra != null && extra.contains(StringCrypt.decrypt(""))) || (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && !TextUtils.isEmpty(imageUrl))) {
                long destinationUserId = user.getUserId();
                // When startActivity is true, the private chat screen opens before sending, titled
                // with the user's nickname.
                if (startActivity) {
                    RongIM.getInstance().startPrivateChat(context,
                            "" + destinationUserId, "" + user.getNickname());
                }
                RichContentMessage msg;
                // An empty or null description can reach this point only through the marker path,
                // and it is turned into "" before obtain.
                if (TextUtils.isEmpty(description))
                    description = "";
                msg = RichContentMessage.obtain(title, description, imageUrl);
                // An empty extra is not attached to the message.
                if (!TextUtils.isEmpty(extra)) {
                    msg.setExtra(extra);
                }
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                        "" + destinationUserId, msg, "", "",
                        new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Object paramF) {
                                // The callback value is cast to Integer but not used; only arg
                                // reaches the handler.
                                notifyHandler((Integer) paramF);
                            }

                            // Posts a Message whose what is arg to the handler's thread; a null
                            // handler means no signal.
                            public void notifyHandler(Integer paramF) {
                                if (handler != null)
                                    handler.obtainMessage(arg).sendToTarget();
                            }

                            // Failures are only logged with the error code, and the handler is not
                            // told.
                            @Override
                            public void onError(Integer paramInt,
                                                RongIMClient.ErrorCode errorCode) {
                                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + errorCode.toString());
                            }
                        }, null);

            }
        }
    }

    //发送文本消息
    public static void sendTextMessage(String content, String userId, String extra, final Handler handler, final int arg){
        // Unlike sendRichContentMessage, this sends without checking the connection status. The
        // extra is attached only when it is non-empty.
        TextMessage myTextMessage = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(extra)) {
            myTextMessage.setExtra(extra);
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        }
        // On success arg is posted to the handler; on error the code is only logged.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userId, myTextMessage, "", "", new RongIMClient.SendMessageCallback() {
            //消息回调
            public void onError(Integer paramInt, RongIMClient.ErrorCode errorCode) {
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + errorCode.toString());
            }

            public void onSuccess(Object paramF)
            {
                // As in the rich sender, the Integer result is ignored and only arg is delivered.
                notifyHandler((Integer)paramF);
            }

            public void notifyHandler(Integer paramF){
                if (handler != null)
                    handler.obtainMessage(arg).sendToTarget();
            }
        }, null);
    }

}
