/*
 * ListView adapter for a popup list of strings that turns a row tap into a Handler message. Each
 * row is inflated once and reused through a ViewHolder kept in the view's tag. getView binds the
 * text and attaches a new click listener carrying that row's position. The listener posts message
 * 443 with the position in arg1, so the Handler's owner reads the chosen index from the message.
 */
package cn.pelderix.meetoftuhao.module.market.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

public class PopListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> items;
	private Handler handler;

	public PopListAdapter() {
		super();
	}

	public PopListAdapter(Context context, Handler handler, List<String> items) {

		this.context = context;
		this.handler = handler;
		// The list is cast to ArrayList, so passing another List type throws ClassCastException
		// here, and the adapter keeps the caller's list object rather than a copy.
		this.items = (ArrayList<String>) items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Positions double as ids, so an id changes whenever items before it are added or removed.
		return arg0;
	}

	class ViewHolder {
		public TextView textView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_tradingmarket_blackmarket_pop_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.yh_market_main_pop_item_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(items.get(position));

		// Set on every bind because a recycled view would otherwise keep the position of the row
		// it showed before.
		convertView.setOnClickListener(new ItemClickListener(position));
		return convertView;
	}

	class ItemClickListener implements View.OnClickListener {
		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// arg1 carries the tapped position and arg2 is always 0.
			handler.obtainMessage(
					443, position, 0)
					.sendToTarget();
			Logger.log(StringCrypt.decrypt(""), position + "");
		}
	}
}
