/*
 * Adds two filters to the Rong message list adapter, both comparing against decrypted constants.
 * Every add goes through addMessage, which drops messages whose extra JSON carries one of two flag
 * values. bindView, for one fixed sender and only when the user has no VIP level, replaces a text
 * message's content that contains a given marker, then binds as usual.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterMessageAdapter extends MessageListAdapter {

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        // Messages from any other sender skip the filter and are bound unchanged.
        if (TextUtils.equals(data.getSenderUserId(), StringCrypt.decrypt(""))) {
            if (!MyApplication.hasVipLevel()) {
                //非VIP才进行过滤
                final MessageContent messageContent = data.getContent();
                if (messageContent instanceof TextMessage) {
                    final TextMessage textMessage = (TextMessage) messageContent;
                    String text = textMessage.getContent();
                    if (!TextUtils.isEmpty(text)) {
                        if (text.contains(StringCrypt.decrypt(""))) {
                            text = StringCrypt.decrypt("");
                            // This writes into the TextMessage itself, so the replaced text stays
                            // on the message after this bind.
                            textMessage.setContent(text);
                        }
                    }
                }
            }
        }

        super.bindView(v, position, data);
    }

    public FilterMessageAdapter(Context context) {
        super(context);
    }

    public void addMessage(UIMessage uiMessage) {
        String extraString = RongMessageHelper.extractExtra(uiMessage.getMessage());
        if (!isBlockedMessage(extraString)) {
            // Calls super.add directly because this.add is overridden and would route back into
            // addMessage.
            super.add(uiMessage);
        }
    }

    /**
     * Returns true only when the extra parses as a JSON object whose named field is present and
     * non-null and equals one of two values. A null or empty extra gives false. Malformed JSON
     * also gives false, after its stack trace is printed. In both cases the message is kept.
     */
    private boolean isBlockedMessage(String extraString) {
        boolean isFlagBanMessage = false;
        if (!TextUtils.isEmpty(extraString)) {
            try {
                JSONObject extra = new JSONObject(extraString);
                if (!extra.isNull(StringCrypt.decrypt(""))) {
                    String key = extra.optString(StringCrypt.decrypt(""));
                    if (TextUtils.equals(key, StringCrypt.decrypt("")) || TextUtils.equals(key, StringCrypt.decrypt(""))) {
                        isFlagBanMessage = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isFlagBanMessage;
    }

    @Override
    public void add(Object data) {
        // Any object that is not a UIMessage throws ClassCastException here.
        addMessage(((UIMessage) data));
    }
}
