/*
 * Shows a bottom dialog with a single-choice date list and an option list, and reports the chosen
 * pair on confirm. create, or a subclass, builds the dialog and calls setItems, which fills both
 * lists and pre-checks a date and the first option. On confirm, onClick reads both checked
 * positions, closes the dialog and then calls the listener with the date text and option index.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;

import java.util.Arrays;

/**
 * 选择日期和结果的对话框：左边是日期，右边是选项，确定后交回所选日期和选项位置
 */
public class OptionListDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private ListView dateList;
	private ListView optionList;
	private Button cancelButton;
	private Button confirmButton;
	/**
	 * Kept so the checked date position can be turned back into its text on confirm.
	 */
	private String[] dates;
	private OnOptionSelectedListener listener;

	public static OptionListDialog create(Context context, int theme, String defaultDate, String[] dates,
			String[] options) {
		OptionListDialog dialog = new OptionListDialog(context, theme);
		dialog.setItems(defaultDate, dates, options);
		return dialog;
	}

	protected OptionListDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_option_list_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(-1, -2);
		getWindow().setGravity(Gravity.BOTTOM);
		dateList = (ListView) contentView.findViewById(R.id.option_list_dialog_date_lv);
		optionList = (ListView) contentView.findViewById(R.id.option_list_dialog_option_lv);
		cancelButton = (Button) contentView.findViewById(R.id.option_list_dialog_cancel_btn);
		confirmButton = (Button) contentView.findViewById(R.id.option_list_dialog_confirm_btn);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	protected void setItems(String defaultDate, String[] dates, String[] options) {
		this.dates = dates;
		dateList.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_single_choice, dates));
		optionList.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_single_choice, options));
		// indexOf compares with equals; a default date missing from the array gives -1, which
		// falls back to the first date. Example: with dates {"a","b","c"}, default "b" checks
		// position 1 and default "d" checks 0.
		int index = Arrays.asList(dates).indexOf(defaultDate);
		dateList.setItemChecked(index < 0 ? 0 : index, true);
		optionList.setItemChecked(0, true);
	}

	public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// getCheckedItemPosition returns -1 when nothing is checked, and the check below then
			// skips the listener.
			int datePosition = dateList.getCheckedItemPosition();
			int optionPosition = optionList.getCheckedItemPosition();
			// The dialog closes on confirm whether or not the listener is called.
			dismiss();
			if (listener != null && datePosition >= 0 && optionPosition >= 0) {
				listener.onOptionSelected(dates[datePosition], optionPosition);
			}
		} else if (v == cancelButton) {
			dismiss();
		}
	}

	public interface OnOptionSelectedListener {
		void onOptionSelected(String date, int position);
	}
}
