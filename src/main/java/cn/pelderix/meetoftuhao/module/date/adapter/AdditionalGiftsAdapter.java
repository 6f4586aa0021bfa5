/*
 * An Android adapter that shows a list of goods, each cell a third of the screen wide, with at
 * most one cell selected at a time. getView fills each cell with the item's name, image and a
 * price. The price is the primary price when it is nonzero, otherwise the secondary price. The
 * shared selectedPosition decides which cell gets the highlight background. Clicking a cell
 * toggles its selection, which redraws the list, then posts message 12 to the handler with the new
 * selection and the clicked item.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdditionalGiftsAdapter extends BaseAdapter{
	private List<Goods> goods;
	private Handler handler;
	private int itemWidth;
	/**
	 * Index of the highlighted cell, where -1 means none; after construction only selectPosition
	 * changes it.
	 */
	private int selectedPosition = -1;
	public AdditionalGiftsAdapter(Context ctx,Handler handlers,ArrayList<Goods> goodss){
		this.goods = goodss;
		this.handler = handlers;
		// Integer division truncates, e.g. a 1000-pixel-wide screen gives 333.
		itemWidth = MyApplication.deviceInfo.screenWidth/3;
		Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+itemWidth);
	}
	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the goods id, so position must lie within 0 to size minus 1.
		return goods.get(position).getId();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the fixed-width layout params happen only for new views; recycled views
		// reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.jm_additional_gifts_item, null);// 实例化布局
			holder.container = (RelativeLayout) convertView.findViewById(R.id.additional_gifts_item_rl);
			RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.FILL_PARENT);
			holder.container.setLayoutParams(relparams);
			holder.image = (SimpleDraweeView)convertView.findViewById(R.id.jm_additional_gifts_item_img);
			holder.name = (TextView)convertView.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
			holder.coinNum = (TextView)convertView.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Goods item = goods.get(position);
		int textColor;
		String goodsCoin;
		String coinUnit;
		// Prefer the primary price; fall back to the secondary price when it is zero
		if(item.getPrimaryPrice() != 0.0){
			coinUnit = StringCrypt.decrypt("");
			goodsCoin = CommonUtils.formatDecimal(item.getPrimaryPrice());
			textColor = Color.parseColor(StringCrypt.decrypt(""));
		}else{
			coinUnit = StringCrypt.decrypt("");
			goodsCoin = CommonUtils.formatDecimal(item.getSecondaryPrice());
			textColor = Color.parseColor(StringCrypt.decrypt(""));
		}
		holder.name.setText(item.getName());
		holder.coinNum.setTextColor(textColor);
		holder.coinNum.setText(goodsCoin+coinUnit);
		// The else branch is required because a recycled view may still carry the highlight from
		// another position.
		if(selectedPosition == position){
			holder.container.setBackgroundResource(R.drawable.gift_select_box);;
		}else{
			holder.container.setBackgroundResource(0);
		}
		holder.image.setImageURI(Uri.parse(CommonUtils.validatePrefix(item.getImageUrl())));
		// A new listener is set on every bind so it captures this position and item rather than
		// those of the view's earlier use.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the selected item again clears the selection
				selectPosition(position == selectedPosition ? -1 : position);
				// Runs after selectPosition, so arg1 is the new state, e.g. with 2 selected,
				// clicking 2 sends -1 and clicking 4 sends 4.
				handler.obtainMessage(12, selectedPosition,0,item).sendToTarget();
			}
		});
		return convertView;
	}
	/**
	 * Caches child views so rebinding skips findViewById.
	 */
	static class ViewHolder {
		SimpleDraweeView image;
		TextView name;
		TextView coinNum;
		RelativeLayout container;
	}
	/**
	 * Skips the redraw when nothing changes; otherwise notifyDataSetChanged reruns getView to move
	 * the highlight.
	 */
	private void selectPosition(int position) {
		if(position!=selectedPosition){
			this.selectedPosition = position;
			notifyDataSetChanged();
		}
	}
}
