/*
 * Backs a grid of coin packages, one cell per PayTag, showing its coin amount, price and an
 * optional limit line. One cell at a time is highlighted. selectedPosition chooses which cell gets
 * the pressed background and text colours, and it starts at 0, so the first cell is highlighted
 * until it is changed. setSelectedPosition moves the highlight and asks the grid to redraw.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

public class FcoinTypeAdapter extends BaseAdapter {
	private List<PayTag> tags;
	private Context context;
	/**
	 * Index of the highlighted cell, compared with each position in getView. It is 0 until
	 * setSelectedPosition is called.
	 */
	private int selectedPosition;

	public FcoinTypeAdapter(Context context, List<PayTag> tags) {
		this.context = context;
		this.tags = tags;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// always inflates a fresh item view, recycled views are not reused
		if (true) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_quick_pay_fcoin_type_gridview_item, null);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.gain_fcion_item_ll);
			viewHolder.numTx = (TextView) convertView
					.findViewById(R.id.gain_fcion_item_num_tv);
			viewHolder.priceTx = (TextView) convertView
					.findViewById(R.id.gain_fcion_item_price_tv);
			viewHolder.limitTx = (TextView) convertView
					.findViewById(R.id.gain_fcion_item_limit_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Positions come straight from the grid, so they must lie within tags; getCount reports
		// tags.size() to keep them there.
		PayTag payTag = tags.get(position);

		// 设值
		viewHolder.numTx.setText(payTag.getFcoinNum() + StringCrypt.decrypt(""));
		viewHolder.priceTx.setText(payTag.getPrice() + StringCrypt.decrypt(""));
		// TextUtils.isEmpty covers both null and empty, and either case leaves the limit line
		// blank instead of showing the surrounding strings with nothing between them.
		if (!TextUtils.isEmpty(payTag.getLimit()))
			viewHolder.limitTx.setText(StringCrypt.decrypt("")
					+ payTag.getLimit()
					+ StringCrypt.decrypt(""));
		else
			viewHolder.limitTx.setText("");
		// Both branches set the background and both text colours, so a cell is fully restyled on
		// every call whichever state it showed before.
		if (selectedPosition == position) {
			viewHolder.itemLayout.setBackground(context.getResources()
					.getDrawable(R.drawable.quick_pay_fcoin_gridview_item_pre_bg));
			viewHolder.numTx.setTextColor(Color
					.parseColor(StringCrypt.decrypt("")));
			viewHolder.priceTx.setTextColor(Color
					.parseColor(StringCrypt.decrypt("")));
		} else {
			viewHolder
					.itemLayout
					.setBackground(context.getResources().getDrawable(
							R.drawable.gain_fcion_gridview_item_nor_bg));
			viewHolder.numTx.setTextColor(Color
					.parseColor(StringCrypt.decrypt("")));
			viewHolder.priceTx.setTextColor(Color
					.parseColor(StringCrypt.decrypt("")));
		}

		return convertView;
	}

	class ViewHolder {
		private TextView numTx;
		private TextView priceTx;
		private TextView limitTx;
		private LinearLayout itemLayout;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Setting the field alone changes nothing on screen. notifyDataSetChanged makes the grid call
	 * getView again for visible cells, which is how the highlight moves.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		super.notifyDataSetChanged();
	}

}
