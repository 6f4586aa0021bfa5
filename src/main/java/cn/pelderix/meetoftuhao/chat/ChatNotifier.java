/*
 * Singleton that relays chat events (conversation refresh, calling a user, free-message limit
 * reached, and tips) to the single screen currently registered. Every notify method posts to a
 * main-thread Handler, so a caller on any thread reaches the listener on the UI thread. The
 * listener is read when the posted task runs, not when it is posted, so an event posted just
 * before a screen unregisters is dropped.
 */
package cn.pelderix.meetoftuhao.chat;

import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.bean.User;

/**
 * 聊天界面的通知: 消息规则和消息卡片把刷新, 提示, 免费条数用完和回拨交给当前的聊天界面
 */
public class ChatNotifier {

    public interface ChatListener {
        void onConversationUpdate(String conversationKey);

        void onCallUser(User user);

        void onLimitReached(String notifyKey);

        void onTip(String tip);
    }

    private static final ChatNotifier instance = new ChatNotifier();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ChatListener listener;

    public static ChatNotifier getInstance() {
        return instance;
    }

    /**
     * Replaces any previous listener, so only one screen receives events at a time.
     */
    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    /**
     * Clears only when the given listener is still the current one, so a screen that leaves after
     * another has registered does not cut off the newer screen.
     */
    public void removeListener(ChatListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void notifyUpdate(final String conversationKey) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onConversationUpdate(conversationKey);
            }
        });
    }

    public void callUser(final User user) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onCallUser(user);
            }
        });
    }

    public void showLimitReached(final String notifyKey) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLimitReached(notifyKey);
            }
        });
    }

    public void showTip(final String tip) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onTip(tip);
            }
        });
    }
}
