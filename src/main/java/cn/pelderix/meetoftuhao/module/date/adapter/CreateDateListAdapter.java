/*
 * Binds each appointment summary in a paged list to a reusable row view, choosing the row's look
 * and actions from the summary's state code. getView inflates a row once, keeps its child views in
 * a holder stored as the view's tag, and rewrites the fields on every call. No row action runs
 * logic here. Each click or long click posts a message with a numeric code and the summary
 * (sometimes also the position) to the Handler passed in, and the screen that owns that Handler
 * decides what happens. Label texts and colours come from StringCrypt.decrypt.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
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
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class CreateDateListAdapter extends PageListAdapter<AppointmentSummary> {
	/**
	 * Receives every row action as a Message, so it must be non-null before any row is tapped.
	 */
	private Handler handler;
	private Context context2;
	private LayoutInflater inflater;
	/**
	 * Screen width in pixels, read once in the constructor and used to cap the theme text width in
	 * each row.
	 */
	int screenWidth;

	public CreateDateListAdapter(Handler handler, Context context, PageList<AppointmentSummary> pages) {
		super(context, pages);
		this.handler = handler;
		this.context2 = context;
		inflater = LayoutInflater.from(context);
		// The service name is resolved at runtime, and the cast assumes the returned service is a
		// WindowManager.
		WindowManager wm = (WindowManager) context.getSystemService(StringCrypt.decrypt(""));
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public String keyOf(AppointmentSummary item) {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CreateDateViewHolder holder = null;
		// A new row is inflated only when the list has no recycled view to reuse; child lookups
		// happen once here and are kept in the tag, so later calls skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_createdatelist_item, null);
			holder = new CreateDateViewHolder();
			holder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_outer_rl);
			holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.yh_createDateList_item_date_status_Ly);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.yh_createDateList_item_date_status_img);
			holder.statusText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_date_status_tx);
			holder.themeText = (TextView) convertView.findViewById(R.id.createDateList_item_theme_tx);
			holder.timeText = (TextView) convertView.findViewById(R.id.createDateList_item_time_tx);
			holder.addressText = (TextView) convertView.findViewById(R.id.createDateList_item_address_tx);
			holder.buttonText = (TextView) convertView.findViewById(R.id.createDateList_item_btn_Tx);
			holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_btn_rl);
			holder.messageText = (TextView) convertView.findViewById(R.id.createDateList_item_msg_Tx);
			holder.typeText = (TextView) convertView.findViewById(R.id.createDateList_item_type_tx);
			convertView.setTag(holder);
		} else {
			holder = (CreateDateViewHolder) convertView.getTag();
		}

		// getTotal selects one of three row states: 0, 2 or 3. Any other value skips all three
		// blocks, so the status, button and message views keep whatever the recycled row last
		// showed.
		if (getItemAt(position).getTotal() == 0) {
			holder.itemRoot.setBackgroundColor(Color.parseColor(StringCrypt.decrypt("")));
			// -2 is WRAP_CONTENT for both sizes. The status block always sits 13 dp from the left,
			// and its top margin grows with the state: 20 dp here, 34 dp for state 2 and 48 dp for
			// state 3.
			RelativeLayout.LayoutParams layoutPara = new RelativeLayout.LayoutParams(-2, -2);
			layoutPara.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.statusLayout.setLayoutParams(layoutPara);
			// The category is the key into the default icon map; rows in states 2 and 3 use the
			// pressed icon map instead.
			holder.statusIcon.setImageResource(MyApplication.categoryIconsDefault.get(getItemAt(position).getAppointment().getCategory()));
			// Appointment status 1 gets yellow text; any other status gets the 'doing' background
			// drawable.
			if (getItemAt(position).getAppointment().getStatus() == 1) {
				holder.statusText.setText(StringCrypt.decrypt(""));
				holder.statusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));
			} else {
				holder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_doing);
				holder.statusText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				holder.statusText.setText(StringCrypt.decrypt(""));
			}

			holder.messageText.setVisibility(View.GONE);
			// The message badge and the button appear only when the summary's count is positive,
			// and the badge shows that count as text, so 4 becomes "4".
			if (getItemAt(position).getCount() > 0) {
				holder.messageText.setVisibility(View.VISIBLE);
				holder.messageText.setText(getItemAt(position).getCount() + "");
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.buttonText.setText(StringCrypt.decrypt(""));
				holder.buttonText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_sure);
				holder.buttonLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Code 33 carries the summary looked up again at click time, so it is
						// whatever item sits at this position when tapped.
						handler.obtainMessage(33, getItemAt(position)).sendToTarget();
					}
				});
			} else {
				holder.buttonLayout.setVisibility(View.GONE);
				holder.messageText.setVisibility(View.GONE);
			}

			// Replaced by the long-click listener set further below
			holder.itemRoot.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					handler.obtainMessage(37, getItemAt(position)).sendToTarget();
					return true;
				}
			});

		} else if (getItemAt(position).getTotal() == 2) {
			// State 2 uses the pressed category icon, the 'end' status drawable and a 34 dp
			// margin; its button is hidden when rank is 1 and otherwise posts code 51.
			holder.itemRoot.setBackgroundColor(Color.parseColor(StringCrypt.decrypt("")));
			RelativeLayout.LayoutParams layoutPara = new RelativeLayout.LayoutParams(-2, -2);
			layoutPara.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
			holder.statusLayout.setLayoutParams(layoutPara);
			holder.statusIcon.setImageResource(MyApplication.categoryIconsPressed.get(getItemAt(position).getAppointment().getCategory()));
			holder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
			holder.statusText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			holder.statusText.setText(StringCrypt.decrypt(""));
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.messageText.setVisibility(View.GONE);
			// intValue unboxes the rank, so a null rank throws here.
			if (getItemAt(position).getRank().intValue() == 1) {
				holder.buttonLayout.setVisibility(View.GONE);
			} else {
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.buttonText.setText(StringCrypt.decrypt(""));
				holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
				holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						handler.obtainMessage(51, getItemAt(position)).sendToTarget();

					}
				});

			}
		} else if (getItemAt(position).getTotal() == 3) {
			// State 3 always shows the button, which posts code 52 with the position in arg1 as
			// well as the summary.
			holder.itemRoot.setBackgroundColor(Color.parseColor(StringCrypt.decrypt("")));
			RelativeLayout.LayoutParams layoutPara = new RelativeLayout.LayoutParams(-2, -2);
			layoutPara.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.statusLayout.setLayoutParams(layoutPara);
			holder.statusIcon.setImageResource(MyApplication.categoryIconsPressed.get(getItemAt(position).getAppointment().getCategory()));
			holder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
			holder.statusText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			holder.statusText.setText(StringCrypt.decrypt(""));
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.buttonText.setText(StringCrypt.decrypt(""));
			holder.buttonText.setTextColor(context2.getResources().getColor(R.color.text_subject_color));
			holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
			holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					handler.obtainMessage(52, position, 0, getItemAt(position)).sendToTarget();
				}
			});
			holder.messageText.setVisibility(View.GONE);
		}

		String time = getItemAt(position).getAppointment().getTime();
		// The formatted date is computed for every row, but only time types 1 to 5 append a suffix
		// to it. Type 0 formats the raw time again with a second pattern argument, and any other
		// type leaves the recycled row's time text unchanged.
		String beforeTime = DateUtils.formatDateWithWeekday(time, StringCrypt.decrypt(""), null);

		if (getItemAt(position).getAppointment().getTimeType() == 1) {
			holder.timeText.setText(beforeTime + StringCrypt.decrypt(""));
		} else if (getItemAt(position).getAppointment().getTimeType() == 2) {
			holder.timeText.setText(beforeTime + StringCrypt.decrypt(""));
		} else if (getItemAt(position).getAppointment().getTimeType() == 3) {
			holder.timeText.setText(beforeTime + StringCrypt.decrypt(""));
		} else if (getItemAt(position).getAppointment().getTimeType() == 4) {
			holder.timeText.setText(beforeTime + StringCrypt.decrypt(""));
		} else if (getItemAt(position).getAppointment().getTimeType() == 5) {
			holder.timeText.setText(beforeTime + StringCrypt.decrypt(""));
		} else if (getItemAt(position).getAppointment().getTimeType() == 0) {
			holder.timeText.setText(DateUtils.formatDateWithWeekday(getItemAt(position).getAppointment().getTime(), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
		}

		// A non-zero place id gets the address background; otherwise resource 0 removes any
		// background left by a recycled row.
		if (getItemAt(position).getAppointment().getPlaceId() != 0) {
			holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
		} else {
			holder.addressText.setBackgroundResource(0);
			holder.addressText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
		}
		holder.addressText.setText(getItemAt(position).getAppointment().getAddress());
		holder.themeText.setText(getItemAt(position).getAppointment().getTheme());
		// Caps the theme at the screen width less 195 dp. For example, on a 1080-pixel-wide screen
		// where dpToPx(195) gives 585, the theme is at most 495 pixels wide.
		holder.themeText.setMaxWidth(screenWidth - MyApplication.deviceInfo.dpToPx(195));
		// Types 0, 1 and 2 each map to a label; any other type keeps the empty string, which
		// clears the label on a recycled row.
		String typeStr = "";
		switch (getItemAt(position).getAppointment().getType()) {
			case 0:
				typeStr = StringCrypt.decrypt("");
				break;
			case 1:
				typeStr = StringCrypt.decrypt("");
				break;
			case 2:
				typeStr = StringCrypt.decrypt("");
				break;
		}
		holder.typeText.setText(typeStr);
		holder.itemRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap anywhere on the row posts code 36 with the summary.
				handler.obtainMessage(36, getItemAt(position)).sendToTarget();
			}
		});
		holder.itemRoot.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// Only states 0 and 3 handle a long press, posting code 50. For other states it
				// returns false, leaving the press unconsumed, so the ordinary click can still
				// follow on release.
				if (getItemAt(position).getTotal() == 0 || getItemAt(position).getTotal() == 3) {
					handler.obtainMessage(50, getItemAt(position)).sendToTarget();
					return true;
				}
				return false;
			}
		});

		return convertView;
	}

	/**
	 * Child views of one row, looked up once at inflation and reused through the view tag.
	 */
	public class CreateDateViewHolder {
		RelativeLayout itemRoot;
		LinearLayout statusLayout;
		ImageView statusIcon;
		TextView statusText;
		TextView themeText;
		TextView timeText;
		TextView addressText;
		RelativeLayout buttonLayout;
		TextView buttonText;
		TextView messageText;
		TextView typeText;
	}

	@Override
	public String getEmptyHint() {
		return StringCrypt.decrypt("");
	}

	@Override
	public String getCacheKey() {
		// Rows are cached under the page list's current page index.
		return getPages().pageIndex;
	}

}
