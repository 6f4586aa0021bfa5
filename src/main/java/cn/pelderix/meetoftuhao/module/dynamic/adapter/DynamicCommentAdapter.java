/*
 * Backs the comment list on a dynamic's detail screen, where each row is either a long-content
 * section (an image plus text, with no click action) or a normal comment. The rows start from the
 * dynamic's own comment list, and setComments can replace that list and redraw. Tapping a comment
 * posts a message to the given handler, with the comment as obj. If the current user wrote the
 * comment or matches ownerId, the message is 512 with the row position. Otherwise it is 511 with
 * position + 1 and the row's pixel height.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情的评论列表。点击别人的评论回复(511)，点击自己的评论或自己动态下的评论删除(512)
 */
public class DynamicCommentAdapter extends BaseAdapter {

    private Context context;
    private Dynamic dynamic;
    private Handler handler;
    /**
     * Compared as text with the current user id; when they match, every comment row takes the 512
     * path.
     */
    private Long ownerId;
    private List<DynamicComment> comments;

    public DynamicCommentAdapter(Context context, Dynamic dynamic, Handler handler, Long ownerId) {
        this.context = context;
        this.dynamic = dynamic;
        this.handler = handler;
        this.ownerId = ownerId;
        // Uses the list that dynamic.getComments() returns; getCount calls size() on it, so it
        // must not be null here or after setComments.
        this.comments = dynamic.getComments();
    }

    public void setComments(List<DynamicComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow list order and are not stable across setComments.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_comment_item, parent, false);
        }
        // Every row holds both layouts and rows are recycled, so each branch below sets both
        // visibilities; a reused row then never shows the other kind.
        View commentLayout = convertView.findViewById(R.id.dynamic_comment_item_ly);
        View sectionLayout = convertView.findViewById(R.id.dynamic_comment_section_ly);
        final DynamicComment comment = comments.get(position);
        LongContentSection section = comment.getContentSection();
        if (section != null) {
            // 长内容的段落
            commentLayout.setVisibility(View.GONE);
            sectionLayout.setVisibility(View.VISIBLE);
            SimpleDraweeView sectionImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_comment_section_img);
            TextView sectionText = (TextView) convertView.findViewById(R.id.dynamic_comment_section_tx);
            // An empty or null URL only hides the image view; setImageURI still runs with the
            // prefixed string.
            sectionImage.setVisibility(TextUtils.isEmpty(section.getImageUrl()) ? View.GONE : View.VISIBLE);
            sectionImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(section.getImageUrl())));
            sectionText.setText(section.getText());
            // Removes a listener that a recycled comment row may still carry, so tapping a section
            // row sends nothing.
            convertView.setOnClickListener(null);
            return convertView;
        }
        commentLayout.setVisibility(View.VISIBLE);
        sectionLayout.setVisibility(View.GONE);
        SimpleDraweeView avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_comment_avatar_img);
        TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_comment_name_tx);
        TextView replyText = (TextView) convertView.findViewById(R.id.dynamic_comment_reply_tx);
        TextView timeText = (TextView) convertView.findViewById(R.id.dynamic_comment_time_tx);
        TextView contentText = (TextView) convertView.findViewById(R.id.dynamic_comment_content_tx);

        avatarImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(comment.getAvatar())));
        nameText.setText(comment.getNickname());
        // The reply name shows only when it is non-empty; a null or "" name hides the view left
        // visible by a recycled row.
        if (TextUtils.isEmpty(comment.getReplyNickname())) {
            replyText.setVisibility(View.GONE);
        } else {
            replyText.setVisibility(View.VISIBLE);
            replyText.setText(comment.getReplyNickname());
        }
        timeText.setText(comment.getCreateTime());
        contentText.setText(comment.getContent());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String concatenation turns the id into text so it can be compared with the
                // comment's user id and with ownerId. For example, user 42 becomes "42"; a comment
                // whose getUserId() is "42" then sends 512.
                String myId = "" + MyApplication.getCurrentUserId();
                if (myId.equals(comment.getUserId()) || myId.equals("" + ownerId)) {
                    handler.obtainMessage(512, position, 0, comment).sendToTarget();
                } else {
                    // arg1 is one past the row, so tapping the third row (position 2) sends 3;
                    // arg2 carries the tapped view's height.
                    handler.obtainMessage(511, position + 1, v.getHeight(), comment).sendToTarget();
                }
            }
        });
        return convertView;
    }
}
