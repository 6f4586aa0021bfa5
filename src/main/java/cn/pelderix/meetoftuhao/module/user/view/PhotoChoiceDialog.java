/*
 * Presents a sheet of avatar source choices: photograph, album and an optional video row. Each
 * tapped row reports a fixed choice string through OnPhotoChoiceListener and closes the dialog.
 * The video row gets its click handler only when showVideoOption is called. initViews shows a
 * warning block when a stored preference flag is true or MyApplication.userDataConfig reports
 * needWarning.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;

//个人资料修改头像时的dialog
public class PhotoChoiceDialog extends Dialog{
	private RelativeLayout photographLayout;	//拍照按钮
	private RelativeLayout albumLayout;			//相册按钮
	private RelativeLayout videoLayout;         //录制视频按钮
	private LinearLayout cancelLayout;
	private LinearLayout warningLayout;
	private View videoView;
	private Window window = null;
	private View contentView;
	
	public PhotoChoiceDialog(final Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_headdialog, null);
		this.setContentView(contentView);
		window = getWindow();
        // 设置窗口的大小
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		initViews();
		// Every choice handler calls pickListener without a null check, so setOnPickListener must
		// come first.
		photographLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickListener.onChoice(StringCrypt.decrypt(""));
				dismiss();
			}
		});
		albumLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickListener.onChoice(StringCrypt.decrypt(""));
				dismiss();
			}
		});
		
		// The cancel row only dismisses and reports nothing to the listener.
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	void initViews(){
		photographLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_photograph_rl);
		albumLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_album_rl);
		cancelLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_cancel_ll);
		videoView = findViewById(R.id.personaldetail_editor_headdialog_video_vw);
		videoLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_video_rl);
		warningLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_warning_ll);
		// The preference flag is checked first. userDataConfig is consulted only when it is
		// non-null, so a missing config simply leaves the decision to the flag.
		if(PrefsHelper.getBoolean2(StringCrypt.decrypt(""))||(MyApplication.userDataConfig != null && MyApplication.userDataConfig.needWarning()))
		{
			warningLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			warningLayout.setVisibility(View.GONE);
		}
	}
	
	public interface OnPhotoChoiceListener{
		void onChoice(String choice);
	}
	
	private OnPhotoChoiceListener pickListener;

	public void setOnPickListener(OnPhotoChoiceListener pickListener) {
		this.pickListener = pickListener;
	}
	
	/**
	 * This shows both the divider view and the video row, and only now attaches the row's click
	 * handler. Before this call the row does nothing.
	 */
	public void showVideoOption()
	{
		videoView.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.VISIBLE);
		videoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickListener.onChoice(StringCrypt.decrypt(""));
				dismiss();
			}
		});
	}
	
	public void hideVideoOption()
	{
		// Only videoLayout is hidden, and videoView keeps whatever visibility it had.
		videoLayout.setVisibility(View.GONE);
	}
}
