/*
 * Binds comments to ListView rows and reuses row views through ViewHolder tags. A row click or a
 * floor-number click posts a message to the supplied Handler. An avatar click opens either the
 * current user's home or another user's page. A floor-number click changes the Comments object in
 * place before it messages and redraws, so the new counts show without reloading.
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

import frame.cache.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会详情的评论列表
 */
@SuppressWarnings("rawtypes")
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Comments> comments;
	private Handler handler;
	private Class targetClass;
	private Long ownerId;

	public CommentAdapter(Context context, Class clazz, List<Comments> comments, Handler handler, Long ownerId) {
		this.context = context;
		this.targetClass = clazz;
		// A null list becomes empty so getCount and getView never see null; a non-null list is
		// kept by reference.
		this.comments = comments == null ? new ArrayList<Comments>() : comments;
		this.handler = handler;
		this.ownerId = ownerId;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<Comments> comments) {
		// A null list leaves the current one in place but still redraws.
		if (comments != null) {
			this.comments = comments;
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the root layout's layout_ attributes are not applied.
			convertView = inflater.inflate(R.layout.yh_detail_hotcomment_item, null);
			holder = new ViewHolder();
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_left_rl);
			holder.allLayout = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_all_rl);
			holder.nameText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_name_tx);
			holder.timeText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_time_tx);
			holder.contentText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_content_tx);
			holder.avatarImg = (ImageView) convertView.findViewById(R.id.detail_hot_comment_item_head_img);
			holder.floorNumText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comments comment = comments.get(position);
		// Both color branches below set a color because a recycled row still carries the color of
		// the comment it showed before; a null ownerId highlights nobody.
		holder.nameText.setText(comment.getAuthor().getNickname());
		// 约会发起人的评论用主题色标出
		if (ownerId != null && ownerId.equals(comment.getAuthor().getUserId())) {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.subject_color));
		} else {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.meet_tag_font_narmal));
		}
		holder.floorNumText.setText(String.format(context.getResources().getString(R.string.comment_floor),
				comment.getStatus() + ""));
		holder.timeText.setText(comment.getContent());

		String text = comment.getTimeText();
		// The colored prefix is added only when the comment id is present and not -1. The span
		// covers exactly the prefix, so the appended text keeps the default color.
		if (comment.getCommentId() != null && comment.getCommentId().longValue() != -1L) {
			String prefix = StringCrypt.decrypt("") + comment.getLocation() + StringCrypt.decrypt("");
			SpannableStringBuilder builder = new SpannableStringBuilder(prefix + text);
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.meet_tag_font_narmal)),
					0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentText.setText(builder);
		} else {
			holder.contentText.setText(text);
		}

		new frame.imageutil.ImageTask(comment.getAuthor().getAvatarUrl(), comment.getContent() + position, 100)
				.display(holder.avatarImg, R.drawable.login_avatar_default, 100);
		holder.avatarImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The author id is unboxed to compare with the current user. With no current user
				// id the comparison is skipped and the other-user branch runs.
				long userId = comment.getAuthor().getUserId();
				if (MyApplication.getCurrentUserId() != null && userId == MyApplication.getCurrentUserId().longValue()) {
					context.startActivity(new Intent(context, MeHomeActivity.class));
				} else {
					// The author id is saved in preferences before the activity starts.
					PrefsHelper.putLong(StringCrypt.decrypt(""), userId);
					context.startActivity(new Intent(context, OthersHomeActivity.class));
				}
			}
		});
		// 点击评论：回复该评论
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is the row index and arg2 is the clicked row's height in pixels.
				handler.obtainMessage(125, position, v.getHeight()).sendToTarget();
			}
		});
		// 点击评论内容：点赞或取消
		holder.floorNumText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a logged-in user nothing changes; the user goes through the login
				// redirect toward targetClass.
				if (MyApplication.currentUser == null) {
					IntentUtils.startActivityOrLoginWithRedirect(context, targetClass);
					return;
				}
				// Toggles likeCount between 1 and 0 and moves replyCount by one with it, e.g.
				// likeCount 1 and replyCount 5 become 0 and 4. A null likeCount takes the else
				// branch and becomes 1.
				if (comment.getLikeCount() != null && comment.getLikeCount() == 1) {
					comment.setReplyCount(comment.getReplyCount() - 1);
					comment.setLikeCount(0);
				} else {
					comment.setReplyCount(comment.getReplyCount() + 1);
					comment.setLikeCount(1);
				}
				// The Handler gets the position, the updated count, the changed comment and a
				// bundle with the new like state; the local redraw follows right after sending.
				Message msg = handler.obtainMessage(100);
				msg.arg1 = position;
				msg.arg2 = comment.getReplyCount();
				msg.obj = comment;
				Bundle bundle = new Bundle();
				bundle.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				bundle.putInt(StringCrypt.decrypt(""), comment.getLikeCount());
				msg.setData(bundle);
				handler.sendMessage(msg);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		RelativeLayout leftLayout, allLayout;
		TextView floorNumText, nameText, timeText, contentText;
		ImageView avatarImg;
	}
}
