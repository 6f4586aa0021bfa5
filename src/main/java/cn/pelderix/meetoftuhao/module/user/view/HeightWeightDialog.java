/*
 * Collects a height and a weight in two text fields and returns both strings through
 * HeightWeightListener when confirmed. The constructor inflates the layout, stretches the window
 * to full width, looks up the views and wires both buttons. Each button hides the soft keyboard
 * before the dialog is dismissed.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

//个人资料修改身高体重时的dialog
public class HeightWeightDialog extends Dialog{
	
	private Button cancelButton;
	private Button confirmButton;
    /**
     * These fields are public, so callers can prefill or read the fields directly.
     */
    public EditText heightEdit, weightEdit;
	private Window window = null;
	private View contentView;
	
	private Context context;
	
	public HeightWeightDialog(final Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_heightweightdialog, null);
		this.setContentView(contentView);
		window = getWindow();
        // 设置窗口的大小
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding the keyboard uses heightEdit's window token. Any failure is swallowed so
				// that dismiss still runs.
				try {
					((InputMethodManager) context.getSystemService(StringCrypt.decrypt(""))).hideSoftInputFromWindow(heightEdit.getWindowToken(),0);
				} catch (Exception e) {
				}		
				dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					((InputMethodManager) context.getSystemService(StringCrypt.decrypt(""))).hideSoftInputFromWindow(heightEdit.getWindowToken(),0);
				} catch (Exception e) {
				}				
				// The raw text is passed on unvalidated, so either value may be empty.
				// pickListener must already be set.
				pickListener.onConfirm(heightEdit.getText().toString(),weightEdit.getText().toString());
				dismiss();
			}
		});
	}
	
	/**
	 * Views are found through the dialog, so this only works after setContentView has run.
	 */
	void initViews(){
		heightEdit = (EditText) findViewById(R.id.personaldetail_heightdialog_edt);
		weightEdit = (EditText) findViewById(R.id.personaldetail_weightdialog_edt);
		cancelButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_true_btn);
	}
	
	public interface HeightWeightListener{
        public void onConfirm(String height,String weight);
	}
	
	private HeightWeightListener pickListener;

	public void setOnPickListener(HeightWeightListener pickListener) {
		this.pickListener = pickListener;
	}
}
