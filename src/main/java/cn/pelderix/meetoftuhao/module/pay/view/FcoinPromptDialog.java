/*
 * Shows a full-width dialog whose texts depend on a type passed at construction and are built from
 * the price, duration and balance held in MyApplication. The constructor inflates the layout,
 * binds the views and fills them through updateContent. MyApplication.userDataConfig, and for type
 * 1 also currentUser, must therefore be set before the dialog is created. Both buttons first
 * dismiss the dialog and then notify the optional PromptListener: the exit button calls onExit and
 * the stay button calls onStay.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;

/**
 * F币提示对话框
 */
public class FcoinPromptDialog extends Dialog implements View.OnClickListener {
	private PromptListener listener;
	private TextView contentText;
	private TextView tipsText;
	private TextView bottomTipsText;
	private Button exitButton;
	private Button stayButton;
	
	public FcoinPromptDialog(Context context, int type) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_fcoin_prompt_dialog);
		// The window size is set after setContentView so the dialog spans the full width instead
		// of wrapping its content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();
		updateContent(type);
	}
	
	private void initViews() {
		contentText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tv);
		tipsText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tips_tv);
		bottomTipsText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_tips_tv);
		exitButton = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_exit_btn);
		stayButton = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn);
		exitButton.setOnClickListener(this);
		stayButton.setOnClickListener(this);
		
	}
	
	private void updateContent(int type) {
		// Type 1 shows the bottom tips line with the user's balance and recolours the tips text;
		// type 2 hides that line; any other type leaves the layout's defaults untouched.
		if(type == 1){
			bottomTipsText.setVisibility(View.VISIBLE);
			contentText.setText(StringCrypt.decrypt(""));
			tipsText.setTextColor(getContext().getResources().getColor(R.color.font_black));
			tipsText.setText(StringCrypt.decrypt("") + new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.userDataConfig.getPrice())+StringCrypt.decrypt("") + formatDuration());
			bottomTipsText.setText(StringCrypt.decrypt("") + new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.currentUser.getBalance())+StringCrypt.decrypt(""));
			exitButton.setText(StringCrypt.decrypt(""));
			stayButton.setText(StringCrypt.decrypt(""));
		}else if(type == 2){
			bottomTipsText.setVisibility(View.GONE);
			contentText.setText(StringCrypt.decrypt(""));
			tipsText.setText(StringCrypt.decrypt("") + new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.userDataConfig.getPrice())+StringCrypt.decrypt("") + formatDuration());
			exitButton.setText(StringCrypt.decrypt(""));
			stayButton.setText(StringCrypt.decrypt(""));
		}
	}
	
	private String formatDuration(){
		String duration = "";
		// Integer division gives the quotient by 60, which is kept only when it exceeds 1. For
		// example, 120 gives 2, and a zero remainder then appends the exact-multiple suffix.
		if(MyApplication.userDataConfig.getDuration() / 60 > 1){
			duration = duration + MyApplication.userDataConfig.getDuration() / 60;
		}
		int seconds = MyApplication.userDataConfig.getDuration() % 60;
		if(seconds == 0){
			duration = duration + StringCrypt.decrypt("");
		}else{
			// A nonzero remainder discards any quotient and shows the whole duration with a
			// different suffix. For example, 90 becomes "90" followed by that suffix.
			duration = MyApplication.userDataConfig.getDuration() + StringCrypt.decrypt("");
		}
		return duration;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_fcoin_prompt_dialog_exit_btn://退出
			dismiss();
			// The listener is optional; without one, either button only dismisses the dialog.
			if(listener != null){
				listener.onExit();
			}
			break;
		case R.id.yh_pay_fcoin_prompt_dialog_stay_btn://停留
			dismiss();
			if(listener != null){
				listener.onStay();
			}
			break;
		}
	}
	
	public void setPromptListener(PromptListener listener){
		this.listener = listener;
	}
	
	public interface PromptListener{
		public void onExit();
		public void onStay();
	}
}
