// Stand-in for the Rong IM SDK (io.rong.imkit.widget.provider.TextMessageItemProvider, not served): shows a text
// message in a TextView, in the kit's bubbles (left for received, right for sent).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setMaxWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.7f));
        return view;
    }

    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        TextView textView = (TextView) v;
        String bubble = message.getMessageDirection() == Message.MessageDirection.SEND ? "rc_ic_bubble_right" : "rc_ic_bubble_left";
        int background = v.getResources().getIdentifier(bubble, "drawable", v.getContext().getPackageName());
        if (background != 0) {
            textView.setBackgroundResource(background);
        }
        textView.setText(message.getTextMessageContent());
    }

    public Spannable getContentSummary(TextMessage data) {
        if (data == null || data.getContent() == null) {
            return null;
        }
        return new SpannableString(AndroidEmoji.ensure(data.getContent()));
    }

    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
