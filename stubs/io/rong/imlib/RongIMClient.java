// Stand-in for the Rong IM SDK (io.rong.imlib.RongIMClient, not served): a small working replacement that keeps
// the connected user, every message sent, inserted and received, and the conversations they make, in memory.
// There is no server: connect() takes the token as the user's id, a sent message is stored as SENT (FAILED when not
// connected) and its callback is called, and receiveMessage() is what the server's push would do: it stores the
// message and hands it to the listener set with setOnReceiveMessageListener(); unless that listener answers true (the
// app took the message), MessageNotificationManager posts a notification when the conversation is not on screen.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

public class RongIMClient {

    /**
     * Only four codes exist in this stub, while the SDK's ErrorCode has many more. Any other
     * failure the SDK could report never occurs here.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), PARAMETER_ERROR(33003, "parameter error"), NOT_CONNECTED(30001, "not connected"),
        MESSAGE_NOT_FOUND(33004, "message not found");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /** The message's id on success; the callers write its onSuccess with an Integer or an Object. */
    public abstract static class SendMessageCallback {
        public void onSuccess(Integer messageId) {
            onSuccess((Object) messageId);
        }

        public void onSuccess(Object messageId) {
        }

        public abstract void onError(Integer messageId, ErrorCode e);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SERVER_INVALID
        }

        void onChanged(ConnectionStatus status);
    }

    /** Told (on the caller's thread) whenever a conversation's messages change; the kit's screens listen. */
    public interface OnMessagesChangedListener {
        void onMessagesChanged(Conversation.ConversationType type, String targetId);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static Context context;
    private static OnReceiveMessageListener receiveMessageListener;
    private static ConnectionStatusListener connectionStatusListener;

    private final List<Message> messages = new ArrayList<Message>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final List<OnMessagesChangedListener> changedListeners = new CopyOnWriteArrayList<OnMessagesChangedListener>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Any non-empty token connects at once here. The SDK checks the token with its server and
     * calls onTokenIncorrect only when that check fails, so in this stub an empty token is the
     * only incorrect one.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            instance.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return instance;
        }
        synchronized (instance) {
            // Switching to a different id drops the previous user's messages and conversations.
            // The SDK keeps each user's history in its local store.
            if (!token.equals(instance.currentUserId)) {
                instance.messages.clear();
                instance.conversations.clear();
            }
            instance.currentUserId = token;
        }
        instance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * Beyond ending the session, this also wipes every held message and conversation. The SDK's
     * logout does not delete local history.
     */
    public void logout() {
        disconnect();
        synchronized (this) {
            currentUserId = null;
            messages.clear();
            conversations.clear();
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void addOnMessagesChangedListener(OnMessagesChangedListener listener) {
        changedListeners.add(listener);
    }

    public void removeOnMessagesChangedListener(OnMessagesChangedListener listener) {
        changedListeners.remove(listener);
    }

    private void notifyChanged(Conversation.ConversationType type, String targetId) {
        for (OnMessagesChangedListener listener : changedListeners) {
            listener.onMessagesChanged(type, targetId);
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private synchronized Message store(Message message, Message.MessageDirection direction, String senderId, long sentTime) {
        message.setMessageId(nextMessageId++);
        message.setMessageDirection(direction);
        message.setSenderUserId(senderId);
        message.setSentTime(sentTime > 0 ? sentTime : System.currentTimeMillis());
        message.setReceivedTime(System.currentTimeMillis());
        messages.add(message);
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            conversations.put(key, conversation);
        }
        if (conversation.getLatestMessage() == null || conversation.getLatestMessage().getSentTime() <= message.getSentTime()) {
            conversation.setLatestMessage(message);
        }
        if (direction == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        return message;
    }

    /**
     * Every callback here runs synchronously on the caller's thread before sendMessage returns.
     * The SDK calls onSuccess or onError later, after its server answers.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        boolean connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        message.setSentStatus(connected ? Message.SentStatus.SENDING : Message.SentStatus.FAILED);
        store(message, Message.MessageDirection.SEND, currentUserId, 0L);
        if (callback != null) {
            callback.onAttached(message);
        }
        // With no server round trip, a connected send becomes SENT at once. Its UId is built here
        // from user id, message id and sent time, where the SDK takes the UId from its server.
        if (connected) {
            message.setSentStatus(Message.SentStatus.SENT);
            message.setUId(currentUserId + "-" + message.getMessageId() + "-" + message.getSentTime());
        }
        notifyChanged(message.getConversationType(), message.getTargetId());
        if (callback != null) {
            if (connected) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, ErrorCode.NOT_CONNECTED);
            }
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData, final SendMessageCallback callback,
                            final ResultCallback<Message> resultCallback) {
        sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            public void onAttached(Message message) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(message);
                }
            }

            public void onSuccess(Message message) {
                if (callback != null) {
                    callback.onSuccess(Integer.valueOf(message.getMessageId()));
                }
            }

            public void onError(Message message, ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(Integer.valueOf(message.getMessageId()), errorCode);
                }
            }
        });
    }

    /** What the server's push does: stores the message as received, hands it to the receive listener, notifies. */
    public void receiveMessage(Message message, int left) {
        message.setSentStatus(Message.SentStatus.SENT);
        if (message.getUId() == null) {
            message.setUId(message.getSenderUserId() + "-" + System.nanoTime());
        }
        store(message, Message.MessageDirection.RECEIVE, message.getSenderUserId(), message.getSentTime());
        if (receiveMessageListener == null || !receiveMessageListener.onReceived(message, left)) {
            MessageNotificationManager.getInstance().notifyIfNeed(context, message, left);
        }
        notifyChanged(message.getConversationType(), message.getTargetId());
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
                              long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        boolean outgoing = senderUserId == null || senderUserId.equals(currentUserId);
        message.setSentStatus(outgoing ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        if (!outgoing) {
            message.getReceivedStatus().setRead();
        }
        store(message, outgoing ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE,
                senderUserId == null ? currentUserId : senderUserId, sentTime);
        notifyChanged(type, targetId);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setReceivedStatus(receivedStatus);
        message.setSentStatus(Message.SentStatus.SENT);
        store(message, Message.MessageDirection.RECEIVE, senderUserId, sentTime);
        notifyChanged(type, targetId);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** Newest first, as the SDK answers. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> list = getMessages(type, targetId);
        Collections.reverse(list);
        if (list.size() > count) {
            list = new ArrayList<Message>(list.subList(0, count));
        }
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    /** The conversation's messages, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                list.add(message);
            }
        }
        Collections.sort(list, new Comparator<Message>() {
            public int compare(Message a, Message b) {
                return a.getSentTime() < b.getSentTime() ? -1 : a.getSentTime() > b.getSentTime() ? 1 : a.getMessageId() - b.getMessageId();
            }
        });
        return list;
    }

    /** Top ones first, then the newest. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list;
        synchronized (this) {
            list = new ArrayList<Conversation>(conversations.values());
        }
        Collections.sort(list, new Comparator<Conversation>() {
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return a.getSentTime() > b.getSentTime() ? -1 : a.getSentTime() < b.getSentTime() ? 1 : 0;
            }
        });
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        notifyChanged(type, targetId);
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation == null) {
                conversation = new Conversation(type, targetId);
                conversations.put(key(type, targetId), conversation);
            }
            conversation.setTop(isTop);
        }
        notifyChanged(type, targetId);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation == null || conversation.getUnreadMessageCount() == 0) {
                return;
            }
            conversation.setUnreadMessageCount(0);
            for (Message message : messages) {
                if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                    message.getReceivedStatus().setRead();
                }
            }
        }
        notifyChanged(type, targetId);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, ResultCallback<Boolean> callback) {
        Message found = findMessage(messageId);
        if (found != null) {
            found.setSentStatus(sentStatus);
            notifyChanged(found.getConversationType(), found.getTargetId());
        }
        if (callback != null) {
            callback.onSuccess(found != null);
        }
    }

    private synchronized Message findMessage(int messageId) {
        for (Message message : messages) {
            if (message.getMessageId() == messageId) {
                return message;
            }
        }
        return null;
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        List<Message> deleted = new ArrayList<Message>();
        synchronized (this) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                Message message = it.next();
                for (int id : messageIds) {
                    if (message.getMessageId() == id) {
                        it.remove();
                        deleted.add(message);
                    }
                }
            }
            for (Message message : deleted) {
                Conversation conversation = conversations.get(key(message.getConversationType(), message.getTargetId()));
                if (conversation != null && conversation.getLatestMessage() == message) {
                    List<Message> left = getMessages(message.getConversationType(), message.getTargetId());
                    conversation.setLatestMessage(left.isEmpty() ? null : left.get(left.size() - 1));
                }
            }
        }
        for (Message message : deleted) {
            notifyChanged(message.getConversationType(), message.getTargetId());
        }
        if (callback != null) {
            callback.onSuccess(!deleted.isEmpty());
        }
    }

    /**
     * The recall only replaces the content of the held message and of the caller's copy. The SDK
     * also sends the recall through its server, so the other side sees it.
     */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        Message stored = findMessage(message.getMessageId());
        if (stored == null) {
            if (callback != null) {
                callback.onError(ErrorCode.MESSAGE_NOT_FOUND);
            }
            return;
        }
        RecallNotificationMessage recalled = new RecallNotificationMessage(currentUserId, System.currentTimeMillis());
        stored.setContent(recalled);
        message.setContent(recalled);
        notifyChanged(stored.getConversationType(), stored.getTargetId());
        if (callback != null) {
            callback.onSuccess(recalled);
        }
    }
}
