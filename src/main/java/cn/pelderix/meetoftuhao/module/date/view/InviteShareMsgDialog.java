/*
 * A wrap-content share dialog that shows the image and description passed to its constructor. It
 * exposes a title edit box, cancel and confirm buttons and a give row with a name label as public
 * fields for the caller to wire. The constructor stores both strings before bindViews, which fills
 * the description and starts loading the image as soon as the views are found. No click handling
 * is set up here.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class InviteShareMsgDialog extends Dialog {

	private View contentView;
	private Window window = null;
	
	private SimpleDraweeView image;
	private TextView descText;
	public EditText titleEdit;
	public Button cancelButton;
	public Button confirmButton;
	
	private String shareDesc;
	private String imageUrl;
	
	public LinearLayout giveLayout;
	public TextView giveNameText;
	
	public InviteShareMsgDialog(Context context, int theme,String imageUrl,String shareDesc) {
		super(context, theme);
		// Both values must be stored before bindViews runs below, because bindViews reads them
		// right away. Assigning them later would not update the views.
		this.shareDesc = shareDesc;
		this.imageUrl = imageUrl;
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_invite_share_msg_dialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(-2, -2);
		bindViews();
	}

	void bindViews() {
		image = (SimpleDraweeView) contentView.findViewById(R.id.yh_invite_share_msg_img);
		descText = (TextView) contentView.findViewById(R.id.yh_invite_share_msg_desc_tx);
		titleEdit = (EditText) contentView.findViewById(R.id.yh_invite_share_msg_edit_title);
		cancelButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_cancle_btn);
		confirmButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_confirm_btn);
		giveLayout = (LinearLayout) contentView.findViewById(R.id.yh_invite_share_msg_give_ll);
		giveNameText = (TextView) contentView.findViewById(R.id.yh_invite_share_msg_give_name_tx);
		
		descText.setText(shareDesc);
		// The URL first passes through CommonUtils.validatePrefix and is then parsed into a Uri
		// for the Fresco drawee view to load.
		image.setImageURI(Uri.parse(CommonUtils.validatePrefix(imageUrl)));
	}
}
