// Stand-in for the Rong IM SDK (io.rong.imkit.model.UIConversation, not served): a stored conversation as the
// conversation list shows it (title from the users' cache, summary from the message provider).
package io.rong.imkit.model;

import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

public class UIConversation {

    public enum UnreadRemindType {
        NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING
    }

    private final Conversation conversation;
    private Message.SentStatus sentStatus;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
        this.sentStatus = conversation.getSentStatus();
    }

    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getUIConversationTitle() {
        UserInfo info = RongContext.getInstance().getUserInfoFromCache(conversation.getTargetId());
        if (info != null && info.getName() != null) {
            return info.getName();
        }
        return conversation.getConversationTitle() != null ? conversation.getConversationTitle() : conversation.getTargetId();
    }

    @SuppressWarnings("unchecked")
    public Spannable getConversationContent() {
        MessageContent content = conversation.getLatestMessageContent();
        if (content == null) {
            return new SpannableString("");
        }
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
        if (provider != null) {
            Spannable summary = provider.getContentSummary(content);
            if (summary != null) {
                return summary;
            }
        } else if (content instanceof InformationNotificationMessage) {
            return new SpannableString(((InformationNotificationMessage) content).getMessage());
        }
        return new SpannableString("");
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public String getConversationSenderId() {
        return conversation.getSenderUserId();
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnReadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }

    public boolean isTop() {
        return conversation.isTop();
    }
}
