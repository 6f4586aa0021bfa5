package cn.pelderix.meetoftuhao.module.message.ops;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.chat.ChatNotifier;
import cn.pelderix.meetoftuhao.module.base.view.FreeLimitPromptDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonRequests;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageLimiter {
    public static final String countKeyPrefix = StringCrypt.decrypt("") ;
    public static final String keyPrefix = StringCrypt.decrypt("");

    // ids up to 10000, unparsable ids and the special id are exempt from the limit
    public static boolean isWithinLimit(String friendId){
        boolean withinLimit = true;
        if (!TextUtils.equals(friendId, StringCrypt.decrypt(""))) {
            long id = 0L;
            try {
                id = Long.parseLong(friendId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (id > 10000L) {
                withinLimit = false;
            }
        }
        return withinLimit;
    }

    public static boolean isLimitEnabled(String targetId){
        if (MyApplication.userDataConfig.getFreeChatUserCount() > 0
                && MyApplication.userDataConfig.getFreeChatMessageCount() > 0
                && MyApplication.currentUser.getUserType().intValue() == 1
                && !MyApplication.hasVipLevel()
                && !isWithinLimit(targetId)) {
            return true;
        }
        return false;
    }

    public static boolean canSend(String targetId){
        if (!isLimitEnabled(targetId)){
            return false;
        } else {
            Map<String, Object> msg = new ObjectCache<Map<String, Object>>().get(countKeyPrefix + MyApplication.getCurrentUserId());
            if (msg == null){
                msg = new HashMap<>();
            }
            String storeKey = keyPrefix + MyApplication.getCurrentUserId() + targetId;
            if ((msg.containsKey(storeKey)
                    && (Integer) msg.get(storeKey) < MyApplication.userDataConfig.getFreeChatMessageCount())
                    || (!msg.containsKey(storeKey)
                    && (MyApplication.userDataConfig.getFreeChatUserCount() - msg.size()) > 0)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static Message filterMessage(Message message) {
        if (!TextUtils.isEmpty(RongMessageHelper.extractExtra(message))) {
            return null;
        }
        String targetId = message.getTargetId();
        if (isLimitEnabled(targetId)) {
            MessageContent content = message.getContent();
            Map<String, Object> msg = new ObjectCache<Map<String, Object>>().get(countKeyPrefix + MyApplication.getCurrentUserId());
            if (msg == null) {
                msg = new HashMap<>();
            }
            String key = keyPrefix + MyApplication.getCurrentUserId() + targetId;
            if (msg.containsKey(key)
                    && (Integer)msg.get(key) < MyApplication.userDataConfig.getFreeChatMessageCount()) {
                msg.put(key, (Integer)msg.get(key) + 1);
            } else if (!msg.containsKey(key)
                    && (MyApplication.userDataConfig.getFreeChatUserCount() - msg.size()) > 0) {
                msg.put(key, 1);
            } else {
                return null;
            }
            ObjectCache.putAsync(countKeyPrefix + MyApplication.getCurrentUserId(), msg);
            String notifyKey = PrefsHelper.getString(StringCrypt.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
            if (new ObjectCache<>().get(notifyKey) != null) {
                ObjectCache.remove(notifyKey);
            }
            if ((Integer)msg.get(key) >= MyApplication.userDataConfig.getFreeChatMessageCount()
                    && (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName())
                    || BaseActivity.currentActivity instanceof ChatFragmentActivity)) {
                if (content instanceof TextMessage) {
                    hideKeyboard((Activity) ChatFragmentActivity.currentActivity);
                    ChatNotifier.getInstance().showLimitReached(notifyKey);
                } else if (content instanceof VoiceMessage) {
                    ChatNotifier.getInstance().showLimitReached(notifyKey);
                } else if (content instanceof ImageMessage) {
                    ((ChatFragmentActivity) BaseActivity.currentActivity).finish();
                    final String name = PrefsHelper.getString(StringCrypt.decrypt(""));
                    RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, targetId + "", name);
                }
            }
            String json = JsonRequests.buildValueJson(StringCrypt.decrypt(""));
            if (content instanceof TextMessage) {
                ((TextMessage)content).setExtra(json);
            } else if (content instanceof VoiceMessage) {
                ((VoiceMessage)content).setExtra(json);
            } else if (content instanceof ImageMessage) {
                ((ImageMessage)content).setExtra(json);
            }
            message.setContent(content);
            return message;
        }
        return null;
    }

    public static void hideKeyboard(Activity activity) {
        View v = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(StringCrypt.decrypt(""));
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void showLimitDialog(Activity activity) {
        if (PrefsHelper.getBoolean(StringCrypt.decrypt("") + MyApplication.getCurrentUserId(), true)) {
            PrefsHelper.putBoolean(StringCrypt.decrypt("") + MyApplication.getCurrentUserId(), false);
            if (MyApplication.userDataConfig.getFreeChatUserCount() < 100
                    && MyApplication.userDataConfig.getFreeChatMessageCount() < 100) {
                FreeLimitPromptDialog limitPromptDialog = new FreeLimitPromptDialog(activity);
                limitPromptDialog.showLimitPrompt(MyApplication.userDataConfig.getFreeChatUserCount(),
                        MyApplication.userDataConfig.getFreeChatMessageCount());
                limitPromptDialog.show();
            }
        }
    }
}
