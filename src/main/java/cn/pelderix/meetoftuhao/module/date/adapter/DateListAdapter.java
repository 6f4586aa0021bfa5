/*
 * Binds a list of AppointmentMessage records to three kinds of rows: a detailed appointment card,
 * a swipeable theme banner with page dots, and an ad row. getItemViewType picks the kind from the
 * message description. getView then inflates or reuses the matching layout, keeps its child views
 * in a holder stored in the row's tag, and fills them from the message. Most taps and long presses
 * are posted to the Handler given to the constructor as numbered messages carrying the message,
 * position or ad, while the avatar and address taps start activities directly. Sizes come from
 * MyApplication.deviceInfo, and several fields are overwritten on each bind as scratch values.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;
import frame.cache.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class DateListAdapter extends BaseAdapter {

	/**
	 * View cache for an appointment card row, filled once when the row is inflated and read back
	 * from the row's tag on reuse; getView reaches its public and private fields directly.
	 */
	public static class ItemHolder {
		public SimpleDraweeView headImg;
		public TextView nickNameText;
		public TextView themeOneText, themeTwoText, themeThreeText;
		private TextView auditText, ageText, distanceText;
		private ImageView sexImg, carTypeImg;
		private ImageView vipLevelImg, doWhatImg;
		private TextView browseNumText, commentsNumText;
		private RatingBar ratingBar, lowRatingBar;
		private LinearLayout sketchBgLayout;
		public LinearLayout outLinearLayout;
		public ImageView carThreeImg;
		public RelativeLayout outRelativeLayout;
		public LinearLayout themeThreeGlobalLayout;
		private TextView dateBtnText;
		private LinearLayout dateBtn;
		private LinearLayout hasVideoLayout;
		private RelativeLayout dateImgLayout;
		private SimpleDraweeView infoImg;
		private LinearLayout goldNumBgLayout;
		public TextView tagText;
		public TextView timeText, addressText, doWhatText, goldNumText, replyNumText, contentText;
		public RelativeLayout bottomLayout;
		private LinearLayout msgLayout;
		public LinearLayout contentLayout;
		private ImageView carImg;
	}

	/**
	 * View cache for the theme banner row: the frame whose height is set on each bind, the pager,
	 * and the dot strip under it.
	 */
	class ThemeHolder {
		private RelativeLayout themeLayout;
		private ViewPager themePager;
		private LinearLayout dotLayout;
	}

	/**
	 * View cache for the ad row: image, title line and description line.
	 */
	class AdHolder {
		private SimpleDraweeView headImg;
		private TextView nameText;
		private TextView descriptionText;
	}

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Never null: the constructor swaps a null argument for an empty list and setData ignores
	 * null.
	 */
	private List<AppointmentMessage> messages;
	/**
	 * Scratch value rewritten on each card bind, so it holds only the last avatar URL bound.
	 */
	private String avatarUrl;

	/**
	 * textWidth, cardHeight and remainderLength are recomputed in getView on each card bind, so
	 * they describe only the most recently bound card.
	 */
	private float textWidth;
	private int screenWidth;
	private int cardHeight;
	private int themeWidth;
	private int remainderLength;
	/**
	 * Receives row and button events as Messages; the adapter only posts to it and never handles
	 * them.
	 */
	private Handler handler;

	/**
	 * View type ids; ListView requires every id returned by getItemViewType to be below
	 * getViewTypeCount, and 0 to 2 fit the count of 3.
	 */
	private final int itemType = 0;
	private final int themeType = 1;
	private final int adType = 2;
	private final int spareType = 3;

	/**
	 * Reads screen metrics once; sizes captured here are not updated if deviceInfo changes later.
	 */
	public DateListAdapter(Context context, List<AppointmentMessage> messages,
			Handler handler) {
		this.handler = handler;
		this.messages = (messages == null) ? new ArrayList<AppointmentMessage>()
				: messages;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		ScreenInfo dm = MyApplication.deviceInfo;
		screenWidth = dm.width;
		// Integer arithmetic: toPx(90) / 288 is truncated before the multiply, e.g. a toPx result
		// of 576 gives 2 times the height and one of 270 gives 0.
		themeWidth = dm.height * (dm.toPx(90) / 288);
		adWidth = screenWidth * 0;

	}

	@Override
	public int getItemViewType(int position) {

		// A description equal to the first string from StringCrypt.decrypt makes a theme banner,
		// one equal to the second makes an ad row, and anything else, including a null
		// description, makes a card.
		AppointmentMessage message = messages.get(position);
		if (StringCrypt.decrypt("").equals(message.getDescription())) {
			return themeType;
		} else if (StringCrypt.decrypt("").equals(message.getDescription())) {
			return adType;
		}
		return itemType;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed and do
		// not stay stable across setData calls.
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// The type decides both which layout is inflated and which holder is cast out of a
		// recycled view's tag; ListView only passes back a convertView of the same type, which
		// keeps these casts matching.
		final int type = getItemViewType(position);
		final ItemHolder holder;
		final ThemeHolder themeholder;
		final AdHolder adholder;

		// New row: inflate the layout for its type, look up each child once and store the holder
		// in the tag so later binds skip findViewById.
		if (contentView == null) {
			switch (type) {
			case itemType:
				themeholder = null;
				adholder = null;
				// Inflated with no parent, so the root layout params from the XML are dropped; the
				// ad layout below passes parent with attach false and keeps them.
				contentView = inflater.inflate(R.layout.meet_date_list_item,
						null);
				holder = new ItemHolder();

				holder.msgLayout = (LinearLayout) contentView
						.findViewById(R.id.dateList_item_msg_ll);
				holder.tagText = (TextView) contentView
						.findViewById(R.id.dateList_item_tag);
				holder.outLinearLayout = (LinearLayout) contentView
						.findViewById(R.id.dateList_item_out_ll);
				holder.headImg = (SimpleDraweeView) contentView
						.findViewById(R.id.date_list_item_head_img);
				holder.nickNameText = (TextView) contentView
						.findViewById(R.id.dateList_item_nickName_tx);
				holder.auditText = (TextView) contentView
						.findViewById(R.id.dateList_item_audit_tv);
				holder.themeOneText = (TextView) contentView
						.findViewById(R.id.dateList_item_theme_one_tx);
				holder.themeTwoText = (TextView) contentView
						.findViewById(R.id.dateList_item_theme_two_tx);
				holder.timeText = (TextView) contentView
						.findViewById(R.id.dateList_item_time_tx);
				holder.addressText = (TextView) contentView
						.findViewById(R.id.dateList_item_adress_tx);
				holder.doWhatText = (TextView) contentView
						.findViewById(R.id.dateList_item_doWhat_tx);
				holder.goldNumText = (TextView) contentView
						.findViewById(R.id.dateList_item_goldNum_tx);
				holder.replyNumText = (TextView) contentView
						.findViewById(R.id.dateList_item_replyNum_tx);
				holder.sexImg = (ImageView) contentView
						.findViewById(R.id.dateList_item_sex_img);
				holder.ageText = (TextView) contentView
						.findViewById(R.id.dateList_item_age_tx);
				holder.vipLevelImg = (ImageView) contentView
						.findViewById(R.id.dateList_item_vipLevel_img);
				holder.distanceText = (TextView) contentView
						.findViewById(R.id.dateList_item_distance_tx);
				holder.carImg = (ImageView) contentView
						.findViewById(R.id.dateList_item_car_img);
				holder.browseNumText = (TextView) contentView
						.findViewById(R.id.dateList_item_browseNum);
				holder.commentsNumText = (TextView) contentView
						.findViewById(R.id.dateList_item_commentsNum);
				holder.ratingBar = (RatingBar) contentView
						.findViewById(R.id.dateList_item_rb);
				holder.lowRatingBar = (RatingBar) contentView
						.findViewById(R.id.dateList_item_low_rb);
				holder.sketchBgLayout = (LinearLayout) contentView
						.findViewById(R.id.dateList_item_sketch_bg_fbg);
				holder.goldNumBgLayout = (LinearLayout) contentView
						.findViewById(R.id.dateList_item_goldNum_bg_ll);
				holder.hasVideoLayout = (LinearLayout) contentView
						.findViewById(R.id.dateList_item_hasvideo_ly);
				holder.dateImgLayout = (RelativeLayout) contentView
						.findViewById(R.id.dateList_item_dateImg_rl);
				holder.infoImg = (SimpleDraweeView) contentView
						.findViewById(R.id.dateList_item_info_img);
				holder.contentText = (TextView) contentView
						.findViewById(R.id.dateList_item_content_tx);
				holder.contentLayout = (LinearLayout) contentView
						.findViewById(R.id.dateList_item_content_ll);
				holder.outRelativeLayout = (RelativeLayout) contentView
						.findViewById(R.id.dateList_item_out_rl);
				holder.bottomLayout = (RelativeLayout) contentView
						.findViewById(R.id.dateList_item_bottom_rl);
				holder.themeThreeText = (TextView) contentView
						.findViewById(R.id.dateList_item_theme_three_tx);
				holder.carThreeImg = (ImageView) contentView
						.findViewById(R.id.dateList_item_car_three_img);
				holder.themeThreeGlobalLayout = (LinearLayout) contentView
						.findViewById(R.id.date_Theme_three_global_ll);
				holder.dateBtn = (LinearLayout) contentView
						.findViewById(R.id.dateList_item_date_btn_new);
				holder.dateBtnText = (TextView) contentView
						.findViewById(R.id.dateList_item_date_text_new);
				holder.carTypeImg = (ImageView) contentView
						.findViewById(R.id.dateList_item_iv);
				holder.doWhatImg = (ImageView) contentView
						.findViewById(R.id.dateList_item_doWhat_iv);
				RelativeLayout.LayoutParams themeDialogParams = new RelativeLayout.LayoutParams(
						themeWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
				contentView.setTag(holder);
				break;
			case themeType:
				holder = null;
				adholder = null;
				contentView = inflater.inflate(
						R.layout.yh_date_list_theme_push_viewpager, null);
				themeholder = new ThemeHolder();
				themeholder.themeLayout = (RelativeLayout) contentView
						.findViewById(R.id.dateList_item_theme_rl);
				themeholder.themePager = (ViewPager) contentView
						.findViewById(R.id.dateList_item_theme_viewpager);
				themeholder.dotLayout = (LinearLayout) contentView
						.findViewById(R.id.dateList_item_themes_dot_ly);
				contentView.setTag(themeholder);
				break;
			case adType:
				holder = null;
				themeholder = null;
				contentView = inflater.inflate(
						R.layout.yh_date_list_ad_push_item, parent, false);
				adholder = new AdHolder();
				adholder.headImg = (SimpleDraweeView) contentView
						.findViewById(R.id.yh_date_ads_head_img);
				adholder.nameText = (TextView) contentView
						.findViewById(R.id.yh_date_ads_name_tv);
				adholder.descriptionText = (TextView) contentView
						.findViewById(R.id.yh_date_ads_description_tv);
				contentView.setTag(adholder);
				break;
			default:
				holder = null;
				themeholder = null;
				adholder = null;
				break;
			}
		} else {
			// Recycled row: recover the holder stored at inflation; after the switch only the
			// holder for this type is non-null.
			switch (type) {
			case itemType:
				holder = (ItemHolder) contentView.getTag();
				themeholder = null;
				adholder = null;
				break;
			case themeType:
				holder = null;
				adholder = null;
				themeholder = (ThemeHolder) contentView.getTag();
				break;
			case adType:
				holder = null;
				themeholder = null;
				adholder = (AdHolder) contentView.getTag();
				break;
			default:
				holder = null;
				themeholder = null;
				adholder = null;
				break;
			}
		}

		final AppointmentMessage message = messages.get(position);

		switch (type) {

		case itemType:
			// A tap on the card posts what 35 with the message itself as obj.
			contentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					handler.obtainMessage(35,
							message).sendToTarget();
				}
			});

			// The date button has three states: weight 1 wins and uses the highlighted background;
			// otherwise a non-null userAge picks label and background, 0 on the normal background
			// and 1 to 6 on the highlighted one; with neither, the button is hidden.
			if (null != message.getWeight()
					&& message.getWeight() == 1) {
				holder.dateBtn.setVisibility(View.VISIBLE);
				holder.dateBtnText.setText(StringCrypt.decrypt(""));
				holder.dateBtnText.setTextColor(Color
						.parseColor(StringCrypt.decrypt("")));
				holder.dateBtn
						.setBackgroundResource(R.drawable.btn_date_list_item_pre_bg);

			} else if (null != message.getUserAge()) {
				holder.dateBtn.setVisibility(View.VISIBLE);

				holder.dateBtnText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				// Values outside 0 to 6 match no case, so label and background keep what a
				// recycled row last showed, while the text color is still reset above.
				switch (message.getUserAge()) {
				case 0:
					holder.dateBtnText.setText(StringCrypt.decrypt(""));
					holder.dateBtn
							.setBackgroundResource(R.drawable.btn_date_list_item_nor_bg);
					break;
				// 6 and 5 fall through to 4 and share its label.
				case 6:

				case 5:

				case 4:
					holder.dateBtnText.setText(StringCrypt.decrypt(""));
					holder.dateBtn
							.setBackgroundResource(R.drawable.btn_date_list_item_pre_bg);
					break;
				case 1:
					holder.dateBtnText.setText(StringCrypt.decrypt(""));
					holder.dateBtn
							.setBackgroundResource(R.drawable.btn_date_list_item_pre_bg);
					break;
				case 2:
					holder.dateBtnText.setText(StringCrypt.decrypt(""));
					holder.dateBtn
							.setBackgroundResource(R.drawable.btn_date_list_item_pre_bg);
					break;

				case 3:
					holder.dateBtnText.setText(StringCrypt.decrypt(""));
					holder.dateBtn
							.setBackgroundResource(R.drawable.btn_date_list_item_pre_bg);
					break;

				}
			} else {
				holder.dateBtn.setVisibility(View.GONE);
			}
			// After logging, posts what 36 with the position boxed as obj, not as arg1.
			holder.dateBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Logger.log(StringCrypt.decrypt(""),
							StringCrypt.decrypt(""));
					handler.obtainMessage(36, position)
							.sendToTarget();
				}
			});

			// Posts what 10 with the position in arg1 and the message as obj; returning true
			// consumes the long press so no tap follows.
			contentView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					handler.obtainMessage(10,
							position, 0, message).sendToTarget();
					return true;
				}
			});

			// Status is unboxed for the comparison, so it has to be non-null; 1 shows the video
			// marker and any other value hides it.
			Integer newM = message.getStatus();
			if (newM == 1) {
				holder.hasVideoLayout.setVisibility(View.VISIBLE);
			} else {
				holder.hasVideoLayout.setVisibility(View.GONE);
			}

			// In both branches the info image and its container end up hidden; a non-null bio only
			// loads its prefixed URL into the hidden image.
			String bio = message.getBio();
			if (null != bio) {
				holder.infoImg.setVisibility(View.GONE);
				String url = CommonUtils.validatePrefix(bio);
				holder.infoImg.setImageURI(Uri.parse(url));

				holder.dateImgLayout.setVisibility(View.GONE);
			}
			else {
				holder.infoImg.setVisibility(View.GONE);

				holder.dateImgLayout.setVisibility(View.GONE);
			}


			// setCategoryIcon calls hashCode on the description, so a card's description has to be
			// non-null.
			setCategoryIcon(message.getDescription(), holder.doWhatImg);
			holder.doWhatText.setText(message.getDescription());
			// Measured with the label's own paint, so the width matches the rendered font size and
			// typeface.
			textWidth = measureTextWidth(holder.doWhatText, holder.doWhatText.getText()
					.toString());
			// Room left on the first line beside the category label, e.g. screenWidth 1080, text
			// width 200 and toPx(174) returning 522 leave 358 px; secondLen is the width used for
			// the following line.
			int fristLen = (int) (screenWidth - textWidth - MyApplication.deviceInfo
					.toPx(174));
			int secondLen = screenWidth - MyApplication.deviceInfo.toPx(166);
			cardHeight = MyApplication.deviceInfo.toPx(164);
			holder.outRelativeLayout.getLayoutParams().height = cardHeight;

			// The city is appended after a tab character; an empty or null city leaves the address
			// as it is.
			String city = message.getCity();
			String adress = "";
			adress = message.getAddress();
			if (!TextUtils.isEmpty(city)) {
				adress += "\t" + city;
			}
			Paint textPaint = holder.themeOneText.getPaint();
			// breakText counts how many leading characters fit in fristLen px; the rest of the
			// string is then measured against secondLen and that count kept in remainderLength.
			// substring and breakText read the address directly, so it has to be non-null here.
			int firstWrapCharNum = textPaint.breakText(adress, true, fristLen,
					null);
			String firstLenString = adress.substring(0, firstWrapCharNum);

			remainderLength = textPaint.breakText(
					adress.substring(firstWrapCharNum, adress.length()), true,
					secondLen, null);
			holder.themeOneText.setText(message.getAddress());

			holder.nickNameText.setText(message.getPartner().getNickname());

			// Level 1 shows the audit badge; any other level hides it.
			holder.auditText.setVisibility(message.getLevel() == 1 ? View.VISIBLE
					: View.GONE);

			int age = message.getPartner().getAge();
			holder.ageText.setText(String.valueOf(age));

			// Gender 0 gets the woman icon, any other value the man icon.
			if (message.getPartner().getGender() == 0) {
				holder.sexImg
						.setImageResource(R.drawable.meet_icon_woman);
			} else {
				holder.sexImg.setImageResource(R.drawable.meet_icon_man);
			}
			if (message.getPartner().getVipLevel() > 0) {
				holder.vipLevelImg.setVisibility(View.VISIBLE);
				holder.vipLevelImg.setBackgroundResource(R.drawable.vip_label_vip);
			}
			else {
				holder.vipLevelImg.setVisibility(View.GONE);
			}
			// tagIndex indexes MyApplication.labelsB directly, so it has to lie within that array.
			if (null != message.getPartner().getTagIndex()) {
				String labelStr = MyApplication.labelsB[message.getPartner()
						.getTagIndex()];
				holder.tagText.setVisibility(View.VISIBLE);
				holder.tagText.setText(labelStr);
			} else {
				holder.tagText.setVisibility(View.GONE);
			}

			// timeType 1 to 5 each append their own suffix to the same formatted date; 0 reformats
			// with a second pattern argument instead; any other value leaves the time text a
			// recycled row showed before.
			String date = null;
			date = DateUtils.formatDateWithWeekday(message.getDateTime(),
					StringCrypt.decrypt(""), null);


			if (message.getTimeType() == 1) {
				holder.timeText.setText(date + StringCrypt.decrypt(""));
			}
			else if (message.getTimeType() == 2) {
				holder.timeText.setText(date + StringCrypt.decrypt(""));
			} else if (message.getTimeType() == 3) {
				holder.timeText.setText(date + StringCrypt.decrypt(""));
			} else if (message.getTimeType() == 4) {
				holder.timeText.setText(date + StringCrypt.decrypt(""));
			} else if (message.getTimeType() == 5) {
				holder.timeText.setText(date + StringCrypt.decrypt(""));
			} else if (message.getTimeType() == 0) {
				date = DateUtils.formatDateWithWeekday(
						message.getDateTime(),
						StringCrypt.decrypt(""),
						StringCrypt.decrypt(""));
				holder.timeText.setText(date);
			}


			// A nonzero placeId turns the address into a link to DateThemeDetailActivity for that
			// id.
			if (message.getPlaceId() != 0) {
				holder.addressText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				ThemeDetailClickListener DetailClickListener = new ThemeDetailClickListener(
						message.getPlaceId());
				holder.addressText.setOnClickListener(DetailClickListener);
			} else {
				holder.addressText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				// setClickable(false) has to follow setOnClickListener(null), because
				// setOnClickListener makes the view clickable even when given null.
				holder.addressText.setOnClickListener(null);
				holder.addressText.setClickable(false);
			}
			// The address line shows the occupation field; its color and click state were set
			// above.
			holder.addressText.setText(message.getOccupation());{

			holder.doWhatText.setText(message.getDescription());
			}
			// Income is unboxed for the comparison; 0 hides the gold badge and uses the tag
			// background color, anything else shows the amount through the date_goldNum format.
			if (message.getIncome() == 0) {
				holder.goldNumBgLayout.setVisibility(View.GONE);
				holder.bottomLayout.setBackgroundColor(context.getResources().getColor(
						R.color.meet_tag_bg));
			} else {
				holder.goldNumBgLayout.setVisibility(View.VISIBLE);
				String goldNum = String
						.format(context.getResources().getString(
								R.string.date_goldNum), message.getIncome().longValue()
								+ "");
				holder.goldNumText.setText(goldNum);
				holder.bottomLayout.setBackgroundColor(context.getResources().getColor(
						R.color.vifrification));
			}
			String distanceStr = null;
				// The distance is divided by 1000 before formatting, e.g. 2500 becomes 2.5 for
				// formatDecimal; a null distance prints 0.0.
				Double distance = message.getPartner().getDistance();
				distanceStr = String.format(context.getResources().getString(
						R.string.sponor_distance),
						distance == null ? 0.0
								: CommonUtils
										.formatDecimal(distance == null ? 0.0
												: distance / 1000));
				holder.distanceText.setText(distanceStr);
			// A carType of 0 or above shows the car icon; negative values hide it.
			if (message.getPartner().getCarType() >= 0) {
				holder.carTypeImg.setVisibility(View.VISIBLE);
			} else {
				holder.carTypeImg.setVisibility(View.GONE);
			}
			// The browse count shows the maxAge field as text.
			holder.browseNumText.setText(message.getMaxAge() + "");
			// Ranks above 10 all show one fixed label, so 11 and 50 look the same; 10 and below
			// print the number.
			if (message.getRank() > 10) {
				holder.replyNumText.setText(StringCrypt.decrypt(""));
			} else {
				holder.replyNumText.setText(message.getRank() + "");
			}

			holder.commentsNumText.setText(message.getCommentsNum() + "");

			avatarUrl = CommonUtils.validatePrefix(message.getPartner().getAvatar());

			holder.headImg.setImageURI(Uri.parse(avatarUrl));

			// The partner id travels only through preferences: it is written first, then
			// OthersHomeActivity starts from an intent with no extras.
			holder.headImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PrefsHelper.putLong(
							StringCrypt.decrypt(""),
							message.getPartner().getUserId().longValue());
					Intent intent = new Intent(context,
							OthersHomeActivity.class);
					context.startActivity(intent);
				}
			});


			// While the preference flag reads true, which is also its default when unset, every
			// bind of row 0 posts what 1 with no payload.
			if (PrefsHelper.getBoolean3(StringCrypt.decrypt(""),
					true)
					&& position == 0) {
				handler.obtainMessage(1)
						.sendToTarget();
			}
			break;

		case themeType:
			// A null or empty theme list hides the whole row instead of showing an empty pager.
			List<DateTheme> themeList = message.getThemes();
			if (themeList != null && themeList.size() > 0) {
				contentView.setVisibility(View.VISIBLE);
				// Height keeps a 312:672 ratio to the width minus toPx(20), e.g. width 1080 with
				// toPx(20) returning 60 gives 1020 * 312 / 672 = 473 after integer truncation.
				themeholder.themeLayout.getLayoutParams().height=(MyApplication.deviceInfo.width-MyApplication.deviceInfo.toPx(20))*312/672;
				// A new pager adapter is built on each bind and the pager reset to the first page,
				// so a recycled banner never keeps the previous list or page.
				ThemePagerAdapter adapter = new ThemePagerAdapter(context,
						handler, themeList);
				themeholder.themePager.setAdapter(adapter);
				themeholder.themePager.setCurrentItem(0);

				int pageCount = themeList.size();
				// Dots appear only for two or more pages; addDots clears the strip first, and the
				// listener gets the same list so its indices line up with the pages.
				if (pageCount > 1) {
					themeholder.dotLayout.setVisibility(View.VISIBLE);
					List<ImageView> dots = addDots(pageCount, themeholder.dotLayout);
					DotPageListener pageListener = new DotPageListener(
							pageCount, dots);
					themeholder.themePager.setOnPageChangeListener(pageListener);
				} else {
					themeholder.dotLayout.setVisibility(View.GONE);
				}

			} else {
				contentView.setVisibility(View.GONE);
			}
			break;
		case adType:
			// Image, title and description are each set only when their source string is
			// non-empty, so an empty field keeps what a recycled ad row showed before.
			final Ad ad = message.getAd();
			if (ad != null) {
				contentView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(ad.getTitle())) {
					adholder.headImg.setImageURI(Uri.parse(CommonUtils.validatePrefix(ad.getTitle())));
				}
				if (!TextUtils.isEmpty(ad.getRemark())) {
					adholder.nameText.setText(ad.getRemark());
				}

				if (!TextUtils.isEmpty(ad.getExtra())) {
					adholder.descriptionText.setText(ad.getExtra());
				}

				// Posts what 37 with the Ad as obj.
				contentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.obtainMessage(
								37, ad)
								.sendToTarget();
					}
				});
			} else {
				contentView.setVisibility(View.GONE);
			}

			break;
		}
		return contentView;
	}

	/**
	 * Marks the selected page's dot focused and every other dot normal; pageCount and dots come
	 * from the same addDots call, so indices 0 to pageCount - 1 are valid.
	 */
	class DotPageListener implements ViewPager.OnPageChangeListener {
		List<ImageView> dots;
		int pageCount;

		public DotPageListener(int pageCount, List<ImageView> dots) {
			super();
			this.pageCount = pageCount;
			this.dots = dots;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int selected) {
			ImageView iv = dots.get(selected);
			iv.setImageResource(R.drawable.home_dot_focused);

			for (int i = 0; i < pageCount; i++) {
				if (i != selected) {
					iv = dots.get(i);
					iv.setImageResource(R.drawable.home_dot_normal);
				}
			}

		}
	}

	/**
	 * Rebuilds the dot strip: removes old children, then adds dotNum square dots of toPx(6) px,
	 * the first focused to match setCurrentItem(0), and returns them in page order. A dotNum of 0
	 * just clears the layout.
	 */
	private List<ImageView> addDots(int dotNum, LinearLayout layout) {
		ImageView iv;
		List<ImageView> dots = new ArrayList<ImageView>();
		layout.removeAllViews();
		int size = MyApplication.deviceInfo.toPx(6);
		for (int i = 0; i < dotNum; i++) {
			iv = new ImageView(context);
			if (i == 0) {
				iv.setImageResource(R.drawable.home_dot_focused);
			} else {
				iv.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are given in pixels as they stand, while the dot size goes through toPx.
			params.setMargins(8, 0, 8, 0);
			params.width = size;
			params.height = size;
			iv.setLayoutParams(params);
			layout.addView(iv);
			dots.add(iv);
		}
		return dots;
	}

	/**
	 * Opens DateThemeDetailActivity with the id sent as a decimal string extra, e.g. 42 becomes
	 * "42".
	 */
	class ThemeDetailClickListener implements View.OnClickListener {
		long themeId = 0;

		public ThemeDetailClickListener(long themeId) {
			super();
			this.themeId = themeId;
		}

		@Override
		public void onClick(View v) {
			IntentUtils.startActivityWithExtra(context,
					DateThemeDetailActivity.class, StringCrypt.decrypt(""),
					themeId + "");
		}
	}

	private int adWidth;

	/**
	 * Returns the pixel width the text would take in the view's current paint, without laying the
	 * view out.
	 */
	public float measureTextWidth(TextView textView, String text) {
		TextPaint paint = textView.getPaint();
		float textLength = paint.measureText(text);
		return textLength;
	}

	/**
	 * A null list is ignored and the old one kept; otherwise the caller's list is held by
	 * reference, so later changes to it appear after the next refresh. The rows are refreshed in
	 * both cases.
	 */
	public void setData(List<AppointmentMessage> messages) {
		if (messages != null) {
			this.messages = messages;
		}

		notifyDataSetChanged();
	}

	/**
	 * Only the upper bound is checked: with size 5, positions 0 to 4 pass and 5 returns early. A
	 * passing position still refreshes every visible row, not just that one.
	 */
	public void refreshAt(int pos) {
		if (messages == null || messages.size() < pos + 1) {
			return;
		}
		notifyDataSetChanged();
	}

	/**
	 * Works in two steps: the label is mapped to a number from 0 to 12, then that number picks a
	 * drawable. A label that matches no case leaves category at -1, so the icon keeps whatever a
	 * recycled row showed.
	 */
	private void setCategoryIcon(String type, ImageView categoryImg) {
		// the label is matched by its hash first, then by its text
		int category = -1;
		switch (type.hashCode()) {
		case 666656:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 12;
			}
			break;
		case 683136:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 0;
			}
			break;
		case 703547:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 5;
			}
			break;
		case 771681:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 8;
			}
			break;
		case 885606:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 7;
			}
			break;
		case 904305:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 4;
			}
			break;
		case 954588:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 2;
			}
			break;
		case 1051409:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 1;
			}
			break;
		case 1162456:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 6;
			}
			break;
		case 1178524:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 3;
			}
			break;
		case 655278685:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 11;
			}
			break;
		case 868072441:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 9;
			}
			break;
		case 996037167:
			if (type.equals(StringCrypt.decrypt(""))) {
				category = 10;
			}
			break;
		}
		switch (category) {
		case 0:
			categoryImg.setImageResource(R.drawable.icon_site);
			break;
		case 1:
			categoryImg.setImageResource(R.drawable.meet_date_icon_food);
			break;
		case 2:
			categoryImg.setImageResource(R.drawable.meet_date_icon_movie);
			break;
		case 3:
			categoryImg.setImageResource(R.drawable.meet_date_icon_shopping);
			break;
		case 4:
			categoryImg.setImageResource(R.drawable.meet_date_icon_play);
			break;
		case 5:
			categoryImg.setImageResource(R.drawable.meet_date_icon_sing);
			break;
		case 6:
			categoryImg.setImageResource(R.drawable.meet_date_icon_movement);
			break;
		case 7:
			categoryImg.setImageResource(R.drawable.meet_date_icon_bar);
			break;
		case 8:
			categoryImg.setImageResource(R.drawable.meet_date_icon_holiday);
			break;
		case 9:
			categoryImg.setImageResource(R.drawable.meet_date_icon_show);
			break;
		case 10:
			categoryImg.setImageResource(R.drawable.meet_date_icon_beauty);
			break;
		case 11:
			categoryImg.setImageResource(R.drawable.meet_date_icon_adventure);
			break;
		case 12:
			categoryImg.setImageResource(R.drawable.meet_date_icon_other);
			break;
		}
	}
}
