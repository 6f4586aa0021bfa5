// Stand-in for the Rong IM SDK (io.rong.imkit.widget.adapter.MessageListAdapter, not served): the rows of a
// conversation; each row holds the view of the provider registered for the message's content (sent ones on the right).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

public class MessageListAdapter extends BaseAdapter {

    protected final Context mContext;
    private final List<UIMessage> list = new ArrayList<UIMessage>();

    public MessageListAdapter(Context context) {
        this.mContext = context;
    }

    public void add(Object data) {
        list.add((UIMessage) data);
    }

    public void removeAll() {
        list.clear();
    }

    public int getCount() {
        return list.size();
    }

    public UIMessage getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return list.get(position).getMessageId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage data = list.get(position);
        Object provider = RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        View v = convertView;
        if (v == null || v.getTag() == null || v.getTag() != (provider == null ? data.getContent().getClass() : provider)) {
            v = newView(mContext, position, parent);
        }
        bindView(v, position, data);
        return v;
    }

    /**
     * A bare padded row that holds only the provider's view. This stub adds no portrait, name,
     * time or sent state around it, which the SDK's message rows carry.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, final UIMessage data) {
        final LinearLayout row = (LinearLayout) v;
        final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        View content = row.getChildCount() > 0 ? row.getChildAt(0) : null;
        if (provider == null) {
            if (content == null) {
                content = new TextView(mContext);
                row.addView(content);
            }
            row.setTag(data.getContent().getClass());
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            ((TextView) content).setText(data.getContent() instanceof InformationNotificationMessage
                    ? ((InformationNotificationMessage) data.getContent()).getMessage() : "");
            return;
        }
        if (content == null) {
            content = provider.newView(mContext, row);
            row.addView(content);
        }
        row.setTag(provider);
        row.setGravity(data.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        provider.bindView(content, position, data);
        final View itemView = content;
        final int itemPosition = position;
        content.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                provider.onItemClick(itemView, itemPosition, data.getContent(), data);
            }
        });
    }
}
