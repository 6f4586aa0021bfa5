/*
 * Exercises the chat screen, the news list, the message limiter, notifications and the video call
 * screen against the chat client's local message store. Each screen is opened with the intent its
 * caller would build. logIn sets user 7 with a fresh UserDataConfig and registers the app's chat
 * listeners before each test. logOut logs the client out and clears the object cache, so cached
 * limiter counts do not carry over. Assertions read stored messages with getMessages, the list
 * adapters and the shadowed notification manager.
 */
package cn.pelderix.meetoftuhao.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.message.ops.MessageLimiter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.ShadowHiddenColor;

import frame.cache.ObjectCache;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** Chat, message rules and call screens, reached as their callers reach them. Hidden keys are the empty string. */
@RunWith(RobolectricTestRunner.class)
public class MessageModuleTest {

    /**
     * The peer that every chat screen opened by these tests talks to.
     */
    private static final String PEER = "20001";
    /** A peer whose chat no test opens (the chat screens that tests leave open keep following PEER). */
    private static final String OTHER = "20002";

    @Before
    public void logIn() {
        User me = new User();
        me.setUserId(7L);
        me.setUserType(1);
        me.setSignature("7");
        MyApplication.currentUser = me;
        // A fresh config per test, so free counts and the vip level set in one test do not reach
        // the next.
        MyApplication.userDataConfig = new UserDataConfig();
        // Registers the app's receive listeners, which the notification and news tests depend on.
        MyApplication.registerRongListeners();
    }

    @After
    public void logOut() {
        RongIMClient.getInstance().logout();
        // Drops the limiter counts that a test put into the memory cache.
        ObjectCache.memoryCache.clear();
        MyApplication.currentUser = null;
    }

    /** The chat uri as a profile's "send message" button builds it. */
    private static Intent chatIntent() {
        // The package name starts the uri, the lower-cased conversation type name is a path
        // segment, and the peer id and the name Lily go in as query values.
        return new Intent().setData(Uri.parse("" + RuntimeEnvironment.getApplication().getPackageName()).buildUpon()
                .appendPath("").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("", PEER).appendQueryParameter("", "Lily").build());
    }

    @Test
    public void sendingATextStoresItAndListsItInTheConversation() {
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, chatIntent()).create().start().resume().get();
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("hello");
        // The send toggle sends the typed text; idling runs the list update it posts.
        chat.findViewById(R.id.yh_rc_send_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> stored = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, PEER);
        assertEquals(1, stored.size());
        assertEquals("hello", ((TextMessage) stored.get(0).getContent()).getContent());
        // SENT shows the client accepted the message, not just stored a draft.
        assertEquals(Message.SentStatus.SENT, stored.get(0).getSentStatus());
        ListView list = (ListView) chat.findViewById(R.id.rc_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hello", ((UIMessage) list.getAdapter().getItem(0)).getTextMessageContent().toString());
    }

    @Test
    public void blankTextIsNotSent() {
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, chatIntent()).create().start().resume().get();
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("   ");
        chat.findViewById(R.id.yh_rc_send_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, PEER).isEmpty());
    }

    @Test
    public void tappingThePictureButtonKeepsTheDraftUnsent() {
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, chatIntent()).create().start().resume().get();
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("draft");
        // The picture toggle must neither send the typed text nor clear the field.
        chat.findViewById(R.id.yh_rc_picture_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, PEER).isEmpty());
        assertEquals("draft", ((EditText) chat.findViewById(R.id.rc_edit_text)).getText().toString());
    }

    @Test
    public void aRichMessageWithoutExtraIsDrawnAsAPlainCard() {
        // Inserted with a null extra before the screen opens, so the list loads it as the first
        // row.
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, PEER, PEER,
                RichContentMessage.obtain("News", "text", null), 0, null);
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, chatIntent()).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) chat.findViewById(R.id.rc_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("News", ((TextView) row.findViewById(R.id.rc_title)).getText().toString());
    }

    @Test
    public void aRichMessageWithNoExtraIsStillSent() {
        User peer = new User();
        peer.setUserId(Long.valueOf(OTHER));
        peer.setNickname("Lily");
        // Sent straight through the helper to OTHER, with nulls and defaults for the optional
        // arguments.
        RongMessageHelper.sendRichContentMessage(RuntimeEnvironment.getApplication(), "News", "text", "http://127.0.0.1/a.png",
                peer, null, false, null, 0);

        List<Message> stored = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, OTHER);
        assertEquals(1, stored.size());
        assertEquals("News", ((RichContentMessage) stored.get(0).getContent()).getTitle());
    }

    @Test
    @Config(shadows = ShadowHiddenColor.class)
    public void aTextWhoseHighlightColourIsNoColourIsDrawnUncoloured() {
        TextMessage text = TextMessage.obtain("hi");
        // An extra whose hidden key reads a value that is no colour; the row must still show the
        // plain text.
        text.setExtra("{'':'hi'}");
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, PEER, PEER, text, 0, null);
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, chatIntent()).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) chat.findViewById(R.id.rc_list);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // The text is expected in the row's first child view.
        assertEquals("hi", ((TextView) row.getChildAt(0)).getText().toString());
    }

    /** A message as the server's push hands it over. */
    private static Message received(String from, String text) {
        // Both target id and sender are the peer, as for an incoming private message.
        Message message = Message.obtain(from, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
        message.setSenderUserId(from);
        return message;
    }

    @Test
    public void newsTabListsTheConversationsAndOpensOne() {
        // Received before the news screen opens, so the list starts with one conversation holding
        // one unread message.
        RongIMClient.getInstance().receiveMessage(received(OTHER, "hi"), 0);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) news.findViewById(R.id.yh_message_news_conversation_list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        TextView unread = (TextView) row.findViewById(R.id.rc_unread_message);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
        // The started intent is resolved through the package manager instead of read from its
        // component, so an implicit chat intent also passes.
        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(news).getNextStartedActivity();
        assertEquals(ChatFragmentActivity.class.getName(),
                news.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
    }

    @Test
    public void chatWithALimitedPeerSendsNothingPastTheFreeCount() {
        // Free chat count 3, and the cached count under keyPrefix + "7" + "20001" is already 3, so
        // the next text to PEER is past the limit.
        MyApplication.userDataConfig.setFreeChatCount(3);
        MyApplication.userDataConfig.setFreeViewCount(2);
        Map<String, Object> counts = new HashMap<String, Object>();
        counts.put(MessageLimiter.keyPrefix + 7L + PEER, 3);
        // The counts map is cached under countKeyPrefix plus the user id, 7 here, where the
        // limiter looks for user 7's counts.
        ObjectCache.memoryCache.put(MessageLimiter.countKeyPrefix + 7L, counts);

        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, chatIntent()).create().start().resume().get();
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("more");
        chat.findViewById(R.id.yh_rc_send_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, PEER).isEmpty());

        // OTHER has no cached count, so its text is sent and stored with an extra.
        RongMessageHelper.sendTextMessage("hi", OTHER, null, null, 0);
        List<Message> other = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, OTHER);
        assertEquals(1, other.size());
        assertNotNull(((TextMessage) other.get(0).getContent()).getExtra());
    }

    @Test
    public void aReceivedMessageNotifiesWhileAnotherChatIsInFront() {
        // The chat with PEER stays in front. A message from PEER makes no notification, while one
        // from OTHER makes one showing its text.
        Robolectric.buildActivity(ChatFragmentActivity.class, chatIntent()).create().start().resume();
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        RongIMClient.getInstance().receiveMessage(received(PEER, "seen"), 0);
        assertEquals(0, notifications.size());
        RongIMClient.getInstance().receiveMessage(received(OTHER, "hey"), 0);
        assertEquals(1, notifications.size());
        assertEquals("hey", shadowOf(notifications.getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void limiterLeavesVipAndServiceIdsAlone() {
        MyApplication.userDataConfig.setFreeChatCount(3);
        MyApplication.userDataConfig.setFreeViewCount(2);
        assertTrue(MessageLimiter.isLimitEnabled(PEER));
        // Id 10000 is exempt from the limit, and vip level 1 lifts the limit for PEER as well.
        assertTrue(!MessageLimiter.isLimitEnabled("10000"));
        MyApplication.userDataConfig.setVipLevel(1);
        assertTrue(!MessageLimiter.isLimitEnabled(PEER));
    }

    @Test
    public void refusingAVideoCallPutsTheCallInTheConversation() {
        // The extra under the hidden key names PEER as the caller; refusing stores a received text
        // with an extra in that conversation.
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, new Intent().putExtra("", PEER)).setup().get();
        call.findViewById(R.id.yh_conversation_video_call_refuse_tv).performClick();

        List<Message> stored = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, PEER);
        assertEquals(1, stored.size());
        assertEquals(Message.MessageDirection.RECEIVE, stored.get(0).getMessageDirection());
        assertNotNull(((TextMessage) stored.get(0).getContent()).getExtra());
    }
}
