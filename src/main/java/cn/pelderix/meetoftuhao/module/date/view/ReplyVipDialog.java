/*
 * Inflates the member-required reply dialog at full screen width and content height. It closes on
 * an outside tap or the left button. Only the left button is wired here.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;

/**
 * 回复需要会员时的确认对话框
 */
public class ReplyVipDialog extends Dialog {
	private View contentView;
	private Button leftButton;

	public ReplyVipDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_confirm_reply_vip_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(-1, -2);
		leftButton = (Button) contentView.findViewById(R.id.yh_confirm_reply_vip_left_btn);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
