/*
 * A full-width topic picker centered on screen, with eight topic labels and a close icon that all
 * share one ClickHandler. A topic tap reports a name from StringCrypt.decrypt and a fixed integer
 * code to the OnTopicSelectedListener, then dismisses the dialog. The close icon and outside
 * touches dismiss without reporting anything. The listener must be set before any topic is tapped,
 * since it is called without a null check.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class SelectTopicDialog extends Dialog {
	private View contentView;
	private Window window = null;

	private ClickHandler clickHandler;

	private TextView foodText;
	private TextView movieText;
	private TextView shoppingText;
	private TextView barText;
	private TextView singText;
	private TextView sportText;
	private TextView holidayText;
	private TextView otherText;
	private ImageView closeImage;
	private OnTopicSelectedListener listener;

	public SelectTopicDialog(Context context, int flag) {
		super(context, flag);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.date_list_select_topic_dialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(-1, -2);
		// Created before bindViews because bindViews attaches this single handler to all nine
		// views.
		clickHandler = new ClickHandler();
		bindViews();
	}

	private void bindViews() {

		foodText = (TextView) contentView.findViewById(R.id.select_topic_food_tx);
		movieText = (TextView) contentView.findViewById(R.id.select_topic_movie_tx);
		shoppingText = (TextView) contentView.findViewById(R.id.select_topic_shopping_tx);
		barText = (TextView) contentView.findViewById(R.id.select_topic_bar_tx);
		singText = (TextView) contentView.findViewById(R.id.select_topic_sing_tx);
		sportText = (TextView) contentView.findViewById(R.id.select_topic_sport_tx);
		holidayText = (TextView) contentView.findViewById(R.id.select_topic_holiday_tx);
		otherText = (TextView) contentView.findViewById(R.id.select_topic_other_tx);
		closeImage = (ImageView) contentView.findViewById(R.id.select_topic_close);

		foodText.setOnClickListener(clickHandler);
		movieText.setOnClickListener(clickHandler);
		shoppingText.setOnClickListener(clickHandler);
		barText.setOnClickListener(clickHandler);
		singText.setOnClickListener(clickHandler);
		sportText.setOnClickListener(clickHandler);
		holidayText.setOnClickListener(clickHandler);
		otherText.setOnClickListener(clickHandler);
		closeImage.setOnClickListener(clickHandler);
	}

	/**
	 * The codes do not follow screen order and have gaps: food 1, movie 2, sing 3, sport 4, bar 6,
	 * shopping 13, holiday 15, other 0. The listener receives these exact numbers, so changing one
	 * changes what every caller gets.
	 */
	public class ClickHandler implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select_topic_food_tx:
				listener.onTopicSelected(StringCrypt.decrypt(""), 1);
				// dismiss resolves to the enclosing SelectTopicDialog, because the inner class has
				// no method of that name.
				dismiss();
				break;
			case R.id.select_topic_movie_tx:
				listener.onTopicSelected(StringCrypt.decrypt(""), 2);
				dismiss();
				break;
			case R.id.select_topic_shopping_tx:
				listener.onTopicSelected(StringCrypt.decrypt(""), 13);
				dismiss();
				break;
			case R.id.select_topic_bar_tx:
				listener.onTopicSelected(StringCrypt.decrypt(""), 6);
				dismiss();
				break;
			case R.id.select_topic_sing_tx:
				listener.onTopicSelected(StringCrypt.decrypt(""), 3);
				dismiss();
				break;
			case R.id.select_topic_sport_tx:
				listener.onTopicSelected(StringCrypt.decrypt(""), 4);
				dismiss();
				break;
			case R.id.select_topic_holiday_tx:
				listener.onTopicSelected(StringCrypt.decrypt(""), 15);
				dismiss();
				break;
			case R.id.select_topic_other_tx:
				listener.onTopicSelected(StringCrypt.decrypt(""), 0);
				dismiss();
				break;
			case R.id.select_topic_close:
				// Closes without calling the listener, so the caller is not told that nothing was
				// chosen.
				dismiss();
				break;
			}
		}
	}

	public void setListener(OnTopicSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnTopicSelectedListener {
		/**
		 * value is a boxed Integer, so the int literals in ClickHandler are autoboxed when passed
		 * in.
		 */
		void onTopicSelected(String name, Integer value);
	}

}
