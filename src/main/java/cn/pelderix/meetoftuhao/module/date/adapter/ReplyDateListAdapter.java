/*
 * Binds paged appointment entries to list rows. getView inflates or recycles a row, caches its
 * child views in a ViewHolder, then fills the status badge, category icon, action buttons, date,
 * address, theme and type label from the entry at that position. Clicks and long clicks are not
 * handled here: each posts a message with an integer code and the entry as payload to the Handler
 * given to the constructor, so the owning screen decides what each code does. Paging and item
 * lookup come from PageListAdapter, which this class supplies with a cache key and an empty hint.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

public class ReplyDateListAdapter extends PageListAdapter<AppointmentEntry>{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Every row click posts to this Handler, so messages run on the thread of the looper it was
	 * created on.
	 */
	private Handler handler;

	public ReplyDateListAdapter(Handler handler, Context context,
			PageList<AppointmentEntry> adapterAppointmentsList) {
		super(context, adapterAppointmentsList);
		this.handler = handler;
		this.context = context;
		inflater = LayoutInflater.from(context);
	
		// Reads the display width in pixels once, at construction, through a system service whose
		// name comes from StringCrypt; it is not read again on later calls.
		WindowManager mWindowManager = (WindowManager) context
				.getSystemService(StringCrypt.decrypt(""));
		screenWidth = mWindowManager.getDefaultDisplay().getWidth();
	}

	int screenWidth;
	@Override
	public String getCacheKey() {
		// The cache key is the cacheKey field of the PageList held by the base class.
		return getPages().cacheKey;
	}
	@Override
	public String getEmptyHint() {
		return StringCrypt.decrypt("");
	}
	@Override
	public String getItemKey(AppointmentEntry item) {
		// Returns null for every entry, so no per-item key is given to the base class.
		return null;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse, so one is inflated and its child
		// lookups are done once here instead of on every bind.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.yh_date_replydatelist_item, null);
			holder = new ViewHolder();
			holder.outerLayout =(RelativeLayout) convertView.findViewById(R.id.replydateList_item_outer_rl);
			holder.layoutStatus = (LinearLayout) convertView
					.findViewById(R.id.yh_replydateList_item_date_status_Ly);
			holder.imgStatus = (ImageView) convertView
					.findViewById(R.id.yh_replydateList_item_date_status_img);

			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.yh_replydateList_item_date_status_tx);
			holder.tvTheme = (TextView) convertView
					.findViewById(R.id.replydateList_item_theme_tx);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.replydateList_item_time_tx);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.replydateList_item_address_tx);
			holder.tvConfirm = (TextView) convertView
					.findViewById(R.id.replydateList_item_confirm_am_tx);
			holder.tvMiss = (TextView) convertView
					.findViewById(R.id.replydateList_item_miss_am_tx);
			holder.llButtons = (LinearLayout) convertView
					.findViewById(R.id.replydateList_item_btn_ll);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.replydateList_item_type_tx);
			// The holder rides on the view's tag so the else branch below can get it back from a
			// recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// status badge, icon and action buttons depend on the entry's status
		if (getItemAt(position).getStatus() == 0) {
			// Status 0 puts the badge 20dp from the top with the default icon and the doing
			// drawable, and hides the button row. Each branch builds new LayoutParams so a
			// recycled row drops the previous status's margin: top margins are 20dp for 0, 5 and
			// 8, 34dp for 1, and 48dp for 3, 4 and 9.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.layoutStatus.setLayoutParams(params);
			// The icon map is keyed by the date's category id; statuses 3, 4 and 9 read
			// categoryIconsPressed instead of categoryIconsDefault.
			holder.imgStatus.setImageResource(MyApplication.categoryIconsDefault.get(
							getItemAt(position).getDate().getCategoryId()));
			holder.tvStatus
					.setBackgroundResource(R.drawable.yh_create_datelist_item_status_doing);
			holder.tvStatus.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			holder.tvStatus.setText(StringCrypt.decrypt(""));
		
			holder.llButtons.setVisibility(View.GONE);
		} else if (getItemAt(position).getStatus() == 1) {
			// Status 1 uses the 34dp offset and the end drawable but keeps the default icon.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(34), 0, 0);
			holder.layoutStatus.setLayoutParams(params);
			holder.imgStatus.setImageResource(MyApplication.categoryIconsDefault.get(
							getItemAt(position).getDate().getCategoryId()));
			holder.tvStatus.setText(StringCrypt.decrypt(""));
			holder.tvStatus
					.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
			holder.tvStatus.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
		
			holder.llButtons.setVisibility(View.GONE);
		} else if (getItemAt(position).getStatus() == 3) {
			// Status 3 shows the pressed icon and a button row holding only the confirm text.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.layoutStatus.setLayoutParams(params);
			holder.imgStatus.setImageResource(MyApplication.categoryIconsPressed.get(
							getItemAt(position).getDate().getCategoryId()));
			holder.tvStatus.setText(StringCrypt.decrypt(""));
			holder.tvStatus
					.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
			holder.tvStatus.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			holder.tvConfirm.setText(StringCrypt.decrypt(""));
			// Clearing the listener matters on recycled rows: a view last bound to a status 8
			// entry would otherwise keep its confirm handler.
			holder.tvConfirm.setOnClickListener(null);
			holder.tvStatus
					.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
			holder.tvStatus.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			// Resource id 0 removes the green button background status 8 may have left.
			holder.tvConfirm.setBackgroundResource(0);
			holder.tvMiss.setVisibility(View.GONE);
			holder.llButtons.setVisibility(View.VISIBLE);
		} else if (getItemAt(position).getStatus() == 4) {
			// Status 4 matches status 3's badge and icon but hides the button row.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.layoutStatus.setLayoutParams(params);
			holder.imgStatus.setImageResource(MyApplication.categoryIconsPressed.get(
							getItemAt(position).getDate().getCategoryId()));
			holder.tvStatus.setText(StringCrypt.decrypt(""));
			holder.tvStatus
					.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
			holder.tvStatus.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			
			holder.llButtons.setVisibility(View.GONE);

		} else if (getItemAt(position).getStatus() == 5) {
			// Status 5 is laid out like status 0.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.layoutStatus.setLayoutParams(params);
			holder.imgStatus.setImageResource(MyApplication.categoryIconsDefault.get(
							getItemAt(position).getDate().getCategoryId()));
			holder.tvStatus.setText(StringCrypt.decrypt(""));
			holder.tvStatus
					.setBackgroundResource(R.drawable.yh_create_datelist_item_status_doing);
			holder.tvStatus.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			
			holder.llButtons.setVisibility(View.GONE);

		} else if (getItemAt(position).getStatus() == 8) {
			// Status 8 is the only branch that wires the confirm and miss buttons to the handler.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.layoutStatus.setLayoutParams(params);
			holder.imgStatus.setImageResource(MyApplication.categoryIconsDefault.get(
							getItemAt(position).getDate().getCategoryId()));
			holder.tvStatus.setText(StringCrypt.decrypt(""));
			holder.tvStatus
					.setBackgroundResource(R.drawable.yh_create_datelist_item_status_doing);
			holder.tvStatus.setTextColor(Color.parseColor(StringCrypt.decrypt("")));

			
			holder.tvConfirm.setText(StringCrypt.decrypt(""));
			holder.tvMiss.setText(StringCrypt.decrypt(""));
			holder.tvConfirm.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			holder.tvMiss.setTextColor(context.getResources().getColor(
					R.color.subject_color));

			holder.tvConfirm
					.setBackgroundResource(R.drawable.manage_btn_green);
			holder.tvMiss.setBackgroundResource(R.drawable.manage_btn_white);
			
			// All three are made visible again because a recycled row from status 3 or 9 may have
			// tvMiss set to GONE.
			holder.llButtons.setVisibility(View.VISIBLE);
			holder.tvConfirm.setVisibility(View.VISIBLE);
			holder.tvMiss.setVisibility(View.VISIBLE);

			// The entry is read through getItemAt(position) when the button is tapped, not when
			// the row is bound, and posted as message 10.
			holder.tvConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(10, getItemAt(position)).sendToTarget();
				}
			});
			holder.tvMiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(11, getItemAt(position)).sendToTarget();
				}
			});
		} else if (getItemAt(position).getStatus() == 9) {
			// Status 9 repeats status 3's layout: pressed icon, 48dp offset, confirm text without
			// background or listener, miss hidden.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.layoutStatus.setLayoutParams(params);
			holder.imgStatus.setImageResource(MyApplication.categoryIconsPressed.get(
							getItemAt(position).getDate().getCategoryId()));
			holder.tvStatus.setText(StringCrypt.decrypt(""));
			holder.tvStatus
					.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
			holder.tvStatus.setTextColor(Color.parseColor(StringCrypt.decrypt("")));

			holder.tvConfirm.setText(StringCrypt.decrypt(""));
			holder.tvConfirm.setBackgroundResource(0);
			holder.tvConfirm.setOnClickListener(null);
			holder.tvConfirm.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			holder.tvMiss.setVisibility(View.GONE);

			holder.llButtons.setVisibility(View.VISIBLE);
		}

		// dateStr serves day tags 1 to 5 and the log line; tag 0 formats the time again with a
		// second pattern argument instead of appending a suffix.
		String dateStr = DateUtils.formatDateWithWeekday(getItemAt(position).getDate().getTime(),StringCrypt.decrypt(""), null);
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("")+dateStr);
		// the day tag selects the suffix appended to the formatted date
		if(getItemAt(position).getDate().getDayTag() == 1){
			// Tags 1 to 5 each append their own StringCrypt suffix to dateStr; a tag outside 0 to
			// 5 sets no text, so tvTime keeps its earlier content.
			holder.tvTime.setText(dateStr+StringCrypt.decrypt(""));
		} else if(getItemAt(position).getDate().getDayTag() == 2){
			holder.tvTime.setText(dateStr+StringCrypt.decrypt(""));
		} else if(getItemAt(position).getDate().getDayTag() == 3){
			holder.tvTime.setText(dateStr+StringCrypt.decrypt(""));
		}else if(getItemAt(position).getDate().getDayTag() == 4){
			holder.tvTime.setText(dateStr+StringCrypt.decrypt(""));
		}else if(getItemAt(position).getDate().getDayTag() == 5){
			holder.tvTime.setText(dateStr+StringCrypt.decrypt(""));
		}else if(getItemAt(position).getDate().getDayTag() == 0){
			holder.tvTime.setText(DateUtils.formatDateWithWeekday(getItemAt(position).getDate().getTime(),StringCrypt.decrypt(""), StringCrypt.decrypt("")));
		}

		// A nonzero place id gets the address background drawable; zero clears it with resource id
		// 0 so a recycled row does not keep it.
		if (getItemAt(position).getDate().getPlaceId() != 0) {
			holder.tvAddress
					.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.tvAddress.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			
		} else {
			holder.tvAddress.setBackgroundResource(0);
			holder.tvAddress.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
		}

		holder.tvAddress.setText(getItemAt(position).getDate().getAddress());
		holder.tvTheme.setText(getItemAt(position).getDate().getTheme());
		// Starting empty means a type other than 0, 1 or 2 shows a blank label, which also
		// replaces a recycled row's old label.
		String str = "";
		switch (getItemAt(position).getDate().getType()) {
		case 0:
			str = StringCrypt.decrypt("");
			break;
		case 1:
			str = StringCrypt.decrypt("");
			break;
		case 2:
			str = StringCrypt.decrypt("");
			break;
		}
		holder.tvType.setText(str);
		
		// Listeners are set on every bind so a recycled row reports its new position; a tap
		// anywhere on the row posts message 35 with the entry.
		holder.outerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.obtainMessage(35, getItemAt(position)).sendToTarget();
			}
		});
		
		holder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only statuses 0, 4 and 5 post message 50 and return true, consuming the long
				// press; any other status returns false, so the long press is not consumed.
				switch (getItemAt(position).getStatus()) {
				case 0:
				case 4:
				case 5:
					handler.obtainMessage(50, getItemAt(position)).sendToTarget();
					return true;
				}
				return false;
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the child views found once per inflated row, so binds after the first skip
	 * findViewById.
	 */
	public class ViewHolder {
		LinearLayout layoutStatus;
		ImageView imgStatus;
		
		TextView tvStatus;
		TextView tvTheme;
		TextView tvTime;
		TextView tvAddress;
		TextView tvConfirm;
		TextView tvMiss;
		LinearLayout llButtons;
		TextView tvType;
		
		RelativeLayout outerLayout;
	}
}
