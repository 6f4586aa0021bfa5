/*
 * Supplies an endlessly repeating list of bill names: getCount reports Integer.MAX_VALUE and
 * getView wraps every position back into billNames with a modulo, so rows cycle through the same
 * entries. Each row shows the name between two StringCrypt.decrypt strings, with the content text
 * below it. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

public class BillNameAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<PhoneBillName> billNames;

	public BillNameAdapter(Context context, List<PhoneBillName> billNames,
			Handler handler) {
		this.handler = handler;
		this.context = context;
		this.billNames = billNames;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bill_name_item, null);
			viewHolder.nameTx = (TextView) convertView
					.findViewById(R.id.bill_name_item_name_tx);
			viewHolder.contentTx = (TextView) convertView
					.findViewById(R.id.bill_name_item_content_tx);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Wraps the position into the list. For example, with 4 names, position 9 shows entry 1.
		// billNames must not be empty, since a modulo by zero throws ArithmeticException.
		int i = position % billNames.size();
		PhoneBillName name = billNames.get(i);

		viewHolder.nameTx.setText(StringCrypt.decrypt("") + name.getName()
				+ StringCrypt.decrypt(""));
		viewHolder.contentTx.setText(name.getContent());
		return convertView;
	}

	@Override
	public int getCount() {
		// A practically unbounded count means scrolling never reaches an end, because getView maps
		// every position back into billNames.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the two text views found once at inflation, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView nameTx;
		private TextView contentTx;
	}

}
