/*
 * A small dialog centered on screen that only inflates a gift layout and exposes its image, name
 * and count views as public fields. The caller fills them before showing it. The window wraps its
 * content, and touching outside dismisses it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

import com.facebook.drawee.view.SimpleDraweeView;

public class GiftDetailDialog extends Dialog {

	private View contentView;
	private Window window = null;

	public SimpleDraweeView giftImage;
	public TextView giftNameText;
	public TextView giftNumText;

	public GiftDetailDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_date_replylist_gift_dialog, null);
		setContentView(contentView);
		window = getWindow();
		// -2 is WRAP_CONTENT for both sides, so the layout sets the dialog's size and the gravity
		// on the next line centers it.
		window.setLayout(-2, -2);
		window.setGravity(Gravity.CENTER);
		bindViews();
	}

	void bindViews() {
		giftImage = (SimpleDraweeView) contentView.findViewById(R.id.yh_date_replylist_gift_detail_img);
		giftNameText = (TextView) contentView.findViewById(R.id.yh_date_replylist_gift_detail_name_tx);
		giftNumText = (TextView) contentView.findViewById(R.id.yh_date_replylist_gift_detail_num_tx);
	}
}
