/*
 * A full-width, wrap-height message dialog that only inflates its layout and exposes the message
 * text and the cancel and confirm buttons as public fields. The caller sets the text and both
 * click listeners. Touching outside dismisses it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class PromptDialog extends Dialog {

	private View contentView;
	private Window window = null;
	public TextView messageText;
	public Button cancelButton;
	public Button confirmButton;

	/**
	 * flag is passed to Dialog as the theme resource id.
	 */
	public PromptDialog(Context context, int flag) {
		super(context, flag);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_main_promptdialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(-1, -2);
		bindViews();
	}

	void bindViews() {
		messageText = (TextView) contentView.findViewById(R.id.jm_main_prompt_tx);
		cancelButton = (Button) contentView.findViewById(R.id.jm_main_prompt_cancle_btn);
		confirmButton = (Button) contentView.findViewById(R.id.jm_main_prompt_confirm_btn);
	}
}
