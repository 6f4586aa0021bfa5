/*
 * Feeds a grid of day cells, one per SignLog in a Vector. getView reuses a ViewHolder cached as
 * the row tag, labels each cell position+1 and picks one of four looks. State-1 cells and today's
 * cell show the date and coin text. Cells after today's position show only the date. Remaining
 * cells before today show the miss layout. A click on today's cell while its state is 0 posts
 * message 442 to the handler given at construction. setSignLogs swaps the list and redraws.
 */
package cn.pelderix.meetoftuhao.module.find.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Vector;

/**
 * 签到适配器
 */
public class SignAdapter extends BaseAdapter {
	public int displayMode = 1;
	private int columnWidth;
	private Handler handler;

	private Vector<SignLog> signLogs;
	private Context context;
	/**
	 * This flag is reset and recomputed at the start of every getView call, so no value carries
	 * over from one cell to the next.
	 */
	private boolean hasMissed = false;

	public SignAdapter(Context paramContext, Handler paramHandler,
			Vector<SignLog> paramVector) {
		// A null list becomes an empty Vector, so getCount returns 0 instead of throwing.
		if (paramVector == null)
			paramVector = new Vector();
		this.context = paramContext;
		this.signLogs = paramVector;
		this.handler = paramHandler;
		dpToPx(paramContext, 20.0F);
		// The context must be an Activity, or this cast throws. The column width is a sixth of the
		// display width.
		this.columnWidth = (((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getWidth() / 6);
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 20dp at density
	 * 2.625 gives 52.5 + 0.5 = 53.
	 */
	public int dpToPx(Context paramContext, float paramFloat) {
		return (int) (0.5F + paramFloat
				* paramContext.getResources().getDisplayMetrics().density);
	}

	@SuppressLint("ShowToast")
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHolder localViewHolder;
		View localView;
		if (paramView == null) {
			localViewHolder = new ViewHolder();
			localView = LayoutInflater.from(this.context).inflate(
					R.layout.yh_find_sign_item2, null);
			localViewHolder.kindImg = ((ImageView) localView
					.findViewById(R.id.find_sign_kind_img));
			localViewHolder.dateTx = ((TextView) localView
					.findViewById(R.id.find_sign_date_tx));
			localViewHolder.backgroundLayout = ((RelativeLayout) localView
					.findViewById(R.id.find_sign_background_rl));
			localViewHolder.signImg = ((ImageView) localView
					.findViewById(R.id.find_sign_sign_img));
			localViewHolder.bottomImg = ((ImageView) localView
					.findViewById(R.id.find_sign_bottom_img));
			localViewHolder.missLayout = ((RelativeLayout) localView
					.findViewById(R.id.find_sign_miss_rl));
			localViewHolder.missTx = ((TextView) localView
					.findViewById(R.id.find_sign_miss_tx));
			localViewHolder.cionLayout = ((LinearLayout) localView
					.findViewById(R.id.find_sign_cion_rl));
			localViewHolder.cionTx = ((TextView) localView
					.findViewById(R.id.find_sign_cion_tx));
			localViewHolder.cionImg = ((ImageView) localView
					.findViewById(R.id.find_sign_cion_img));
			localView.setTag(localViewHolder);
		} else {
			localView = paramView;
			localViewHolder = (ViewHolder) paramView.getTag();
		}
		final SignLog localSignLog = (SignLog) this.signLogs.get(paramInt);
		localViewHolder.dateTx.setText("" + (paramInt + 1));
		this.hasMissed = false;
		// The flag is set when today's entry lies before this position. For example, with today at
		// index 2, position 4 sees index 2 and is set, while position 1 checks only index 0 and is
		// not set.
		for (int i = 0; i < paramInt; i++)
			if (this.signLogs.get(i).isToday())
				this.hasMissed = true;
		if (localSignLog.getState() == 1) {
			if (localSignLog.isToday())
				this.hasMissed = true;
			localViewHolder.kindImg.setVisibility(View.GONE);
			localViewHolder.cionLayout.setVisibility(View.GONE);
			localViewHolder.missLayout.setVisibility(View.GONE);
			localViewHolder.bottomImg.setVisibility(View.GONE);
			localViewHolder.signImg.setVisibility(View.GONE);
			localViewHolder.dateTx.setVisibility(View.VISIBLE);
			localViewHolder.dateTx.setBackgroundResource(R.drawable.find_sign_date_bg);
			localViewHolder.dateTx.setTextColor(Color.parseColor(StringCrypt
					.decrypt("")));
			localViewHolder.kindImg.setVisibility(View.GONE);
			localViewHolder.cionLayout.setVisibility(View.VISIBLE);
			localViewHolder.cionTx.setTextColor(Color.parseColor(StringCrypt
					.decrypt("")));
			localViewHolder.cionTx.setText(StringCrypt.decrypt("")
					+ localSignLog.getCoin());
		} else {

			// Today's cell with a state other than 1 gets the same date-and-coin look as a state-1
			// cell.
			if (localSignLog.isToday()) {
				this.hasMissed = true;
				localViewHolder.kindImg.setVisibility(View.GONE);
				localViewHolder.cionLayout.setVisibility(View.GONE);
				localViewHolder.missLayout.setVisibility(View.GONE);
				localViewHolder.bottomImg.setVisibility(View.GONE);
				localViewHolder.signImg.setVisibility(View.GONE);
				localViewHolder.dateTx.setVisibility(View.VISIBLE);

				localViewHolder.dateTx
						.setBackgroundResource(R.drawable.find_sign_date_bg);

				localViewHolder.dateTx.setTextColor(Color
						.parseColor(StringCrypt.decrypt("")));
				localViewHolder.kindImg.setVisibility(View.GONE);
				localViewHolder.cionLayout.setVisibility(View.VISIBLE);
				localViewHolder.cionTx.setTextColor(Color
						.parseColor(StringCrypt.decrypt("")));
				localViewHolder.cionTx.setText(StringCrypt.decrypt("")
						+ localSignLog.getCoin());
			}

			else if (this.hasMissed) {
				// These are cells after today's position: only the date number shows, and the coin
				// row is hidden even though its text is still set.
				localViewHolder.kindImg.setVisibility(View.GONE);
				localViewHolder.cionLayout.setVisibility(View.GONE);
				localViewHolder.missLayout.setVisibility(View.GONE);
				localViewHolder.bottomImg.setVisibility(View.GONE);
				localViewHolder.signImg.setVisibility(View.GONE);
				localViewHolder.dateTx.setVisibility(View.VISIBLE);
				localViewHolder.dateTx.setTextColor(Color
						.parseColor(StringCrypt.decrypt("")));
				localViewHolder.kindImg.setVisibility(View.GONE);
				localViewHolder.cionLayout.setVisibility(View.GONE);
				localViewHolder.cionTx.setTextColor(Color
						.parseColor(StringCrypt.decrypt("")));
				localViewHolder.cionTx.setText("" + localSignLog.getCoin());
			} else {
				// This branch covers cells before today whose state is not 1; they show the miss
				// layout with the day number.
				localViewHolder.signImg.setVisibility(View.GONE);
				localViewHolder.bottomImg.setVisibility(View.GONE);
				localViewHolder.missLayout.setVisibility(View.VISIBLE);
				localViewHolder.kindImg.setVisibility(View.GONE);
				localViewHolder.missTx.setText("" + (paramInt + 1));
			}

		}
		// The listener is rebuilt on each bind so it captures this cell's SignLog and position.
		// Only a state-0 cell that is today sends a message, with arg1 0, arg2 the position and
		// the SignLog as obj.
		localView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				if ((localSignLog.getState() == 0) && (localSignLog.isToday()))
					SignAdapter.this.handler.obtainMessage(442, 0, paramInt,
							localSignLog).sendToTarget();
			}
		});
		return localView;
	}

	/**
	 * Unlike the constructor, this does not replace null with an empty Vector, so the caller must
	 * pass a non-null list.
	 */
	public void setSignLogs(Vector<SignLog> signLogs) {
		this.signLogs = signLogs;
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return this.signLogs.size();
	}

	public Object getItem(int paramInt) {
		return this.signLogs.get(paramInt);
	}

	/**
	 * The position doubles as the id, so an id names a slot rather than a particular SignLog
	 * across list swaps.
	 */
	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * Holds the views found once per inflated row. It is stored as the row's tag so recycled rows
	 * skip the findViewById calls.
	 */
	class ViewHolder {
		public ImageView bottomImg;
		public RelativeLayout backgroundLayout;
		public TextView cionTx;
		public LinearLayout cionLayout;
		public ImageView kindImg;
		public TextView missTx;
		public RelativeLayout missLayout;
		public ImageView signImg;
		public ImageView cionImg;
		public TextView dateTx;

		ViewHolder() {

		}
	}
}
