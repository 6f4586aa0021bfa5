/*
 * Lists membership privileges, each row made of an icon, a title and a stack of description lines
 * built as separate TextViews. getView picks the icon by position from a fixed three-entry array,
 * rebuilds the description lines from the item's contents, and shows the bottom divider only on
 * the last row. Within each line, the text between two marker strings is coloured red.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PrivilegesAdapter extends BaseAdapter {
	private List<Privileges> privileges;
	private Context context;
	private Handler handler;
	/**
	 * Icons are picked by row position, so the privileges list can have at most three entries; a
	 * fourth row would index past this array.
	 */
	private int[] iconResIds = { R.drawable.member_icon_invitation,
			R.drawable.member_icon_party, R.drawable.member_icon_privateletter };

	public PrivilegesAdapter(Context context, List<Privileges> privileges,
			Handler handler) {
		this.handler = handler;
		this.context = context;
		this.privileges = privileges;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vip_privileges_item, null);
			viewHolder.titleTx = (TextView) convertView
					.findViewById(R.id.vip_privileges_title_tx);
			viewHolder.iconImg = (SimpleDraweeView) convertView
					.findViewById(R.id.vip_privileges_icon_img);
			viewHolder.contentLl = (LinearLayout) convertView
					.findViewById(R.id.vip_privileges_content_ll);
			viewHolder.bottomLine = convertView
					.findViewById(R.id.vip_privileges_bottom_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Privileges privileges2 = privileges.get(position);

		viewHolder.iconImg.setBackgroundResource(iconResIds[position]);
		viewHolder.titleTx.setText(privileges2.getTitle());
		// A recycled row still holds the previous item's description lines, so they are removed
		// before the new ones are added.
		viewHolder.contentLl.removeAllViews();
		addDescriptionLines(privileges2.getContents(), viewHolder.contentLl);

		// The divider shows only on the last row. With 3 items, position 1 gives 3 > 2 and hides
		// it, while position 2 gives 3 > 3, which is false, and shows it.
		if (privileges.size() > position + 1) {
			viewHolder.bottomLine.setVisibility(View.GONE);
		} else {
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private void addDescriptionLines(List<String> list,
			ViewGroup parentContainer) {
		for (int i = 0; i < list.size(); i++) {
			String text = list.get(i);
			SpannableString spannableString = new SpannableString(text);
			ForegroundColorSpan span = null;
			// start and end are the first occurrences of two marker strings. The red span begins
			// one character after start and stops before end, and no span is added if either
			// marker is missing.
			int start = text.indexOf(StringCrypt.decrypt(""));
			int end = text.indexOf(StringCrypt.decrypt(""));
			if (start != -1 && end != -1) {
				span = new ForegroundColorSpan(Color.RED);
				spannableString.setSpan(span, start + 1, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			TextView contentTx = new TextView(context);
			contentTx.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			contentTx.setTextColor(Color
					.parseColor(StringCrypt.decrypt("")));
			// TextView.setTextSize(float) takes scaled pixels.
			contentTx.setTextSize(12);
			contentTx.setText(spannableString);
			parentContainer.addView(contentTx);

			// Each line gets a bottom margin of 10, and the last line gets 28, which sets it
			// further apart from whatever follows the row's text.
			int itemSpace = 10;
			if (i == list.size() - 1) {
				itemSpace = 28;
			}
			CommonUtils.setViewMargins(contentTx, 0, 0, 0, itemSpace);
		}
	}

	@Override
	public int getCount() {
		return privileges.size();
	}

	@Override
	public Object getItem(int position) {
		return privileges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private LinearLayout contentLl;
		private SimpleDraweeView iconImg;
		private TextView titleTx;
		private View bottomLine;
	}

}
