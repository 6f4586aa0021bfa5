/*
 * Pop-up holding one image and one text, closed by its close button or by a touch outside.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 金币提示弹窗：一张图和一段说明，点击关闭
 */
public class CoinPopDialog extends Dialog {
	private ImageView picImage;
	private TextView contentText;

	public CoinPopDialog(Context context) {
		super(context, R.style.Dialog);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_coin_pop_dialog, null);
		setContentView(contentView);
		setCanceledOnTouchOutside(true);
		picImage = (ImageView) contentView.findViewById(R.id.coin_pop_pic_img);
		contentText = (TextView) contentView.findViewById(R.id.coin_pop_content_tx);
		contentView.findViewById(R.id.coin_pop_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Returns the dialog itself so calls can be chained, for example new
	 * CoinPopDialog(context).setContent(iconRes, text).show().
	 */
	public CoinPopDialog setContent(int picRes, CharSequence content) {
		picImage.setImageResource(picRes);
		contentText.setText(content);
		return this;
	}
}
