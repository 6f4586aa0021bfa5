/*
 * Binds a list of Comments to rows of the hot-comment layout and turns taps on a row into
 * navigation or a like toggle. getView reuses rows through a CommentViewHolder kept in each view's
 * tag. It then fills the author name, a floor number, a spanned location line and the avatar, and
 * attaches three click listeners. A tap on the whole row flips likeCount between 0 and 1, moves
 * replyCount with it, sends message 100 to the supplied Handler and redraws. Without a signed-in
 * user, that tap goes through the login redirect toward targetClass instead.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefsHelper;

import java.util.List;

/**
 * The raw Class field and parameter are why rawtypes is suppressed. The adapter keeps the caller's
 * list by reference, so after that list changes, notifyDataSetChanged must run before the ListView
 * shows the change.
 */
@SuppressWarnings("rawtypes")
public class HotCommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    public List<Comments> comments;
    /**
     * Receives message 100 on every like toggle, so it must be set before a signed-in user taps a
     * row.
     */
    public Handler handler;
    /**
     * Passed to IntentUtils.startActivityOrLoginWithRedirect when a row is tapped while
     * MyApplication.currentUser is null.
     */
    public Class targetClass;
    /**
     * Shared by all rows and overwritten on each getView call, so these only hold the values of
     * the row bound last.
     */
    private String avatarUrl, prefixText = "";

    public HotCommentAdapter(Context context, Class clazz, List<Comments> comments, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.targetClass = clazz;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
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
        // Ids are the positions themselves, so an item's id shifts when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentViewHolder holder;
        // A null convertView means a new row: it is inflated and its views are looked up once and
        // cached in the tag. A recycled row reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_detail_hotcomment_item, null);
            holder = new CommentViewHolder();
            holder.leftLayout = convertView.findViewById(R.id.detail_hot_comment_left_rl);
            holder.allLayout = convertView.findViewById(R.id.detail_hot_comment_all_rl);
            holder.nameText = convertView.findViewById(R.id.detail_hot_comment_item_name_tx);
            holder.timeText = convertView.findViewById(R.id.detail_hot_comment_item_time_tx);
            holder.contentText = convertView.findViewById(R.id.detail_hot_comment_item_content_tx);
            holder.avatarImg = convertView.findViewById(R.id.detail_hot_comment_item_head_img);
            holder.floorNumText = convertView.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        final Comments comment = comments.get(position);
        holder.nameText.setText(comment.getAuthor().getNickName());
        // The floor number comes from getStatus, turned into a String and formatted into the
        // comment_floor resource; a status of 5 passes "5".
        String floorNum = String.format(
                context.getResources().getString(
                        R.string.comment_floor),
                comment.getStatus() + "");
        holder.floorNumText.setText(floorNum);
        holder.timeText.setText(comment.getContent());

        String date = comment.getTimeText();
        // A commentId of -1 shows the plain time text; any other id gets the location wrapped in
        // decrypted text and colored by two spans.
        if (comment.getCommentId() != -1) {
            prefixText = StringCrypt.decrypt("") + comment.getLocation() + StringCrypt.decrypt("");
            holder.contentText.setText("");
            String allText = prefixText + date;
            SpannableStringBuilder builder = new SpannableStringBuilder(allText);
            int start = 0;
            // The first span, in meet_tag_font_narmal, runs from 0 to one past where the decrypted
            // string first occurs in prefixText. The second, in default_text, starts at that same
            // index and runs to the end of allText, so it covers the rest of the prefix and the
            // time text.
            int end = prefixText.indexOf(StringCrypt.decrypt("")) + 1;
            builder.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(
                                    R.color.meet_tag_font_narmal)), start,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.default_text)), prefixText.indexOf(StringCrypt.decrypt("")),
                    allText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(builder);
        } else {
            holder.contentText.setText(date);
        }
        avatarUrl = comment.getAuthor().getAvatarUrl();

        // The second argument joins the comment content with the row position, so content "hi" at
        // position 3 gives "hi3". display also receives login_avatar_default along with the avatar
        // view.
        frame.imageutil.ImageTask photoImageUtil = new frame.imageutil.ImageTask(avatarUrl, comment.getContent() + position, 100);
        photoImageUtil.display(holder.avatarImg, R.drawable.login_avatar_default, 100);
        holder.avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long userId = comment.getAuthor().getUserId();
                // An author id equal to the current user's opens MeHomeActivity. Any other id is
                // first written to PrefsHelper and then OthersHomeActivity starts, so the write
                // must stay ahead of startActivity.
                if (userId == MyApplication.getCurrentUserId().longValue()) {
                    Intent intent = new Intent(context, MeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    PrefsHelper.putLong(StringCrypt.decrypt(""), userId);
                    Intent intent = new Intent(context, OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holder.leftLayout.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap on the left part only logs.
                        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

                    }
                });

        holder.allLayout.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        if (MyApplication.currentUser != null) {
                            int likeCount = comment.getLikeCount();
                            // likeCount works as a 0/1 switch and replyCount follows it: likeCount
                            // 0 with replyCount 7 becomes 1 and 8, and a second tap gives 0 and 7.
                            // Any other likeCount changes neither, yet the message is still sent.
                            if (likeCount == 0) {
                                comment.setReplyCount(comment.getReplyCount() + 1);
                                comment.setLikeCount(1);
                            } else if (likeCount == 1) {
                                comment.setReplyCount(comment.getReplyCount() - 1);
                                comment.setLikeCount(0);
                            }
                            // Message 100 carries the position in arg1, the changed comment in
                            // obj, the new replyCount in arg2 and the new likeCount in a Bundle.
                            Message msg = handler.obtainMessage(100);
                            msg.arg1 = position;
                            msg.obj = comment;
                            msg.arg2 = comment.getReplyCount();
                            Bundle bundle = new Bundle();
                            bundle.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                            bundle.putInt(StringCrypt.decrypt(""), comment.getLikeCount());
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            // Redraws the list after the in-place change to the comment object.
                            notifyDataSetChanged();
                        } else {
                            IntentUtils.startActivityOrLoginWithRedirect(
                                    context,
                                    targetClass);
                        }
                    }
                });
        return convertView;
    }

    public class CommentViewHolder {
        public RelativeLayout leftLayout, allLayout;
        public TextView floorNumText, nameText, timeText, contentText;
        public ImageView avatarImg;
    }
}
