// Stand-in for the Rong IM SDK (io.rong.imkit.widget.provider.PrivateConversationProvider, not served): one private
// conversation in the conversation list (title, time, last message, read state), in the layout rc_item_base_conversation.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Message;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    protected class ViewHolder {
        public TextView title;
        public TextView time;
        public TextView content;
        public ImageView notificationBlockImage;
        public ImageView readStatus;
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(
                context.getResources().getIdentifier("rc_item_base_conversation", "layout", context.getPackageName()), null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(id(context, "rc_conversation_title"));
        holder.time = (TextView) view.findViewById(id(context, "rc_conversation_time"));
        holder.content = (TextView) view.findViewById(id(context, "rc_conversation_content"));
        holder.notificationBlockImage = (ImageView) view.findViewById(id(context, "rc_conversation_msg_block"));
        holder.readStatus = (ImageView) view.findViewById(id(context, "rc_conversation_status"));
        view.setTag(holder);
        return view;
    }

    public void bindView(View view, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText(data.getUIConversationTitle());
        long time = data.getUIConversationTime();
        holder.time.setText(time > 0 ? DateUtils.getRelativeTimeSpanString(time) : "");
        holder.content.setText(data.getConversationContent());
        holder.notificationBlockImage.setVisibility(data.getUnReadType() == UIConversation.UnreadRemindType.NO_REMIND ? View.VISIBLE : View.GONE);
        holder.readStatus.setVisibility(data.getSentStatus() == Message.SentStatus.READ ? View.VISIBLE : View.GONE);
    }
}
