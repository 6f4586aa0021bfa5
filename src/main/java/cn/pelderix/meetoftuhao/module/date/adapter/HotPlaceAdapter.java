/*
 * Renders hot places as cards, each showing the poster's avatar, name, badge and follow count, the
 * place image and text, up to three avatars of users who want to go, and a want-go icon. getView
 * reuses recycled rows through a holder tag and refills every view from the place at that
 * position. Three tap targets post messages with distinct codes to the supplied Handler: the
 * avatar strip, the want-go toggle and the whole card.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

public class HotPlaceAdapter extends PageListAdapter<HotPlace> {

	private Context context4;
	private Handler handler;
	private PageList<HotPlace> places;
	private ScreenInfo screen;
	private int imageWidth;

	public HotPlaceAdapter(Context context, PageList<HotPlace> places, Handler handler, String cacheKey) {
		super(context, places, cacheKey);
		context4 = context;
		this.places = places;
		this.handler = handler;
		screen = MyApplication.deviceInfo;
		imageWidth = (screen.screenWidth - screen.dpToPx(24)) * 312 / 672;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotPlaceViewHolder holder = null;
		if (convertView == null) {
			// Inflates with the parent's context rather than the stored one.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_date_single_theme_item2, null);
			holder = new HotPlaceViewHolder();
			holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_name_tx);
			holder.sexLayout = (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_sex_rl);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.yh_single_theme_item_sex_img);
			holder.ageText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_age_tx);
			holder.cityText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_city_tx);
			holder.titleImageLayout = (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_title_img_rl);
			holder.titleImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_title_img);

			holder.titleText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_title_tx);
			holder.titleDescText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_title_desc_tx);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_bottom_rl);
			holder.togoMainLayout = (LinearLayout) convertView.findViewById(R.id.yh_single_theme_item_togo_main_ly);
			holder.togoFirstImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_first_img);
			holder.togoSecondImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_second_img);
			holder.togoThirdImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_three_img);
			holder.togoNumText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_togo_num_tx);
			holder.togoLayout = (LinearLayout) convertView.findViewById(R.id.yh_single_theme_item_togo_ly);
			holder.togoImage = (ImageView) convertView.findViewById(R.id.yh_single_theme_item_togo_img);
			convertView.setTag(holder);
		} else {
			holder = (HotPlaceViewHolder) convertView.getTag();
		}
		final HotPlace place = getItemAt(position);
		// getUser must return non-null, because the avatar, name, type and follow count are all
		// read without checks.
		User user = place.getUser();
		holder.headImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(user.getAvatarUrl())));
		holder.titleImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(place.getImageUrl())));

		holder.nameText.setText(user.getNickname());
		// User type 0 gets the woman badge and icon; every other value gets the man drawables.
		if (user.getUserType().intValue() == 0) {
			holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImage.setImageResource(R.drawable.meet_icon_woman);
		} else {
			holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImage.setImageResource(R.drawable.meet_icon_man);
		}
		// The age field shows the follow count as text.
		holder.ageText.setText(user.getFollowCount() + "");
		holder.cityText.setText(place.getCity());
		holder.titleText.setText(place.getTitle());
		holder.titleDescText.setText(place.getDescription());
		// The strip is hidden when the list is empty. With one or two users, only that many
		// avatars show; with three or more, the first three show.
		int count = place.getToGoUsers().size();
		if (count > 0) {
			holder.togoMainLayout.setVisibility(View.VISIBLE);
			if (3 > count) {
				if (1 == count) {
					// Entries are cast to User, so the list must hold User objects.
					holder.togoFirstImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(((User) place.getToGoUsers().get(0)).getAvatarUrl())));
					holder.togoFirstImage.setVisibility(View.VISIBLE);
					holder.togoSecondImage.setVisibility(View.GONE);
					holder.togoThirdImage.setVisibility(View.GONE);
				} else if (2 == count) {
					holder.togoFirstImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(((User) place.getToGoUsers().get(0)).getAvatarUrl())));
					holder.togoSecondImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(((User) place.getToGoUsers().get(1)).getAvatarUrl())));
					holder.togoFirstImage.setVisibility(View.VISIBLE);
					holder.togoSecondImage.setVisibility(View.VISIBLE);
					holder.togoThirdImage.setVisibility(View.GONE);
				}
			} else {
				holder.togoFirstImage.setVisibility(View.VISIBLE);
				holder.togoSecondImage.setVisibility(View.VISIBLE);
				holder.togoThirdImage.setVisibility(View.VISIBLE);
				holder.togoFirstImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(((User) place.getToGoUsers().get(0)).getAvatarUrl())));
				holder.togoSecondImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(((User) place.getToGoUsers().get(1)).getAvatarUrl())));
				holder.togoThirdImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(((User) place.getToGoUsers().get(2)).getAvatarUrl())));
			}
			// The number shown comes from getToGoCount, which is read separately from the list
			// size used above for the avatars.
			SpannableString ss = new SpannableString(StringCrypt.decrypt("") + place.getToGoCount() + StringCrypt.decrypt(""));
			holder.togoNumText.setText(ss);
			holder.togoMainLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Code 13 carries the place when the avatar strip is tapped.
					handler.obtainMessage(13, place).sendToTarget();
				}
			});

		} else {
			holder.togoMainLayout.setVisibility(View.GONE);
		}
		// The toggle icon follows the current want-go flag: the pressed image when it is set, the
		// normal one otherwise.
		if (place.isWantGo()) {
			holder.togoImage.setImageResource(R.drawable.wheredate_btn_wantgo_pre);
		} else {
			holder.togoImage.setImageResource(R.drawable.wheredate_btn_wantgo_nor);
		}
		holder.togoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				// Code 14 carries the position in arg1 and the place as the object.
				handler.obtainMessage(14, position, 0, place).sendToTarget();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringCrypt.decrypt(""), place.getId() + "");
				// Code 11 carries the position in arg1 and the place id as a string, not the place
				// itself.
				handler.obtainMessage(11, position, 0, place.getId() + "").sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * Child views of one card, looked up once at inflation and reused through the view tag.
	 */
	class HotPlaceViewHolder {
		SimpleDraweeView headImage;
		TextView nameText;
		ImageView sexImage;
		TextView ageText;
		RelativeLayout sexLayout;
		TextView cityText;
		RelativeLayout titleImageLayout;
		SimpleDraweeView titleImage;
		TextView titleText;
		TextView titleDescText;
		LinearLayout togoMainLayout;
		TextView togoNumText;
		SimpleDraweeView togoFirstImage;
		SimpleDraweeView togoSecondImage;
		SimpleDraweeView togoThirdImage;
		RelativeLayout bottomLayout;
		LinearLayout togoLayout;
		ImageView togoImage;
	}

	@Override
	public String keyOf(HotPlace item) {
		// Items are keyed by their id as a string.
		return item.getId() + "";
	}

	@Override
	public String getCacheKey() {
		// Round-trips the page index through parseInt, so "07" becomes "7", and a non-numeric
		// index throws NumberFormatException.
		return "" + Integer.parseInt(getPages().pageIndex);
	}

	@Override
	public String getEmptyHint() {
		return StringCrypt.decrypt("");
	}
}
