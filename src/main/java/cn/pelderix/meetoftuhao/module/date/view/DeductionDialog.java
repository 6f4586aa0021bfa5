/*
 * Shows the coin deduction dialog as a full-width window whose views the caller fills and wires.
 * The constructor only inflates the layout, looks up the views and makes cancel dismiss the
 * dialog. Every text, image, visibility and the confirm action are left to the code holding the
 * dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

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
 * 金币抵扣对话框：应付金币、可抵扣说明、抵扣勾选、余额不足时的充值提示
 */
public class DeductionDialog extends Dialog {
	private View contentView;

	/**
	 * Each public field is paired with the one after it on the same line. The constructor assigns
	 * both names of a pair the same view, so either name may be used.
	 */
	public TextView descText, deductibleDescText;
	public TextView numText, coinCountText;
	public ImageView boxImage, deductionCheckImage;
	public TextView amountText, payAmountText;
	public LinearLayout rechargeLayout, rechargeHintView;
	public Button confirmButton, actionButton;
	private Button cancelButton;

	public DeductionDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_deduction_dialog, null);
		setContentView(contentView);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and
		// fits its content height.
		getWindow().setLayout(-1, -2);
		descText = deductibleDescText = (TextView) contentView.findViewById(R.id.deduction_dialog_desc_tx);
		numText = coinCountText = (TextView) contentView.findViewById(R.id.deduction_dialog_num_tx);
		boxImage = deductionCheckImage = (ImageView) contentView.findViewById(R.id.deduction_dialog_box_img);
		amountText = payAmountText = (TextView) contentView.findViewById(R.id.deduction_dialog_amount_tx);
		rechargeLayout = rechargeHintView = (LinearLayout) contentView.findViewById(R.id.deduction_dialog_recharge_ll);
		confirmButton = actionButton = (Button) contentView.findViewById(R.id.deduction_dialog_confirm_btn);
		cancelButton = (Button) contentView.findViewById(R.id.deduction_dialog_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
