/*
 * Lists recharge packages, one row per PayTag, showing its coin amount, an optional limit and a
 * price button. Pressing the button posts message 33 with that row's PayTag to the Handler.
 * setTags swaps in a new list and redraws.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.Vector;

public class RechargeVoiceAdapter extends BaseAdapter  {
	private Context context;
	private Handler handler;
	private Vector<PayTag> tags;

	public RechargeVoiceAdapter(Context context, Vector<PayTag> tags, Handler handler) {
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		this.tags = tags == null ? new Vector<PayTag>() : tags;
		this.handler = handler;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_finance_recharge_voice_radio_item, null);
			viewHolder.fcoinNumTx = (TextView) convertView.findViewById(R.id.finance_recharge_voice_item_fcoin_num_tv);
			viewHolder.limitTx = (TextView) convertView.findViewById(R.id.finance_recharge_voice_item_limit_tv);
			viewHolder.priceBtn = (Button) convertView.findViewById(R.id.finance_recharge_voice_item_price_btn);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listener below can capture the tag of the row being bound.
		final PayTag  payTag = tags.get(position);
		viewHolder.fcoinNumTx.setText(payTag.getFcoinNum()+StringCrypt.decrypt(""));
		// An empty or null limit clears the line. Without this, a recycled row would keep the
		// previous tag's limit text.
		if(!TextUtils.isEmpty(payTag.getLimit())){
			viewHolder.limitTx.setText(StringCrypt.decrypt("")+payTag.getLimit()+StringCrypt.decrypt(""));
		}else {
			viewHolder.limitTx.setText("");
		}
		
		viewHolder.priceBtn.setText(payTag.getPrice()+StringCrypt.decrypt(""));
		
		// The listener is replaced on every bind, so a recycled button always sends the PayTag for
		// its current position.
		viewHolder.priceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.obtainMessage(33,payTag).sendToTarget();
			}
		});
		
		return convertView;
	}

	private class ViewHolder{
		public TextView fcoinNumTx,limitTx;
		public Button priceBtn;
	}
	
	/**
	 * notifyDataSetChanged makes the list recount and rebind its rows against the new Vector.
	 */
	public void setTags(Vector<PayTag> tags){
		this.tags = tags;
		super.notifyDataSetChanged();
	}
	
}
