/*
 * A full-screen dialog offering a custom choice, an optional second custom choice and a back row;
 * touching outside does not close it. The constructor inflates the layout, stretches the window to
 * the whole screen and wires all three rows to one shared ClickHandler. Callers then set the text,
 * color and listeners, and can reveal the second row with showCustom2. Tapping either custom row
 * notifies its listener and then dismisses; the back row only dismisses.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class DateListDialog extends Dialog {

	private View contentView;
	private Window window = null;

	private TextView customText;
	private TextView custom2Text;
	private TextView stringCustom2Text;

	private LinearLayout customLayout;
	private LinearLayout custom2Layout;
	private LinearLayout backLayout;

	private ClickHandler clickHandler;

	private OnCustomListener customListener;
	private OnCustom2Listener custom2Listener;

	public DateListDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_date_listdialog, null);
		setContentView(contentView);
		window = getWindow();
		// -1 is MATCH_PARENT for both width and height, so the window covers the whole screen.
		window.setLayout(-1, -1);
		// Must exist before bindViews runs on the next line, because bindViews attaches it to
		// every clickable row.
		clickHandler = new ClickHandler();
		bindViews();
	}

	void bindViews() {
		customLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom_ly);
		customLayout.setOnClickListener(clickHandler);
		custom2Layout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom2_ly);
		custom2Layout.setOnClickListener(clickHandler);
		customText = (TextView) contentView.findViewById(R.id.date_listdialog_custom_tx);
		custom2Text = (TextView) contentView.findViewById(R.id.date_listdialog_custom2_tx);
		stringCustom2Text = (TextView) contentView.findViewById(R.id.date_listdialog_stringcustom2_tx);
		backLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog__back_ly);
		backLayout.setOnClickListener(clickHandler);
	}

	public void setCustomText(String text) {
		customText.setText(text);
	}

	/**
	 * Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
	 * IllegalArgumentException on anything it cannot parse.
	 */
	public void setCustomTextColor(String color) {
		customText.setTextColor(Color.parseColor(color));
	}

	/**
	 * Sets the text and makes both the second row and its label visible. No method here hides them
	 * again, so once shown they stay shown.
	 */
	public void showCustom2(String text) {
		custom2Text.setText(text);
		custom2Layout.setVisibility(View.VISIBLE);
		stringCustom2Text.setVisibility(View.VISIBLE);
	}

	/**
	 * Routes clicks by view id. The listener for a custom row is called without a null check, so
	 * it must be set before that row can be tapped. It runs before dismiss.
	 */
	public class ClickHandler implements android.view.View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.date_listdialog_custom_ly:
				customListener.onCustomSelected();
				DateListDialog.this.dismiss();
				break;
			case R.id.date_listdialog_custom2_ly:
				custom2Listener.onCustom2Selected();
				DateListDialog.this.dismiss();
				break;
			case R.id.date_listdialog__back_ly:
				DateListDialog.this.dismiss();
				break;
			}
		}
	}

	public void setCustomListener(OnCustomListener listener) {
		this.customListener = listener;
	}

	public interface OnCustomListener {
		void onCustomSelected();
	}

	public void setCustom2Listener(OnCustom2Listener listener) {
		this.custom2Listener = listener;
	}

	public interface OnCustom2Listener {
		void onCustom2Selected();
	}
}
