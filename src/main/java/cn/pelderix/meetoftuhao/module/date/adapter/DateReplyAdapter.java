/*
 * Shows replies as rows with the sender's avatar, name and sex icon, the time, the text, an
 * optional voice clip and an optional gift image. Accept and ignore buttons appear while a reply's
 * status is 0. Every button tap, row click and long press posts a message with its own code to the
 * supplied Handler; only voice playback is handled here. Playback uses one static MediaPlayer
 * shared by all instances, so starting a clip stops the previous one, and release() frees it from
 * outside the adapter.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 约会的回复列表
 */
public class DateReplyAdapter extends BaseAdapter {
	/**
	 * At most one player exists at a time; it is null when nothing is loaded or after release().
	 */
	private static MediaPlayer player;

	private LayoutInflater inflater;
	private Handler handler;
	private ArrayList<ReplyMessage> replies;

	public DateReplyAdapter(Handler handler, Context context, ArrayList<ReplyMessage> replies) {
		this.handler = handler;
		this.replies = replies == null ? new ArrayList<ReplyMessage>() : replies;
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<ReplyMessage> replies) {
		if (replies != null) {
			this.replies = replies;
		}
		notifyDataSetChanged();
	}

	/** 停止并释放正在播放的语音 */
	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Releases any previous clip first, then prepares asynchronously so the UI thread is not
	 * blocked; playback starts in onPrepared. If any step here throws, the player is released and
	 * stays null.
	 */
	private static void playVoice(String url) {
		release();
		try {
			player = new MediaPlayer();
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			release();
		}
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_replylist_item, null);
			holder = new ViewHolder();
			holder.headImg = (SimpleDraweeView) convertView.findViewById(R.id.reply_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.reply_item_name_tx);
			holder.sexImg = (ImageView) convertView.findViewById(R.id.reply_item_sex_img);
			holder.timeText = (TextView) convertView.findViewById(R.id.reply_item_time_tx);
			holder.contentText = (TextView) convertView.findViewById(R.id.reply_item_content_tx);
			holder.voiceButton = (Button) convertView.findViewById(R.id.reply_item_voice_btn);
			holder.giftImg = (SimpleDraweeView) convertView.findViewById(R.id.reply_item_gift_img);
			holder.agreeButton = (Button) convertView.findViewById(R.id.reply_item_agree_btn);
			holder.ignoreButton = (Button) convertView.findViewById(R.id.reply_item_ignore_btn);
			holder.stateText = (TextView) convertView.findViewById(R.id.reply_item_state_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ReplyMessage reply = replies.get(position);
		User user = reply.getUser();
		if (user != null) {
			holder.headImg.setImageURI(Uri.parse(CommonUtils.validatePrefix(user.getAvatarUrl())));
			holder.nameText.setText(user.getNickname());
			// userType 0 gets the woman icon; any other value, including null, gets the man icon.
			if (user.getUserType() != null && user.getUserType() == 0) {
				holder.sexImg.setImageResource(R.drawable.meet_icon_woman);
			} else {
				holder.sexImg.setImageResource(R.drawable.meet_icon_man);
			}
		}
		holder.timeText.setText(reply.getCreateTime());
		holder.contentText.setText(reply.getContent());

		final String voiceUrl = reply.getVoiceUrl();
		// An empty or null URL hides the button; otherwise the listener captures this row's URL.
		if (TextUtils.isEmpty(voiceUrl)) {
			holder.voiceButton.setVisibility(View.GONE);
		} else {
			holder.voiceButton.setVisibility(View.VISIBLE);
			holder.voiceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playVoice(voiceUrl);
				}
			});
		}

		Goods goods = reply.getGoods();
		// The gift image shows only when goods exist with an image URL, and a tap on it posts the
		// reply.
		if (goods == null || TextUtils.isEmpty(goods.getImageUrl())) {
			holder.giftImg.setVisibility(View.GONE);
		} else {
			holder.giftImg.setVisibility(View.VISIBLE);
			holder.giftImg.setImageURI(Uri.parse(CommonUtils.validatePrefix(goods.getImageUrl())));
			holder.giftImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(43, reply).sendToTarget();
				}
			});
		}

		// 未处理的回复可以接受或忽略
		if (reply.getStatus() == 0) {
			holder.agreeButton.setVisibility(View.VISIBLE);
			holder.ignoreButton.setVisibility(View.VISIBLE);
			holder.stateText.setVisibility(View.GONE);
		} else {
			holder.agreeButton.setVisibility(View.GONE);
			holder.ignoreButton.setVisibility(View.GONE);
			holder.stateText.setVisibility(View.VISIBLE);
		}
		// The accept and ignore listeners are bound even while hidden; both carry the position and
		// the reply.
		holder.agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(41, position, 0, reply).sendToTarget();
			}
		});
		holder.ignoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(42, position, 0, reply).sendToTarget();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(35, reply).sendToTarget();
			}
		});
		// Returning true consumes the long press, so the row's click message is not also sent.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				handler.obtainMessage(34, reply).sendToTarget();
				return true;
			}
		});
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView headImg, giftImg;
		TextView nameText, timeText, contentText, stateText;
		ImageView sexImg;
		Button voiceButton, agreeButton, ignoreButton;
	}
}
