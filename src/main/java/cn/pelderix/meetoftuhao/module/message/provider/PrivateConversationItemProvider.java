/*
 * Customizes the private-conversation row in the conversation list. newView inflates the row and
 * stores its child views in a ConversationViewHolder set as the view's tag, and bindView casts
 * that tag back. When read receipts are enabled, bindView may first upgrade the conversation's
 * sent status to READ. It then delegates to the base provider, hides the read-status icon and
 * redraws the unread badge itself.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

//Fragment Tab 会话列表   布局
@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationItemProvider extends PrivateConversationProvider {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_base_conversation, null);
        ConversationViewHolder holder = new ConversationViewHolder();
        holder.title = (TextView) view.findViewById(R.id.rc_conversation_title);
        holder.time = (TextView) view.findViewById(R.id.rc_conversation_time);
        holder.content = (TextView) view.findViewById(R.id.rc_conversation_content);
        holder.notificationBlockImage = (ImageView) view.findViewById(R.id.rc_conversation_msg_block);
        holder.readStatus = (ImageView) view.findViewById(R.id.rc_conversation_status);
        holder.unreadCount = (TextView) view.findViewById(R.id.rc_unread_message);
        // The holder is kept as the tag so bindView can reach the views with v.getTag() instead of
        // repeated findViewById calls.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        // The read-status adjustment runs only when the rc_read_receipt boolean resource is true.
        boolean isReadReceiptMessage = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        if (isReadReceiptMessage) {
            // Example: a private conversation whose last message was sent by the current user 45
            // seconds ago and is still SENT becomes READ. At 20 seconds it stays SENT. The change
            // is made on the UIConversation object itself, so it remains for later binds of that
            // object.
            if ((System.currentTimeMillis() - data.getUIConversationTime()) > 30 * 1000 && data.getSentStatus() == Message.SentStatus.SENT) {
                if (data.getConversationType().getName().equals(Conversation.ConversationType.PRIVATE.getName()) && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                    data.setSentStatus(Message.SentStatus.READ);
                }
            }
        }

        // This runs after the status change, so the base binding sees the adjusted status. It runs
        // before the badge code, so the visibility values below are the last ones applied.
        super.bindView(v, position, data);

        ConversationViewHolder holder = (ConversationViewHolder) v.getTag();
        // The read-status icon is hidden on every bind, whatever status was set above.
        holder.readStatus.setVisibility(View.GONE);

        if (data.getUnReadMessageCount() > 0) {//如果会话未读条数大于0  则显示 未读条数
            holder.unreadCount.setVisibility(View.VISIBLE);
            if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {//更改会话消息未读数 的  布局

                // Counts above 99 show a fixed decrypted label instead of the number. For example,
                // 100 unread messages take this branch, while 99 displays "99".
                if (data.getUnReadMessageCount() > 99) {
                    holder.unreadCount.setText(StringCrypt.decrypt(""));
                } else {
                    holder.unreadCount.setText(Integer.toString(data.getUnReadMessageCount()));
                }
                holder.unreadCount.setVisibility(View.VISIBLE);
            } else {//在会话列表更新会话未读数的提示
                holder.unreadCount.setVisibility(View.GONE);
            }
        } else {//在会话列表更新会话未读数的提示
            holder.unreadCount.setVisibility(View.GONE);
        }
    }


    /**
     * Adds the unread badge to the base holder; newView fills both the inherited fields and this
     * one.
     */
    protected class ConversationViewHolder extends ViewHolder {
        public TextView unreadCount;
    }
}
