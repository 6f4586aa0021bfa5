/*
 * Sign-in result dialog whose views are public fields for the caller to fill. It closes on the
 * confirm button or on a touch outside.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 签到结果对话框：奖励金币数、说明、奖励物品图、会员提示
 */
public class SignDialog extends Dialog {
	private View contentView;

	/**
	 * Fields declared together are aliases, because each group is assigned one found view.
	 * infoLayout, rewardLayout and daysLayout are the same layout, and the same holds for the
	 * text, icon and image groups, so setting one field changes the others.
	 */
	public LinearLayout infoLayout, rewardLayout, daysLayout;
	public TextView daysText, rewardText, amountText;
	public TextView pointsText, descriptionText, contentText;
	public ImageView tipView, rewardIcon, moneyIcon;
	public ImageView rewardImage, signImage, itemImg, signedIcon;
	public Button signButton;
	public TextView tipText;
	private Button confirmButton;

	public SignDialog(int theme, Context context) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_sign_dialog, null);
		setContentView(contentView);
		infoLayout = rewardLayout = daysLayout = (LinearLayout) contentView.findViewById(R.id.sign_dialog_reward_ll);
		daysText = rewardText = amountText = (TextView) contentView.findViewById(R.id.sign_dialog_amount_tx);
		pointsText = descriptionText = contentText = (TextView) contentView.findViewById(R.id.sign_dialog_content_tx);
		tipView = rewardIcon = moneyIcon = (ImageView) contentView.findViewById(R.id.sign_dialog_money_img);
		rewardImage = signImage = itemImg = signedIcon = (ImageView) contentView.findViewById(R.id.sign_dialog_item_img);
		tipText = (TextView) contentView.findViewById(R.id.sign_dialog_tip_tx);
		// signButton is the same button as confirmButton. Replacing its click listener from
		// outside also removes the dismiss set below.
		signButton = confirmButton = (Button) contentView.findViewById(R.id.sign_dialog_confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
