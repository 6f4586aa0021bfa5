/*
 * A full-screen prompt with a title, an input field and cancel and confirm buttons; touching
 * outside does not close it. Cancel only dismisses. Confirm dismisses unless the confirm button's
 * tag equals a string from StringCrypt.decrypt, and in both cases it then calls the
 * OnConfirmListener. A caller can therefore keep the dialog open after confirming by setting that
 * tag, and read the public input field inside the listener.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class DatePromptDialog extends Dialog {

	private View contentView;
	private Window window = null;

	private ClickHandler clickHandler;
	private OnConfirmListener listener;

	private TextView titleText;

	public Button cancelButton;
	public Button confirmButton;

	private LinearLayout coinLayout;
	public EditText input;

	public DatePromptDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_date_promptdialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(-1, -1);
		clickHandler = new ClickHandler();
		bindViews();
	}

	void bindViews() {
		titleText = (TextView) contentView.findViewById(R.id.date_top_prompt_tx);
		cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelButton.setOnClickListener(clickHandler);
		confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
		confirmButton.setOnClickListener(clickHandler);
		coinLayout = (LinearLayout) contentView.findViewById(R.id.date_prompt_cion_ly);
		input = (EditText) contentView.findViewById(R.id.date_prompt_cion_et);
	}

	/**
	 * This is an overload that takes a String, not an override of Dialog.setTitle(CharSequence).
	 * It writes to the layout's own title view, and String arguments resolve to it.
	 */
	public void setTitle(String text) {
		titleText.setText(text);
	}

	public class ClickHandler implements android.view.View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.date_prompt_cancel_btn:
				DatePromptDialog.this.dismiss();
				break;
			case R.id.date_prompt_confirm_btn:
				// equals is called on the decrypted string, so a null tag counts as no match and
				// the dialog is dismissed.
				if (!StringCrypt.decrypt("").equals(confirmButton.getTag())) {
					DatePromptDialog.this.dismiss();
				}
				// Called after the optional dismiss, so the listener is notified whether or not
				// the dialog closed. It must be set before confirm is pressed.
				listener.onConfirmed();
				break;
			}
		}
	}

	public void setListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	public interface OnConfirmListener {
		void onConfirmed();
	}
}
