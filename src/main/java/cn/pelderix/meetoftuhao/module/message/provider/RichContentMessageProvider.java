/*
 * Renders RichContentMessage items in chat as one of five cards, all contained in a single
 * inflated layout. newView looks up every card's views once and stores them in a RichContentHolder
 * tag. bindRichContent parses the message's extra string as JSON, and getContentType maps a type
 * field in it to 1–4, or to 0 for anything else. The matching card is then shown and filled while
 * the other four are hidden. Clicking an item sends an implicit intent limited to this app's
 * package and carrying the message URL. The list summary is always the same localized string.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatNotifier;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentMessageProvider extends IContainerItemProvider.MessageProvider {
    /**
     * The ProviderTag annotation registers this provider for RichContentMessage, which is why each
     * override can cast content to that class.
     */
    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        RichContentMessage data = (RichContentMessage) content;
        bindRichContent(v, position, data, message);
    }

    @Override
    public Spannable getContentSummary(MessageContent content) {
        RichContentMessage data = (RichContentMessage) content;

        return buildSummary(data);
    }

    @Override
    public void onItemClick(View v, int position, MessageContent content, UIMessage message) {
        RichContentMessage data = (RichContentMessage) content;
        openRichContent(v, position, data, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Every card container lives in this one layout and only visibility changes per bind, so a
        // recycled view can serve any card type.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, null);
        RichContentHolder holder = new RichContentHolder();

        holder.dateTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        holder.dateImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_date_content_image_iv);
        holder.dateRating = (android.widget.RatingBar) view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        holder.dateEnd = (TextView) view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        holder.dateCondition = (TextView) view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        holder.dateLogo = (ImageView) view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        holder.dateTips = (TextView) view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        holder.dateLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_date_layout);

        holder.voiceCallDialBackText = (TextView) view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
        holder.voiceCallLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_voice_call_layout);

        holder.chessHead = (AsyncImageView) view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        holder.chessTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        holder.chessContent = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
        holder.chessImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        holder.chessLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_chess_layout);

        holder.bookstoreTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        holder.bookstoreContent = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
        holder.bookstoreButton = (LinearLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        holder.bookstoreLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_layout);

        holder.richTitle = (TextView) view.findViewById(R.id.rc_title);
        holder.richContent = (TextView) view.findViewById(R.id.rc_content);
        holder.richImage = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.richLayout = (RelativeLayout) view.findViewById(R.id.rc_layout);
        // bindRichContent reads the holder back from this tag.
        view.setTag(holder);

        return view;
    }

    // 点击富文本时 以富文本所携带的链接启动应用内的页面
    public void openRichContent(View view, int position, RichContentMessage richContentMessage, UIMessage uiMessage) {
         // The action is decrypted at click time. setPackage below restricts resolution to
         // activities of this app. FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's
         // context is not an Activity.
         String interString =StringCrypt.decrypt( "");
        Intent intent = new Intent(interString);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra key is decrypted; the value is the message URL, passed through as is, even if
        // null.
        intent.putExtra(StringCrypt.decrypt(""), richContentMessage.getUrl());
        intent.setPackage(view.getContext().getPackageName());
        view.getContext().startActivity(intent);
    }

    /**
     * Returns 0 when extra is null, when the type key is absent or JSON null, or when its value
     * equals none of the four decrypted names. The names are compared in order 1 to 4, and the
     * first match wins.
     */
    private int getContentType(JSONObject extra) {
        if (extra != null && !extra.isNull(StringCrypt.decrypt(""))) {
            String richType = extra.optString(StringCrypt.decrypt(""));

            if (TextUtils.equals(richType, StringCrypt.decrypt(""))) {
                return 1;
            } else if (TextUtils.equals(richType, StringCrypt.decrypt(""))) {
                return 2;
            } else if (TextUtils.equals(richType, StringCrypt.decrypt(""))) {
                return 3;
            } else if (TextUtils.equals(richType, StringCrypt.decrypt(""))) {
                return 4;
            }
        }

        return 0;
    }


    public void bindRichContent(View view, int postion, RichContentMessage content, UIMessage uiMessage) {
        RichContentHolder holder = (RichContentHolder) view.getTag();
        // objJson stays null when extra is null or not valid JSON. getContentType then returns 0,
        // so cases 1–4 only run with a parsed object, and the default case never reads objJson.
        JSONObject objJson = null;
        try {
            if (content.getExtra() != null) {
                objJson = new JSONObject(content.getExtra());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every case sets all five container visibilities because the view may be recycled from a
        // message of another type.
        switch (getContentType(objJson)) {
            case 1:// 处理“邀约”
                {
                    holder.dateLayout.setVisibility(View.VISIBLE);

                    holder.voiceCallLayout.setVisibility(View.GONE);
                    holder.chessLayout.setVisibility(View.GONE);
                    holder.bookstoreLayout.setVisibility(View.GONE);
                    holder.richLayout.setVisibility(View.GONE);

                    holder.dateTitle.setText(content.getTitle());

                    // The image size depends on its source: an image loaded from a URL is 55 dp
                    // square, a category icon 35 dp square.
                    if (!TextUtils.isEmpty(content.getImgUrl())) {// 如果 邀约 图片地址 不为空  则通过地址加载图片

                        holder.dateImage.setResource(content.getImgUrl(), 0);
                        holder.dateImage.getLayoutParams().width = holder.dateImage.getLayoutParams().height = MyApplication.deviceInfo.dipToPx(55);

                    } else { //如果 邀约 图片地址 为空  则通过邀约icon 在categoryIcons的位置 取到对应的图片
                        // optInt yields 0 when the key is missing or not numeric, so the icon at
                        // index 0 is used in that case.
                        int iconIdx = objJson.optInt(StringCrypt.decrypt( ""));
                        holder.dateImage.setResource("", MyApplication.categoryIcons.get(iconIdx));

                        holder.dateImage.getLayoutParams().width = holder.dateImage.getLayoutParams().height = MyApplication.deviceInfo.dipToPx( 35);
                    }

                    // optInt gives 0 for a missing key. Zero or negative values display as 1 star;
                    // for example, 3 stays 3 and -2 becomes 1.
                    int star = objJson.optInt(StringCrypt.decrypt( ""));//邀约的星级 默认是1 星
                    holder.dateRating.setRating(star > 0 ? star : 1.0f);
                    holder.dateEnd.setText(objJson.optString(StringCrypt.decrypt( "")));
                    holder.dateCondition.setText(objJson.optString(StringCrypt.decrypt( "")));
                    // The logo is always the application's own icon taken from its
                    // ApplicationInfo.
                    holder.dateLogo.setImageResource(view.getContext().getApplicationInfo().icon);
                    // Direction picks both the tip text and the bubble: the right-side bubble for
                    // sent messages, the left-side one for received. Cases 3, 4 and default repeat
                    // the same bubble choice.
                    if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {//如果是自己发的邀约
                        holder.dateTips.setText(StringCrypt.decrypt( ""));// 设置富文本的提示语
                        holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                    } else {
                        holder.dateTips.setText(StringCrypt.decrypt( ""));// 设置富文本的提示语
                        holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                    }

                    break;
                }

            case 2:
                {

                    holder.dateLayout.setVisibility(View.GONE);
                    holder.voiceCallLayout.setVisibility(View.VISIBLE);
                    holder.chessLayout.setVisibility(View.GONE);
                    holder.bookstoreLayout.setVisibility(View.GONE);
                    holder.richLayout.setVisibility(View.GONE);
                    // The user is parsed from the same JSON and declared final so the click
                    // listener can capture it. The listener is replaced on each bind, so a
                    // recycled view calls the user of its current message.
                    final User user = ResponseParser.parseUser(objJson);
                    holder.voiceCallDialBackText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击回拨向对方拨打电话
                            if (user.getUserId() != null && user.getUserId() > 10000) {
                                ChatNotifier.getInstance().callUser(user);
                            }
                        }
                    });
                    break;
                }

            case 3:// 处理“对弈”
                {
                    holder.dateLayout.setVisibility(View.GONE);
                    holder.voiceCallLayout.setVisibility(View.GONE);
                    holder.chessLayout.setVisibility(View.VISIBLE);
                    holder.bookstoreLayout.setVisibility(View.GONE);
                    holder.richLayout.setVisibility(View.GONE);

                    // The head image is loaded only when this field holds a non-empty string;
                    // otherwise the view is left as it was.
                    String pic = objJson.optString(StringCrypt.decrypt( ""));

                    if (!TextUtils.isEmpty(pic)) {
                        holder.chessHead.setResource(pic, 0);
                    }

                    holder.chessTitle.setText(content.getTitle());
                    holder.chessContent.setText(content.getContent());

                    // The content image is likewise loaded only for a non-empty URL.
                    if (!TextUtils.isEmpty(content.getImgUrl())) {
                        holder.chessImage.setResource(content.getImgUrl(), 0);
                    }

                    if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                        holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                    } else {
                        holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                    }
                    break;
                }

            case 4:
            {
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.VISIBLE);
                holder.richLayout.setVisibility(View.GONE);

                // The bookstore card fills only its title and content text before choosing the
                // bubble by direction.
                holder.bookstoreTitle.setText(content.getTitle());
                holder.bookstoreContent.setText(content.getContent());

                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }

                break;
            }

            // Fallback for type 0, which covers missing extra, bad JSON or an unknown type: a
            // plain card with title, content and image.
            default:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.VISIBLE);

                holder.richTitle.setText(content.getTitle());
                holder.richContent.setText(content.getContent());
                // Here only a null URL skips loading; an empty string is still passed to
                // setResource.
                if (content.getImgUrl() != null) {
                    holder.richImage.setResource(content.getImgUrl(), 0);
                }

                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.richLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.richLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }

                break;
        }
    }

    /**
     * The message argument is not read. The summary is always the rc_message_content_rich_text
     * string from the kit's resources, wrapped in a SpannableString.
     */
    public Spannable buildSummary(RichContentMessage richContentMessage) {
        Resources resources = RongContext.getInstance().getResources();
        String summary = resources.getString(R.string.rc_message_content_rich_text);
        SpannableString spannableString = new SpannableString(summary);
        return spannableString;
    }

    /**
     * One holder exists per inflated view, with fields grouped by card. The fields are set only in
     * newView and read in bindRichContent.
     */
    private static class RichContentHolder {

        TextView dateTitle;
        AsyncImageView dateImage;
        RatingBar dateRating;
        TextView dateEnd;
        TextView dateCondition;
        ImageView dateLogo;
        TextView dateTips;
        RelativeLayout dateLayout;

        TextView voiceCallDialBackText;
        RelativeLayout voiceCallLayout;

        AsyncImageView chessHead;
        TextView chessTitle;
        TextView chessContent;
        AsyncImageView chessImage;
        RelativeLayout chessLayout;

        TextView bookstoreTitle;
        TextView bookstoreContent;
        LinearLayout bookstoreButton;
        RelativeLayout bookstoreLayout;

        TextView richTitle;
        TextView richContent;
        AsyncImageView richImage;
        RelativeLayout richLayout;
    }
}
