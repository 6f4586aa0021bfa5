package cn.pelderix.meetoftuhao.module.message.ops;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.chat.ChatNotifier;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRecallHelper {
    public static final String recallType = StringCrypt.decrypt("");
    public static final String deleteType = StringCrypt.decrypt("");
    public static final String delayType = StringCrypt.decrypt("");

    public static boolean handleSpecialMessage(Message message, int count) {
        String extra = RongMessageHelper.extractExtra(message);
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            if (!jsonObject.isNull(StringCrypt.decrypt(""))) {
                String messageType = jsonObject.optString(StringCrypt.decrypt(""));
                if (TextUtils.equals(messageType, recallType)) {
                    int i = jsonObject.optInt(StringCrypt.decrypt(""), 3);
                    handleReceived(message, count, -1, i);
                    return true;
                } else if (TextUtils.equals(messageType, deleteType)) {
                    int i = jsonObject.optInt(StringCrypt.decrypt(""), 5);
                    deleteAndNotify(message, count, i, -1);
                    return true;
                } else if (TextUtils.equals(messageType, delayType)) {
                    int i = jsonObject.optInt(StringCrypt.decrypt(""), 5);
                    int j = jsonObject.optInt(StringCrypt.decrypt(""), 3);
                    deleteAfterDelay(message, count, i, j);
                    return true;
                } else if (TextUtils.equals(messageType, StringCrypt.decrypt(""))){
                    if (MyApplication.userDataConfig != null
                            && MyApplication.userDataConfig.isFilterEnabled()
                            && Arrays.asList(Config.tagList).contains(Config.channel)) {
                        int[] ids = {message.getMessageId()};
                        RongIM.getInstance().deleteMessages(ids, null);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void deleteAfterDelay(Message message, int count, int delay, int next) {
        deleteAndNotify(message, count, delay, next);
    }

    private static void handleReceived(Message message, int count, int delay, int next){
        if (delay <= 0) {
            RongMessageHelper.markConversationRead(message.getSenderUserId());
            if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isCustomNotifyEnabled()
                    && message.getContent() instanceof TextMessage) {
                CommandRouter.openRecall(message.getTargetId(), ((TextMessage) message.getContent()).getContent());
            } else {
                MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, count);
            }
        }
        String activityName = CommonUtils.getTopActivityName(MyApplication.getInstance());
        if (TextUtils.equals(activityName, ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(message.getSenderUserId(), MyApplication.cachedString)) {
            recallOrDelete(message, next);
        } else {
            RongMessageHelper.updateLastMessage(message.getSenderUserId(), message, recallType, next);
        }
    }

    private static void recallOrDelete(final Message original, int delay) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 撤回或删除
                if (TextUtils.isEmpty(original.getUId())) {
                    int[] ids = {original.getMessageId()};
                    RongIM.getInstance().deleteMessages(ids, null);
                    InformationNotificationMessage notificationMessage = InformationNotificationMessage.obtain(StringCrypt.decrypt(""));
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, original.getTargetId(), MyApplication.getCurrentUserId() + "", notificationMessage, original.getSentTime(), new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            onInserted((Message)o);
                        }

                        public void onInserted(final Message message) {
                            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(), 5, new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    onLatestLoaded((List<Message>)o);
                                }

                                public void onLatestLoaded(List<Message> latestMessages) {
                                    Collections.sort(latestMessages, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareSentTime((Message)o1, (Message)o2);
                                        }

                                        public int compareSentTime(Message message, Message another) {
                                            if (message.getSentTime() < another.getSentTime()) {
                                                return -1;
                                            } else if (message.getSentTime() > another.getSentTime()) {
                                                return 1;
                                            } else {
                                                return 0;
                                            }
                                        }
                                    });
                                    if (latestMessages == null || latestMessages.isEmpty()) {
                                        return;
                                    } else {
                                        for (Message latest : latestMessages) {
                                            if (latest.getMessageId() == message.getMessageId()
                                                    || latest.getSentTime() <= message.getSentTime()) {
                                                continue;
                                            } else if (latest.getSentTime() <= message.getSentTime()) {
                                                continue;
                                            }
                                            int[] ids = {latest.getMessageId()};
                                            RongIM.getInstance().deleteMessages(ids, null);
                                            if (latest.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                                                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, latest.getTargetId(), latest.getTargetId(), latest.getContent(), latest.getSentTime(), null);
                                            } else {
                                                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, latest.getTargetId(), MyApplication.getCurrentUserId() + "", latest.getContent(), latest.getSentTime(), null);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                } else {
                    RongIM.getInstance().recallMessage(original, StringCrypt.decrypt(""));
                }
                cancel();
                timer.cancel();
            }
        }, delay * 1000);
    }

    private static void deleteAndNotify(Message message, int count, final int delay, final int next) {
        int[] ids = {message.getMessageId()};
        RongIM.getInstance().deleteMessages(ids, null);
        String activityName = CommonUtils.getTopActivityName(MyApplication.getInstance());
        if (TextUtils.equals(activityName, ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(message.getSenderUserId(), MyApplication.cachedString)) {
            MessageContent content = message.getContent();
            String string = null;
            if (content instanceof VoiceMessage) {
                string = StringCrypt.decrypt("");
            } else {
                string = StringCrypt.decrypt("");
            }
            ChatNotifier.getInstance().showTip(string);
        } else {
            RongMessageHelper.updateLastMessage(message.getSenderUserId(), message, deleteType, next);
        }
        resendAfterDelay(message.getSenderUserId(), message.getContent(), count, delay, next);
    }

    private static void resendAfterDelay(final String targetId, final MessageContent content, final int count, final int delay, final int next) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (content instanceof TextMessage) {
                    ((TextMessage) content).setExtra(null);
                } else if (content instanceof VoiceMessage) {
                    ((VoiceMessage) content).setExtra(null);
                } else if (content instanceof ImageMessage) {
                    ((ImageMessage) content).setExtra(null);
                } else if (content instanceof RichContentMessage) {
                    ((RichContentMessage) content).setExtra(null);
                }
                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, content, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onInserted((Message) o);
                    }

                    public void onInserted(Message message) {
                        RongMessageHelper.markConversationRead(targetId);
                        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isCustomNotifyEnabled()
                                && content instanceof TextMessage) {
                            CommandRouter.openRecall(targetId, ((TextMessage) content).getContent());
                        } else {
                            MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, count);
                        }
                        if (next > 0) {
                            handleReceived(message, count, delay, next);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                String activityName = CommonUtils.getTopActivityName(MyApplication.getInstance());
                if (TextUtils.equals(activityName, ChatFragmentActivity.class.getCanonicalName())
                        && TextUtils.equals(targetId, MyApplication.cachedString)) {
                    ChatNotifier.getInstance().showTip(null);
                }
                RongMessageHelper.updateLastMessage(targetId, null, StringCrypt.decrypt(""), Integer.valueOf(-1));
                cancel();
                timer.cancel();
            }
        }, delay * 1000);
    }

    public static void processPending(String targetId) {
        ConcurrentHashMap<String, Object> settings = RongMessageHelper.loadSettings(targetId);
        if (settings == null) {
            settings = new ConcurrentHashMap<>();
        }
        Message recall = (Message) settings.get(StringCrypt.decrypt(""));
        if (recall != null) {
            Integer num = (Integer) settings.get(StringCrypt.decrypt(""));
            if (num == null || num < 0) {
                num = 3;
            }
            recallOrDelete(recall, num);
            RongMessageHelper.updateLastMessage(targetId, null, recallType, Integer.valueOf(-1));
        }
        Message delete = (Message) settings.get(StringCrypt.decrypt(""));
        if (delete != null) {
            String string = null;
            if (delete.getContent() instanceof VoiceMessage) {
                string = StringCrypt.decrypt("");
            } else {
                string = StringCrypt.decrypt("");
            }
            ChatNotifier.getInstance().showTip(string);
            RongMessageHelper.updateLastMessage(targetId, null, deleteType, Integer.valueOf(-1));
        }
    }
}
