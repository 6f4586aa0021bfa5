/*
 * Wraps OptionListDialog so callers get a date-and-choice dialog through create, with a listener
 * of its own type. The constructor is private, so create is the only way to build one, and it
 * fills both lists before returning.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;

/**
 * 约会详情里选择见面日期和结果的对话框
 */
public class DateChoiceDialog extends OptionListDialog {

	public static DateChoiceDialog create(Context context, int theme, String defaultDate, String[] dates,
			String[] options) {
		DateChoiceDialog dialog = new DateChoiceDialog(context, theme);
		dialog.setItems(defaultDate, dates, options);
		return dialog;
	}

	private DateChoiceDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Replaces any listener set before, and forwards the chosen date and option position
	 * unchanged.
	 */
	public void setOnChoiceListener(final OnDateChoiceListener listener) {
		setOnOptionSelectedListener(new OnOptionSelectedListener() {
			@Override
			public void onOptionSelected(String date, int position) {
				listener.onChoice(date, position);
			}
		});
	}

	public interface OnDateChoiceListener {
		void onChoice(String date, int position);
	}
}
