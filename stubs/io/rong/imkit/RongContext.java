// Stand-in for the Rong IM SDK (io.rong.imkit.RongContext, not served): the kit's context; it keeps the message and
// conversation item providers (found by their @ProviderTag / @ConversationProviderTag) and the users' names and portraits.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * init builds the single instance once, on the application context, registering
 * TextMessageItemProvider and PrivateConversationProvider; getInstance returns null before that. A
 * provider replaces any earlier one with the same tag value, one lacking its annotation throws,
 * and a null UserInfo or one with no id is skipped.
 */
public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageTemplates =
            new HashMap<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider>();
    private final Map<String, IContainerItemProvider.ConversationProvider> conversationTemplates =
            new HashMap<String, IContainerItemProvider.ConversationProvider>();
    private final Map<String, UserInfo> userInfos = new HashMap<String, UserInfo>();

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext());
            instance.registerMessageTemplate(new TextMessageItemProvider());
            instance.registerConversationTemplate(new PrivateConversationProvider());
        }
    }

    public static RongContext getInstance() {
        return instance;
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new RuntimeException("ProviderTag not def MessageContent type");
        }
        messageTemplates.put(tag.messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageTemplates.get(type);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            throw new RuntimeException("No ConversationProviderTag added with your provider!");
        }
        conversationTemplates.put(tag.conversationType(), provider);
    }

    public IContainerItemProvider.ConversationProvider getConversationTemplate(String type) {
        return conversationTemplates.get(type);
    }

    public void putUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfos.put(userInfo.getUserId(), userInfo);
        }
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return userInfos.get(userId);
    }
}
