/*
 * Binds a list of Dynamic posts, each with its User, to list rows that show author details, a
 * cover image or text-only layout, the post text, counts, relationship state and city. The post's
 * numeric type chooses which media views are visible and whether the text is indented. Every
 * interaction is passed on as a Handler message carrying the row position: 701 for a tap on the
 * row or its comments area, 703 for the greet button, and 705 (with the Dynamic as obj) for the
 * like area. setDynamics swaps in the list and asks the list view to rebind.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 动态的适配器类，负责动态列表界面相关数据填充
 */
public class DynamicAdapter extends BaseAdapter {

	// -------------------------------------------------------------内部类
	// -------------------------------------------------------------
	class ViewHolder {
		/**
		 * The holder caches the row's child views so that findViewById runs only when a row is
		 * inflated.
		 */
		SimpleDraweeView coverImage;
		TextView themeText;
		ImageView themeImage;
		SimpleDraweeView headImage;
		TextView nameText;
		TextView cityText;
		ImageView videoIcon;
		RelativeLayout imageContainer;
		RelativeLayout multiImageContainer;
		TextView multiImageText;
		ImageView vipIcon;
		TextView sayHelloText;
		ImageView sayHelloIcon;
		LinearLayout sayHelloButton;
		TextView ageText;
		TextView temperamentText;
		TextView zanCountText;
		LinearLayout zanLayout;
		Button zanButton;
		TextView loveStateText;
		View sexView;
		ImageView ageIcon;
		TextView timeText;
		LinearLayout lookLayout;
		TextView lookText;
		LinearLayout commentsLayout;
		TextView commentsText;
	}

	// -------------------------------------------------------------全局变量
	// -------------------------------------------------------------
	private Context context;
	private Handler handler;
	/**
	 * The list is public and can be replaced directly, but only setDynamics also tells the list
	 * view to refresh.
	 */
	public List<Dynamic> dynamics;
	/**
	 * This flag is set by the type switch and read by the text step within the same getView call;
	 * it is reset at the start of each bind.
	 */
	private boolean indented;
	private ScreenInfo appConfig;
	/**
	 * The width is the display width minus 104dp. For example, on a 1080 px display where
	 * dpToPx(104) returns 312, it is 768 px.
	 */
	private int contentWidth;
	private int defaultHeight;

	// -------------------------------------------------------------自定义方法
	// -------------------------------------------------------------

	/***
	 * @param ctx
	 * @param handler
	 * @param dynamics
	 *            设置数据源
	 */
	public DynamicAdapter(Context ctx, Handler handler, List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		this.handler = handler;
		this.context = ctx;
		this.appConfig = MyApplication.deviceInfo;
		contentWidth = appConfig.displayWidth
				- appConfig.dpToPx(52 + 52);
		defaultHeight = 150;
	}

	/***
	 * 设置数据源
	 * 
	 * @param dynamics
	 */
	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
		// notifyDataSetChanged makes the list call getView again for the visible rows, which then
		// read the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The post's own id is used, not its position.
		return dynamics.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String url = "";
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; otherwise the cached holder
		// comes from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.meet_infos_list, null);
			holder = new ViewHolder();

			holder.coverImage = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_home_dynamics_item_img);
			holder.themeText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_theme_tx);
			holder.themeImage = (ImageView) convertView
					.findViewById(R.id.yh_home_dynamics_item_theme_img);
			holder.headImage = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_home_dynamics_item_head_img);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_name_tx);
			holder.cityText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_city_tx);
			holder.videoIcon = (ImageView) convertView
					.findViewById(R.id.yh_home_dynamics_item_video_img);
			holder.imageContainer = (RelativeLayout) convertView
					.findViewById(R.id.yh_home_dynamics_item_img_rl);

			holder.multiImageContainer = (RelativeLayout) convertView
					.findViewById(R.id.yh_home_dynamics_item_multi_img_rl);
			holder.multiImageText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_multi_img_tx);
			holder.vipIcon = (ImageView) convertView
					.findViewById(R.id.yh_home_dynamics_item_vipLevel_img);
			holder.sayHelloButton = (LinearLayout) convertView
					.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
			holder.sayHelloText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
			holder.sayHelloIcon = (ImageView) convertView
					.findViewById(R.id.yh_home_dynamics_item_sayhello_img);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_woman_age_tx);
			holder.temperamentText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_temperament_tx);
			holder.zanCountText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_zan_no_tx);
			holder.zanLayout = (LinearLayout) convertView
					.findViewById(R.id.yh_home_dynamics_item_zan_ly);
			holder.zanButton = (Button) convertView
					.findViewById(R.id.yh_home_dynamics_item_zan_btn);
			holder.loveStateText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_love_state_tx);
			holder.sexView = (View) convertView
					.findViewById(R.id.yh_home_dynamics_item_sex_view);
			holder.ageIcon = (ImageView) convertView
					.findViewById(R.id.yh_home_dynamics_item_woman_age_img);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_time_tx);
			holder.lookLayout = (LinearLayout) convertView
					.findViewById(R.id.yh_home_dynamics_item_look_ly);
			holder.lookText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_look_tx);
			holder.commentsLayout = (LinearLayout) convertView
					.findViewById(R.id.yh_home_dynamics_item_comments_ly);
			holder.commentsText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_comments_tx);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The user is read once here, though later steps also call dynamic.getUser() directly.
		final Dynamic dynamic = dynamics.get(position);
		User user = dynamic.getUser();

		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + user.getFriendCount());

		// Only a friend count of exactly 0 disables the greet button; both null and nonzero counts
		// enable it. The disabled branch sets no listener, and a recycled row's old listener does
		// not fire because a disabled view delivers no clicks.
		if (user.getFriendCount()!=null && user.getFriendCount() == 0) {
			holder.sayHelloIcon.setVisibility(View.GONE);
			holder.sayHelloIcon.setImageResource(R.drawable.dynamic_btn_sayhi_pre);
			holder.sayHelloText.setText(StringCrypt.decrypt(""));
			holder.sayHelloText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			holder.sayHelloButton.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
			holder.sayHelloButton.setEnabled(false);
		} else {
			holder.sayHelloIcon.setVisibility(View.VISIBLE);
			holder.sayHelloIcon.setImageResource(R.drawable.dynamic_btn_sayhi_nor);
			holder.sayHelloText.setText(StringCrypt.decrypt(""));
			holder.sayHelloText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			holder.sayHelloButton.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_bg);
			holder.sayHelloButton.setEnabled(true);
			holder.sayHelloButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is boxed into the message's obj field, not arg1.
					handler.obtainMessage(703, position).sendToTarget();
				}
			});
		}
		// 多缩进文字显示
		indented = false;

		// The image-count badge is hidden by default and shown again only for type 1 posts with
		// more than one image.
		holder.multiImageContainer.setVisibility(View.GONE);
		// A null type, or a value other than -2, 0, 1 or 2, skips every case, so the image
		// container and icons keep whatever visibility the recycled row had.
		if (dynamic.getType() != null) {
			switch (dynamic.getType()) {
			case -2:
				indented = true;
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.videoIcon.setVisibility(View.GONE);
				holder.themeImage.setVisibility(View.VISIBLE);
				// The cover URL is preferred over the photo URL. If both are empty, url stays ""
				// and is still passed through validatePrefix.
				if (!TextUtils.isEmpty(dynamic.getCoverUrl())) {
					dynamic.getCoverWidth().intValue();
					dynamic.getCoverHeight().intValue();
					url = dynamic.getCoverUrl();
				} else if (!TextUtils.isEmpty(dynamic.getPhotoUrl())) {
					Double.valueOf(dynamic.getPhotoWidth()).intValue();
					Double.valueOf(dynamic.getPhotoHeight()).intValue();
					url = dynamic.getPhotoUrl();
				}

				holder.coverImage.setImageURI(Uri
						.parse(CommonUtils.validatePrefix(url)));
				break;
			case 0:
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.videoIcon.setVisibility(View.VISIBLE);
				holder.themeImage.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(dynamic.getCoverUrl())) {
					dynamic.getCoverWidth().intValue();
					dynamic.getCoverHeight().intValue();
					url = dynamic.getCoverUrl();
				} else if (!TextUtils.isEmpty(dynamic.getPhotoUrl())) {
					Double.valueOf(dynamic.getPhotoWidth()).intValue();
					Double.valueOf(dynamic.getPhotoHeight()).intValue();
					url = dynamic.getPhotoUrl();
				}

				holder.coverImage.setImageURI(Uri
						.parse(CommonUtils.validatePrefix(url)));
				break;
			case 1:
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.videoIcon.setVisibility(View.GONE);
				holder.themeImage.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(dynamic.getCoverUrl())) {
					dynamic.getCoverWidth().intValue();
					dynamic.getCoverHeight().intValue();
					url = dynamic.getCoverUrl();
				} else if (!TextUtils.isEmpty(dynamic.getPhotoUrl())) {
					Double.valueOf(dynamic.getPhotoWidth()).intValue();
					Double.valueOf(dynamic.getPhotoHeight()).intValue();
					url = dynamic.getPhotoUrl();
				}
				holder.coverImage.setImageURI(Uri
						.parse(CommonUtils.validatePrefix(url)));

				Logger.log(StringCrypt.decrypt(""), "" + url);

				// A single image shows no badge; an image count of 3 shows the badge with the text
				// "3".
				if (dynamic.getImageCount() > 1) {
					holder.multiImageContainer.setVisibility(View.VISIBLE);
					holder.multiImageText.setText(dynamic.getImageCount() + "");
				}
				break;
			case 2:
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

				// Type 2 is text only, so the whole image area is hidden.
				holder.imageContainer.setVisibility(View.GONE);
				holder.themeImage.setVisibility(View.GONE);
				break;
			}
		}

		String text = dynamic.getContent();
		if (TextUtils.isEmpty(text)) {
			holder.themeText.setVisibility(View.GONE);
		} else {
			holder.themeText.setVisibility(View.VISIBLE);
			// With a null or empty keyword, the content is shown unchanged. The seven leading
			// spaces go with themeImage, which only type -2 makes visible.
			if (dynamic.getKeyword() == null || dynamic.getKeyword().equals("")) {
				if (indented) {
					holder.themeText.setText("       " + text);
				} else {
					holder.themeText.setText(text);
				}
			} else {
				List<Integer> list = new ArrayList<Integer>();
				// 判断字符串中是否有可以代表搜索内容的关键字
				Pattern p = Pattern.compile(StringCrypt.decrypt(""));
				Matcher m = p.matcher(text);
				while (m.find()) {
					list.add(m.start());
				}

				if (list.size() > 0) {
					// replace substitutes every occurrence of the literal string with the keyword;
					// it does not use the regex above.
					text = text.replace(StringCrypt.decrypt(""), dynamic.getKeyword());
					if (indented) {
						holder.themeText.setText("       " + text);
					} else {
						holder.themeText.setText(text);
					}
				} else {
					if (indented) {
						holder.themeText.setText("       " + text);
					} else {
						holder.themeText.setText(text);
					}
				}
			}
		}
		holder.headImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(user
				.getAvatarUrl())));
		holder.nameText.setText(user.getNickname());
		holder.lookText.setText("" + dynamic.getLookCount());
		holder.commentsText.setText("" + dynamic.getCommentCount());
		// A userType of 0 shows the woman icon and 1 shows the man icon; any other value leaves
		// the recycled row's icon unchanged.
		if (dynamic.getUser().getUserType() == 0) {
			holder.ageIcon.setImageResource(R.drawable.meet_icon_woman);
		} else if (dynamic.getUser().getUserType() == 1) {
			holder.ageIcon.setImageResource(R.drawable.meet_icon_man);
		}
		holder.ageText.setVisibility(View.VISIBLE);
		holder.ageText.setText(dynamic.getUser().getAge() + "");

		// Temperament indexes MyApplication.labelsB. Null and 0 clear the text, and a value past
		// the array's end throws ArrayIndexOutOfBoundsException.
		if (user.getTemperament() != null && user.getTemperament() != 0) {
			holder.temperamentText
					.setText(MyApplication.labelsB[user.getTemperament()]);
		} else {
			holder.temperamentText.setText("");
		}
		holder.zanCountText.setText("" + dynamic.getZanCount());
		if (user.getLoveState() != null) {
			// Both views are hidden before the switch, so cases 1 to 5 only change the text of a
			// view that is already hidden.
			holder.loveStateText.setVisibility(View.GONE);
			holder.sexView.setVisibility(View.GONE);
			switch (user.getLoveState()) {
			case 1:
				holder.loveStateText.setText(StringCrypt.decrypt(""));
				break;
			case 2:
				holder.loveStateText.setText(StringCrypt.decrypt(""));
				break;
			case 3:
				holder.loveStateText.setText(StringCrypt.decrypt(""));
				break;
			case 4:
				holder.loveStateText.setText(StringCrypt.decrypt(""));
				break;
			case 5:
				holder.loveStateText.setText(StringCrypt.decrypt(""));
				break;
			default:
				holder.loveStateText.setVisibility(View.GONE);
				break;
			}
		} else {
			holder.loveStateText.setVisibility(View.GONE);
			holder.sexView.setVisibility(View.GONE);
		}
		holder.timeText.setText(dynamic.getTimeText());

		Integer levelInt = user.getLevel();
		// In both branches the VIP icon ends up hidden; a positive level only changes its
		// background.
		if (levelInt != null && levelInt > 0) {
			holder.vipIcon.setVisibility(View.GONE);
			holder.vipIcon.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}

		String address = user.getAddress();
		// The province value is read from getInvitationCode, as the code stands.
		String province = user.getInvitationCode();
		// When both values equal the fixed strings, they are replaced by the address and province
		// saved in MyApplication.
		if (TextUtils.equals(address, StringCrypt.decrypt("")) && TextUtils.equals(province, StringCrypt.decrypt(""))) {
			address = MyApplication.getSavedAddress();
			province = MyApplication.getSavedProvince();
		}

		// If either part is null, the city is left blank rather than passing null to
		// normalizeAddress.
		if (address == null || province == null) {
			holder.cityText.setText("");
		} else {
			holder.cityText.setText(CommonUtils.normalizeAddress(province,
					address));
		}

		// The comments area and the whole row send the same message 701 with the position, so the
		// receiver handles both taps alike.
		holder.commentsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.obtainMessage(701, position).sendToTarget();
			}
		});

		// 整个Item的点击事件
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.obtainMessage(701, position).sendToTarget();
			}
		});

		// The like button background shows whether this post is already liked, and it is set on
		// each bind so recycled rows do not keep the old state.
		if (dynamic.isZanned()) {
			holder.zanButton.setBackgroundResource(R.drawable.yh_dynamic_item_zan2);
		} else {
			holder.zanButton.setBackgroundResource(R.drawable.yh_dynamic_item_zan1);
		}
		holder.zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this listener checks the Handler for null; the other listeners call it
				// directly.
				if (handler != null) {
					// The message carries position as arg1, 0 as arg2 and the Dynamic itself as
					// obj, so the receiver can update the post without looking it up.
					handler.obtainMessage(705, position, 0, dynamic)
							.sendToTarget();
				}
			}
		});
		return convertView;
	}
}
