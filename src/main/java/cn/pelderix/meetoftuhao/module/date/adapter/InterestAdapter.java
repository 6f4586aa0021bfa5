/*
 * Lists users interested in a place, each with an avatar, a name and a sex icon. A tap on the row
 * and a tap on the invite button each post a different message to the supplied Handler, carrying
 * that row's User.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 对某地点感兴趣的人
 */
public class InterestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Interest> interests;
	private Handler handler;

	public InterestAdapter(Context context, List<Interest> interests, Handler handler) {
		// A null list becomes empty; a given list is kept by reference, so the caller's changes
		// show after notifyDataSetChanged.
		this.interests = interests == null ? new ArrayList<Interest>() : interests;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<Interest> interests) {
		// A null list keeps the current one but still redraws.
		if (interests != null) {
			this.interests = interests;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return interests.size();
	}

	@Override
	public Object getItem(int position) {
		return interests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_interest_item, null);
			holder = new ViewHolder();
			holder.headImg = (SimpleDraweeView) convertView.findViewById(R.id.interest_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.interest_item_name_tx);
			holder.sexImg = (ImageView) convertView.findViewById(R.id.interest_item_sex_img);
			holder.inviteButton = (Button) convertView.findViewById(R.id.interest_item_invite_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listeners below capture this row's User and are bound again on every call, so a
		// recycled row reports the right person.
		final User user = interests.get(position).getUser();
		holder.headImg.setImageURI(Uri.parse(CommonUtils.validatePrefix(user.getAvatarUrl())));
		holder.nameText.setText(user.getNickname());
		// userType 0 gets the woman icon; any other value, including null, gets the man icon.
		if (user.getUserType() != null && user.getUserType() == 0) {
			holder.sexImg.setImageResource(R.drawable.meet_icon_woman);
		} else {
			holder.sexImg.setImageResource(R.drawable.meet_icon_man);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		// The button takes its own click, so a tap on it sends only the invite message and not the
		// row message.
		holder.inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, user).sendToTarget();
			}
		});
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView headImg;
		TextView nameText;
		ImageView sexImg;
		Button inviteButton;
	}
}
