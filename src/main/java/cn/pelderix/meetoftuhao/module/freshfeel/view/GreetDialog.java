/*
 * Dialog whose public view fields the caller fills with a person's profile and an appointment's
 * details. It does not act on clicks itself. Tapping the avatar sends message 789 to the supplied
 * handler and keeps the dialog open, while the greet button sends 456 and then closes it. The
 * handler's owner decides what each code does.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 附近的约会弹窗：发起人资料和约会信息，点击头像看主页，点击按钮去应约
 */
public class GreetDialog extends Dialog implements View.OnClickListener {
	public SimpleDraweeView avatarView;
	public TextView nicknameText, followCountText, priceText, descriptionText, addressText, timeText, occupationText;
	public View vipBadge, sexLayout;
	public ImageView sexIcon;
	public Button greetButton;
	/**
	 * Used without a null check in onClick, so the constructor must receive a real handler.
	 */
	private Handler handler;

	public GreetDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		this.handler = handler;
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_nearby_greet_dialog, null);
		setContentView(contentView);
		setCanceledOnTouchOutside(true);
		avatarView = (SimpleDraweeView) contentView.findViewById(R.id.greet_dialog_avatar_img);
		nicknameText = (TextView) contentView.findViewById(R.id.greet_dialog_nickname_tx);
		vipBadge = contentView.findViewById(R.id.greet_dialog_vip_img);
		sexLayout = contentView.findViewById(R.id.greet_dialog_sex_ll);
		sexIcon = (ImageView) contentView.findViewById(R.id.greet_dialog_sex_img);
		followCountText = (TextView) contentView.findViewById(R.id.greet_dialog_follow_tx);
		priceText = (TextView) contentView.findViewById(R.id.greet_dialog_price_tx);
		descriptionText = (TextView) contentView.findViewById(R.id.greet_dialog_description_tx);
		addressText = (TextView) contentView.findViewById(R.id.greet_dialog_address_tx);
		timeText = (TextView) contentView.findViewById(R.id.greet_dialog_time_tx);
		occupationText = (TextView) contentView.findViewById(R.id.greet_dialog_occupation_tx);
		greetButton = (Button) contentView.findViewById(R.id.greet_dialog_greet_btn);
		avatarView.setOnClickListener(this);
		greetButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the avatar and the greet button are registered with this listener, so no other ids
		// arrive here.
		switch (v.getId()) {
		case R.id.greet_dialog_avatar_img:
			// Empty message: the receiver gets only the code and must already know which person is
			// shown.
			handler.sendEmptyMessage(789);
			break;
		case R.id.greet_dialog_greet_btn:
			handler.sendEmptyMessage(456);
			dismiss();
			break;
		}
	}
}
