/*
 * Renders pages of AppointmentMessage items as rows of the date list, each row's look driven by
 * the item and its partner. getView reuses rows through the ViewHolder in each view's tag. It then
 * sets the date button, images, a location text split across up to three lines, badges, time,
 * distance, a star rating and counters. Taps leave the adapter three ways: the date button posts
 * message 36 to the Handler, a row tap writes ids to PrefsHelper before opening
 * DetailTestActivitiy, and a tap on msgLayout opens DateThemeDetailActivity with the place id.
 * Rows are recycled, so many branches set a view both ways, such as visibility or the msgLayout
 * listener.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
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
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.FrameActivity;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefsHelper;

import java.io.Serializable;

/**
 * 推送约会适配器
 */
public class PushListDateAdapter extends PageListAdapter<AppointmentMessage> implements Serializable {
    /**
     * Screen width in pixels, the base from which the per-line text widths in getView are
     * subtracted.
     */
    private int contentWidth;
    private FrameActivity activity;
    private int thumbWidth;
    /**
     * Scratch field: getView stores each breakText result here, a count of characters that fit.
     */
    private int breakIndex;
    private String imageUrl;
    private int extraWidth;
    private float titleWidth;
    private int itemHeight;
    /**
     * Set only by the four-argument constructor; the date button's click posts to it.
     */
    private Handler handler;
    /**
     * Field initializers run after the superclass constructor returns, so this sees the context
     * field inherited from PageListAdapter as that constructor left it.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);

    public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pages, String cacheKey) {
        super(context, pages, cacheKey);
        // The Activity must be a FrameActivity, or this cast throws ClassCastException.
        this.activity = (FrameActivity) context;
        contentWidth = MyApplication.deviceInfo.screenWidth;
        thumbWidth = MyApplication.deviceInfo.screenHeight * (MyApplication.deviceInfo.dpToPx(90) / 288);
        extraWidth = contentWidth * (0 / 288);
    }

    /**
     * Same set-up as the other constructor, plus the Handler that date button clicks post to.
     */
    public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pages, String cacheKey, Handler handler) {
        super(context, pages, cacheKey);
        this.activity = (FrameActivity) context;
        contentWidth = MyApplication.deviceInfo.screenWidth;
        thumbWidth = MyApplication.deviceInfo.screenHeight * (MyApplication.deviceInfo.dpToPx(90) / 288);
        extraWidth = contentWidth * (0 / 288);
        this.handler = handler;
    }

    /**
     * Views of one row, found once at inflation and kept in the view's tag for reuse.
     */
    public static class ViewHolder {
        private RelativeLayout itemLayout;
        private TextView auditText;
        private LinearLayout outLayout;
        public SimpleDraweeView headImg;
        public TextView nickNameText;
        public TextView themeOneText, themeTwoText;
        public TextView timeText;
        public TextView addressText, doWhatText, goldNumText, replyNumText;
        public TextView tagText;
        private TextView ageText;
        private ImageView sexImg, vipLevelImg, carImg;
        private TextView distanceText;
        private TextView browseNumText, commentsNumText, dateBtnText;
        private RatingBar ratingBar, lowRatingBar;
        private LinearLayout sketchBgLayout, goldNumBgLayout, hasVideoLayout, msgLayout, dateBtn;
        public LinearLayout themeThreeLayout;
        private RelativeLayout dateImgLayout;
        private SimpleDraweeView infoImg;
        public TextView contentText;
        public TextView themeThreeText;
        public LinearLayout contentLayout;
        public ImageView carThreeImg;
        public RelativeLayout outRelativeLayout;
        private RelativeLayout bottomLayout;

    }

    @Override
    public String getItemKey(AppointmentMessage item) {
        return item.getId() + "";

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final AppointmentMessage item;
        // A null convertView means a fresh row, so its views are looked up once into a new holder;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.meet_date_list_item, null);
            holder = new ViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.dateList_item_rl);
            holder.msgLayout = convertView.findViewById(R.id.dateList_item_msg_ll);
            holder.tagText = convertView.findViewById(R.id.dateList_item_tag);
            holder.outLayout = convertView.findViewById(R.id.dateList_item_out_ll);
            holder.headImg = convertView.findViewById(R.id.date_list_item_head_img);
            holder.nickNameText = convertView.findViewById(R.id.dateList_item_nickName_tx);
            holder.auditText = convertView.findViewById(R.id.dateList_item_audit_tv);
            holder.themeOneText = convertView.findViewById(R.id.dateList_item_theme_one_tx);
            holder.themeTwoText = convertView.findViewById(R.id.dateList_item_theme_two_tx);
            holder.timeText = convertView.findViewById(R.id.dateList_item_time_tx);
            holder.addressText = convertView.findViewById(R.id.dateList_item_adress_tx);
            holder.doWhatText = convertView.findViewById(R.id.dateList_item_doWhat_tx);
            holder.goldNumText = convertView.findViewById(R.id.dateList_item_goldNum_tx);
            holder.replyNumText = convertView.findViewById(R.id.dateList_item_replyNum_tx);
            holder.sexImg = convertView.findViewById(R.id.dateList_item_sex_img);
            holder.ageText = convertView.findViewById(R.id.dateList_item_age_tx);
            holder.vipLevelImg = convertView.findViewById(R.id.dateList_item_vipLevel_img);
            holder.distanceText = convertView.findViewById(R.id.dateList_item_distance_tx);
            holder.carImg = convertView.findViewById(R.id.dateList_item_car_img);
            holder.browseNumText = convertView.findViewById(R.id.dateList_item_browseNum);
            holder.commentsNumText = convertView.findViewById(R.id.dateList_item_commentsNum);
            holder.ratingBar = convertView.findViewById(R.id.dateList_item_rb);
            holder.lowRatingBar = convertView.findViewById(R.id.dateList_item_low_rb);
            holder.sketchBgLayout = convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
            holder.goldNumBgLayout = convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
            holder.hasVideoLayout = convertView.findViewById(R.id.dateList_item_hasvideo_ly);
            holder.dateImgLayout = convertView.findViewById(R.id.dateList_item_dateImg_rl);
            holder.infoImg = convertView.findViewById(R.id.dateList_item_info_img);
            holder.contentText = convertView.findViewById(R.id.dateList_item_content_tx);
            holder.contentLayout = convertView.findViewById(R.id.dateList_item_content_ll);
            holder.outRelativeLayout = convertView.findViewById(R.id.dateList_item_out_rl);
            holder.bottomLayout = convertView.findViewById(R.id.dateList_item_bottom_rl);
            holder.themeThreeText = convertView.findViewById(R.id.dateList_item_theme_three_tx);
            holder.carThreeImg = convertView.findViewById(R.id.dateList_item_car_three_img);
            holder.dateBtn = convertView.findViewById(R.id.dateList_item_date_btn_new);
            holder.dateBtnText = convertView.findViewById(R.id.dateList_item_date_text_new);
            holder.themeThreeLayout = convertView.findViewById(R.id.date_Theme_three_global_ll);
            new RelativeLayout.LayoutParams(thumbWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemLayout.setBackgroundResource(
                R.drawable.yh_date_list_item_bg);
        // getItemAt reads the item from the superclass's page list.
        AppointmentMessage apptMsg = getItemAt(position);
        item = apptMsg;
        // Visibility is reset first because a recycled row may have hidden the button. It is then
        // hidden again when the partner is the current user.
        holder.dateBtn.setVisibility(View.VISIBLE);
        if (item.getPartner().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
            holder.dateBtn.setVisibility(View.GONE);
        }
        // weight 1 wins over userAge: a weight of 1 with userAge 2 takes this first branch.
        // Otherwise userAge 0 to 6 picks the label and background, with 4, 5 and 6 sharing one
        // case, and a null userAge hides the button. A userAge outside 0 to 6 matches no case and
        // leaves the button as last bound.
        if (item.getWeight() != null && item.getWeight() == 1) {
            holder.dateBtnText.setText(StringCrypt.decrypt(""));
            holder.dateBtnText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
            holder.dateBtn.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
        } else if (item.getUserAge() != null) {
            switch (item.getUserAge()) {
                case 0:
                    holder.dateBtnText.setText(StringCrypt.decrypt(""));
                    holder.dateBtnText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
                    holder.dateBtn.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_bg);
                    break;
                case 1:
                    holder.dateBtnText.setText(StringCrypt.decrypt(""));
                    holder.dateBtn.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
                    break;
                case 2:
                    holder.dateBtnText.setText(StringCrypt.decrypt(""));
                    holder.dateBtn.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
                    break;
                case 3:
                    holder.dateBtnText.setText(StringCrypt.decrypt(""));
                    holder.dateBtn.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
                    break;
                case 4:
                case 5:
                case 6:
                    holder.dateBtnText.setText(StringCrypt.decrypt(""));
                    holder.dateBtn.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
                    break;
            }
        } else {
            holder.dateBtn.setVisibility(View.GONE);
        }
        holder.dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                // obtainMessage(int, Object) boxes position into obj, not arg1, so the receiver
                // reads an Integer from msg.obj under what 36.
                handler.obtainMessage(36, position).sendToTarget();
            }
        });
        convertView.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing DetailTestActivitiy in the
                        // task to the top, closing the activities above it, rather than stacking a
                        // new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(context, DetailTestActivitiy.class);
                        // The ids travel through PrefsHelper instead of Intent extras, so these
                        // writes must come before startActivity.
                        PrefsHelper.putLong(StringCrypt.decrypt(""), item.getId());
                        PrefsHelper.putLong(StringCrypt.decrypt(""), item.getPartner().getUserId());
                        PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        context.startActivity(intent);
                    }
                }
        );
        // Only status 1 shows hasVideoLayout.
        if (item.getStatus() == 1) {
            holder.hasVideoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.hasVideoLayout.setVisibility(View.GONE);
        }
        String bio = item.getBio();
        // A non-null bio is loaded as an image URI after CommonUtils.validatePrefix; dateImgLayout
        // is hidden either way.
        if (bio != null) {
            holder.infoImg.setVisibility(View.VISIBLE);
            holder.infoImg.setImageURI(Uri.parse(CommonUtils.validatePrefix(bio)));
            holder.dateImgLayout.setVisibility(View.GONE);
        } else {
            holder.infoImg.setVisibility(View.GONE);
            holder.dateImgLayout.setVisibility(View.GONE);
        }
        item.getLikeCount();
        //约会说明
        holder.doWhatText.setText(item.getDescription());
        // Width in pixels of the description drawn with doWhatText's paint; the first location
        // line gets that much less room.
        titleWidth = measureTextWidth(holder.doWhatText, item.getDescription());
        //文本长度
        int maxWidth_goldNum = (int) (contentWidth - titleWidth - MyApplication.deviceInfo.dpToPx(174));
        int maxWidth_title = contentWidth - MyApplication.deviceInfo.dpToPx(166);
        // Uses this class's own dpToPx: 164 dp at density 2 gives 328 px, written straight into
        // the row's layout params.
        itemHeight = dpToPx(context, 164f);

        holder.outRelativeLayout.getLayoutParams().height = itemHeight;
        String theme = item.getCity();
        String content = item.getAddress();
        // A non-empty city is appended after a tab, so address "Park" and city "Beijing" give
        // "Park\tBeijing".
        if (!TextUtils.isEmpty(theme)) {
            content = content + "\t" + theme;
        }
        Paint textPaint = holder.themeOneText.getPaint();
        // breakText with measureForwards true returns how many leading characters fit within the
        // width. Those characters go to the first line and the rest to title2.
        breakIndex = textPaint.breakText(content, true, maxWidth_goldNum, null);
        String title1 = content.substring(0, breakIndex);
        String title2 = content.substring(breakIndex, content.length());
        breakIndex = textPaint.breakText(title2, true, maxWidth_title + extraWidth, null);
        // If all of title2 fits one line, the third line is hidden; otherwise it gets the
        // overflow. With 30 characters, 10 fitting the first budget and 12 of the remaining 20
        // fitting the second, the lines hold 10, 12 and 8.
        if (breakIndex == title2.length()) {
            holder.themeThreeLayout.setVisibility(View.GONE);
            String title3 = title2.substring(0, breakIndex);
            holder.themeTwoText.setMaxWidth(maxWidth_title);
            holder.themeOneText.setMaxWidth(maxWidth_goldNum);
            holder.themeOneText.setText(title1);
            holder.themeTwoText.setText(title3);
        } else if (breakIndex < title2.length()) {
            holder.themeThreeLayout.setVisibility(View.VISIBLE);
            // Same call with the same arguments as above, so breakIndex keeps its value.
            breakIndex = textPaint.breakText(title2, true, maxWidth_title + extraWidth, null);
            String title3 = title2.substring(0, breakIndex);
            String title4 = title2.substring(breakIndex, title2.length());
            holder.themeTwoText.setMaxWidth(maxWidth_title + extraWidth);
            holder.themeOneText.setMaxWidth(maxWidth_goldNum);
            holder.themeThreeText.setMaxWidth(maxWidth_title + extraWidth);
            holder.themeOneText.setText(title1);
            holder.themeTwoText.setText(title3);
            holder.themeThreeText.setText(title4);
        }
        holder.themeOneText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
        holder.themeOneText.setText(item.getAddress());
        // 昵称
        holder.nickNameText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
        holder.nickNameText.setText(item.getPartner().getNickName());
        //认证标记
        holder.auditText.setVisibility(item.getLevel() == 1 ? View.VISIBLE : View.GONE);
        int age = item.getPartner().getAge();
        holder.ageText.setText(String.valueOf(age));
        // Sex 0 shows the woman icon; any other value shows the man icon.
        if (item.getPartner().getSex() == 0) {
            holder.sexImg.setImageResource(
                    R.drawable.meet_icon_woman);
        } else {
            holder.sexImg.setImageResource(
                    R.drawable.meet_icon_man);
        }
        // vip等级
        if (item.getPartner().getVipLevel() > 0) {
            holder.vipLevelImg.setVisibility(View.VISIBLE);
            holder.vipLevelImg.setBackgroundResource(
                    R.drawable.vip_label_vip);
        } else
            holder.vipLevelImg.setVisibility(View.GONE);
        // labelIndex is used directly as an index into MyApplication.labelsB; a null index hides
        // the tag.
        if (item.getPartner().getLabelIndex() != null) {
            String label = MyApplication.labelsB[item.getPartner().getLabelIndex()];
            holder.tagText.setText(label);
        } else {
            holder.tagText.setVisibility(View.GONE);
        }
        // timeType 1 to 5 each append their own decrypted suffix to this string. timeType 0
        // formats the date again with a second pattern. Any other value leaves the text as the row
        // last had it.
        String dateTime = DateUtils.formatDateWithWeekday(item.getDateTime(), StringCrypt.decrypt(""), null);
        holder.timeText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));

        if (item.getTimeType() == 1) {
            holder.timeText.setText(dateTime + StringCrypt.decrypt(""));
        } else if (item.getTimeType() == 2) {
            holder.timeText.setText(dateTime + StringCrypt.decrypt(""));
        } else if (item.getTimeType() == 3) {
            holder.timeText.setText(dateTime + StringCrypt.decrypt(""));
        } else if (item.getTimeType() == 4) {
            holder.timeText.setText(dateTime + StringCrypt.decrypt(""));
        } else if (item.getTimeType() == 5) {
            holder.timeText.setText(dateTime + StringCrypt.decrypt(""));
        } else if (item.getTimeType() == 0) {
            holder.timeText.setText(DateUtils.formatDateWithWeekday(item.getDateTime(), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
        }

        // 城市，行业
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + item.getPlaceId());
        // A placeId of 0 clears the listener, so a recycled row cannot keep opening an earlier
        // item's place. A nonzero id gets a ThemeClickListener bound to it.
        if (item.getPlaceId() != 0) {
            holder.addressText.setBackgroundResource(0);
            holder.addressText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
            ThemeClickListener themeClickListener = new ThemeClickListener(item.getPlaceId());
            holder.msgLayout.setOnClickListener(themeClickListener);
        } else {
            holder.addressText.setBackgroundResource(0);
            holder.addressText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
            holder.msgLayout.setOnClickListener(null);
        }
        holder.addressText.setText(item.getOccupation());

        // An income of 0 gives the bottom bar meet_tag_bg. Any other income is formatted as a
        // whole number through date_goldNum into goldNumText, and the bar gets vifrification.
        if (item.getIncome() == 0) {
            holder.goldNumBgLayout.setVisibility(View.GONE);
            holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(
                    R.color.meet_tag_bg));
        } else {
            String goldNumText = String.format(activity.getResources().getString(R.string.date_goldNum), item.getIncome().longValue() + "");
            holder.goldNumText.setText(goldNumText);
            holder.goldNumBgLayout.setVisibility(View.GONE);
            holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(
                    R.color.vifrification));
        }
        //距个数
        String distance = formatDistance(item.getPartner().getDistance());
        // The distance from formatDistance is inserted into the sponor_distance template.
        distance = String.format(activity.getResources().getString(R.string.sponor_distance), distance);
        holder.distanceText.setText(distance);

        int rapeformCount = item.getPartner().getStarLevel();

        // A star level of 0 is raised to 1, so a zero level shows one star on the five-star bar. A
        // negative level switches to the low bar with its absolute value as both star count and
        // rating, so -3 shows 3 of 3.
        if (rapeformCount == 0) {
            rapeformCount = 1;
        }
        if (rapeformCount >= 0) {
            holder.ratingBar.setVisibility(View.VISIBLE);

            holder.lowRatingBar.setVisibility(View.GONE);
            holder.ratingBar.setNumStars(5);

            holder.ratingBar.setRating(rapeformCount);
        } else {
            holder.ratingBar.setVisibility(View.GONE);
            holder.lowRatingBar.setVisibility(View.VISIBLE);
            holder.lowRatingBar.setNumStars(Math.abs(rapeformCount));
            holder.lowRatingBar.setRating(Math.abs(rapeformCount));
        }
        // 浏览数
        holder.browseNumText.setText(item.getMinAge() + "");
        //报名数
        if (item.getRank() > 10) {
            // Ranks above 10 show a fixed decrypted text: 11 shows that text, while 10 shows "10".
            holder.replyNumText.setText(StringCrypt.decrypt(""));
        } else {
            holder.replyNumText.setText(item.getRank() + "");
        }
        //评论数
        holder.commentsNumText.setText(item.getMaxAge() + "");
        // The avatar URL passes through CommonUtils.validatePrefix before the SimpleDraweeView
        // loads it.
        imageUrl = CommonUtils.validatePrefix(item.getPartner().getAvatarUrl());

        holder.headImg.setImageURI(Uri.parse(imageUrl));

        return convertView;
    }

    @Override
    public String getCacheKey() {
        // Uses the key stored on the page list returned by getPages.
        return getPages().key;
    }

    @Override
    public String getEmptyHint() {
        return StringCrypt.decrypt("");
    }

    /**
     * dp转px
     */
    public int dpToPx(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5, so the int cast rounds to nearest for
        // positive values: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * double保留两位小数
     */
    private String formatDistance(Double distance) {
        // Divides by 1000 and rounds to two decimals through Math.round on the value times 100:
        // 1234 gives 1.234, then 123.4, rounded to 123, then 1.23, shown as "1.23". 1500 gives
        // "1.5", as the double is printed without padding to two places.
        return String.valueOf(Double.valueOf(Math.round(Double.valueOf(distance / 1000.0) * 100) / 100.0));
    }

    /**
     * 测量字符串长度
     */
    public float measureTextWidth(TextView textView, String str) {
        // Width in pixels that str would take with the TextView's current paint, including its
        // text size and typeface.
        return textView.getPaint().measureText(str);
    }

    /**
     * Inner class so onClick can use the adapter's context; each instance carries one place id.
     */
    class ThemeClickListener implements View.OnClickListener {
        long themeId = 0;

        public ThemeClickListener(long themeId) {
            this.themeId = themeId;
        }

        @Override
        public void onClick(View v) {
            // The id goes as a String extra under a decrypted key.
            IntentUtils.startActivityWithExtra(context,
                    DateThemeDetailActivity.class,
                    StringCrypt.decrypt(""),
                    themeId + "");
        }
    }
}
