/*
 * A full-window dialog for an app update prompt. It inflates its layout, stretches the window to
 * match the parent, and exposes its two text views and two buttons as public fields. It sets no
 * text and no listeners itself. The caller fills the texts and handles clicks on leftButton and
 * rightButton. Touches outside the dialog do not close it.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class UpdateAppDialog extends Dialog{ 
	public TextView promptText,contentText;
	public Button leftButton,rightButton;
	private View contentView ;
	private Window window = null;
	public UpdateAppDialog(Context context, int theme) { 
		super(context, theme);
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_base_updateappdialog, null);
		setContentView(contentView);
		
		window = this.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		initViews();
	}
	
	/**
	 * This looks views up in contentView, so it must run after the layout is inflated.
	 */
	void initViews(){
		promptText=(TextView) contentView.findViewById(R.id.base_updateapp_prompt_tx);
		leftButton=(Button) contentView.findViewById(R.id.base_updateapp_left_btn);
		rightButton=(Button) contentView.findViewById(R.id.base_updateapp_right_btn);
		contentText=(TextView)contentView.findViewById(R.id.base_updateapp_cont_tx);
	}

}
