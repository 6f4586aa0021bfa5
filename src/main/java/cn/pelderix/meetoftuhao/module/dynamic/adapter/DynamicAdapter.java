/*
 * Binds each dynamic in the paged list to a row and turns taps into Handler messages for the list
 * screen. A row shows the author, the text, up to three pictures, like and comment counts, and up
 * to six comments. Rows are recycled through ViewHolder, so the picture and comment containers are
 * emptied and refilled on every bind. canComment decides whether comment and reply taps may
 * proceed. Those messages add the list's header count to the position, so setListView must be
 * called before any such tap. getItemKey and getCacheKey give string keys for items and for the
 * page list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.view.RefreshListView;

import java.util.List;

/**
 * 动态列表适配器：发布者、正文、图片、点赞、评论。
 * 点击通过handler交给列表界面：411详情，510评论，511回复，512删除评论，513无权评论，600点赞，601更多
 */
public class DynamicAdapter extends PageListAdapter<Dynamic> {

    private Handler handler;
    private RefreshListView listView;
    private int pictureSize;

    public DynamicAdapter(Context context, Handler handler, PageList<Dynamic> pages, String cacheKey) {
        super(context, pages, cacheKey);
        this.handler = handler;
        // Side length of each picture in pixels. Example: if the screen is 1080 px wide and
        // dpToPx(84) returns 252, each picture is (1080 - 252) / 3 = 276 px square.
        pictureSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(84)) / 3;
    }

    public void setListView(RefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item, parent, false);
            holder = new ViewHolder();
            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_item_avatar_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_item_name_tx);
            holder.timeText = (TextView) convertView.findViewById(R.id.dynamic_item_time_tx);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_item_more_ly);
            holder.contentText = (TextView) convertView.findViewById(R.id.dynamic_item_content_tx);
            holder.picturesLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_item_pictures_ly);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_item_praise_ly);
            holder.praiseImage = (ImageView) convertView.findViewById(R.id.dynamic_item_praise_img);
            holder.praiseText = (TextView) convertView.findViewById(R.id.dynamic_item_praise_tx);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_item_comment_ly);
            holder.commentText = (TextView) convertView.findViewById(R.id.dynamic_item_comment_tx);
            holder.commentsLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_item_comments_ly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final because the click listeners below outlive this call and must act on
        // this row's item.
        final Dynamic dynamic = getItemAt(position);
        final View itemView = convertView;

        holder.avatarImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(dynamic.getUser().getAvatar())));
        holder.nameText.setText(dynamic.getUser().getNickname());
        holder.timeText.setText(dynamic.getCreateTime());
        if (TextUtils.isEmpty(dynamic.getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(dynamic.getContent());
        }

        // Emptied first because a recycled row still holds the previous item's pictures.
        holder.picturesLayout.removeAllViews();
        List<MultiPictureBean> pictures = dynamic.getPictures();
        if (pictures != null && !pictures.isEmpty()) {
            holder.picturesLayout.setVisibility(View.VISIBLE);
            // Pictures past the third are not shown.
            for (int i = 0; i < pictures.size() && i < 3; i++) {
                SimpleDraweeView picture = new SimpleDraweeView(context);
                picture.setImageURI(Uri.parse(CommonUtils.validatePrefix(pictures.get(i).getUrl())));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pictureSize, pictureSize);
                // The right margin applies to every picture, including the last.
                params.rightMargin = MyApplication.deviceInfo.dpToPx(6);
                holder.picturesLayout.addView(picture, params);
            }
        } else {
            holder.picturesLayout.setVisibility(View.GONE);
        }

        // isLiked may return null, which shows as not liked.
        holder.praiseImage.setImageResource(dynamic.isLiked() != null && dynamic.isLiked()
                ? R.drawable.yh_dynamic_item_zan2 : R.drawable.yh_dynamic_item_zan1);
        // Concatenating with "" makes a String; an int passed to setText would be read as a
        // resource id.
        holder.praiseText.setText("" + dynamic.getLikeCount());
        holder.commentText.setText("" + dynamic.getCommentCount());

        // Likewise emptied so that a recycled row does not keep old comments.
        holder.commentsLayout.removeAllViews();
        List<DynamicComment> comments = dynamic.getComments();
        if (comments != null && !comments.isEmpty()) {
            holder.commentsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < comments.size() && i < 6; i++) {
                final DynamicComment comment = comments.get(i);
                final View commentView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_comment,
                        holder.commentsLayout, false);
                ((TextView) commentView.findViewById(R.id.dynamic_item_comment_name_tx)).setText(comment.getNickname());
                TextView replyText = (TextView) commentView.findViewById(R.id.dynamic_item_comment_reply_tx);
                if (TextUtils.isEmpty(comment.getReplyNickname())) {
                    replyText.setVisibility(View.GONE);
                } else {
                    replyText.setVisibility(View.VISIBLE);
                    replyText.setText(comment.getReplyNickname());
                }
                ((TextView) commentView.findViewById(R.id.dynamic_item_comment_content_tx)).setText(comment.getContent());
                commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current user id is turned into text and compared with the comment's
                        // user id. An own comment sends the delete message with the unadjusted
                        // position.
                        if (("" + MyApplication.getCurrentUserId()).equals(comment.getUserId())) {
                            handler.obtainMessage(512, position, 0, comment).sendToTarget();
                        } else if (canComment(dynamic)) {
                            // arg1 adds the header count because ListView positions include header
                            // views; arg2 is the comment's bottom edge from offsetOf.
                            handler.obtainMessage(511, position + listView.getHeaderViewsCount(), offsetOf(commentView), comment)
                                    .sendToTarget();
                        } else {
                            handler.sendEmptyMessage(513);
                        }
                    }
                });
                holder.commentsLayout.addView(commentView);
            }
        } else {
            holder.commentsLayout.setVisibility(View.GONE);
        }

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canComment(dynamic)) {
                    // arg2 is the row's height, read when the tap happens.
                    handler.obtainMessage(510, position + listView.getHeaderViewsCount(), itemView.getHeight()).sendToTarget();
                } else {
                    handler.sendEmptyMessage(513);
                }
            }
        });
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the adapter position without the header adjustment.
                handler.obtainMessage(600, position).sendToTarget();
            }
        });
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(601, dynamic).sendToTarget();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row itself also sends the unadjusted position.
                handler.obtainMessage(411, position).sendToTarget();
            }
        });
        return convertView;
    }

    // 会员或自己的动态才能评论
    private boolean canComment(Dynamic dynamic) {
        // && binds tighter than ||, so a member can always comment. Otherwise the dynamic's author
        // id must be non-null and equal the current user's id.
        return MyApplication.hasVipLevel() || dynamic.getUser().getUserId() != null
                && dynamic.getUser().getUserId().longValue() == MyApplication.getCurrentUserId().longValue();
    }

    // 回复某条评论时，列表滚动到该评论的底部露出输入框
    private int offsetOf(View commentView) {
        // Adds the container's top within its own parent to the comment's bottom within the
        // container. The result is the comment's bottom edge in the coordinates of the container's
        // parent.
        return commentView.getBottom() + ((View) commentView.getParent()).getTop();
    }

    @Override
    public String getItemKey(Dynamic dynamic) {
        // Items are keyed by their id as text.
        return "" + dynamic.getId();
    }

    @Override
    public String getEmptyHint() {
        return StringCrypt.decrypt("");
    }

    @Override
    public String getCacheKey() {
        // Returns the key held by the current page list.
        return getPages().key;
    }

    class ViewHolder {
        SimpleDraweeView avatarImage;
        TextView nameText;
        TextView timeText;
        LinearLayout moreLayout;
        TextView contentText;
        LinearLayout picturesLayout;
        LinearLayout praiseLayout;
        ImageView praiseImage;
        TextView praiseText;
        LinearLayout commentLayout;
        TextView commentText;
        LinearLayout commentsLayout;
    }
}
