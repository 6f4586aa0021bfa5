/*
 * A full-width, wrap-height dialog whose rows are built in code from the parallel arrays names and
 * values; touching outside cancels it. Each row is a 48dp tall centered label, and rows are
 * separated by 1dp lines. Tapping a row passes that index's name and value to the
 * OnTypeSelectedListener and then dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class DateTypeDialog extends Dialog {

	private View contentView;
	private Window window = null;
	private LinearLayout container;

	public String[] names;
	public int[] values;

	private OnTypeSelectedListener listener;

	public DateTypeDialog(Context context, int theme, String[] names, int[] values) {
		super(context, theme);
		this.names = names;
		this.values = values;

		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_datalist_typedialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(-1, -2);

		buildItems();
	}

	void buildItems() {
		// findViewById on the dialog works here because setContentView has already run in the
		// constructor.
		container = (LinearLayout) findViewById(R.id.date_typedialog_ll);
		// Uses the shorter length so neither array is indexed past its end. For example, 4 names
		// and 3 values give 3 rows, and the fourth name is ignored.
		int size = names.length <= values.length ? names.length : values.length;
		for (int i = 0; i < size; i++) {
			LinearLayout item = new LinearLayout(getContext());
			item.setGravity(Gravity.CENTER);
			TextView itemTextView = new TextView(getContext());
			itemTextView.setText(names[i]);
			itemTextView.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			item.addView(itemTextView, new LinearLayout.LayoutParams(-2, -2));
			container.addView(item, new LinearLayout.LayoutParams(-1, MyApplication.deviceInfo.dpToPx(48)));

			// Separators go only between rows. With 3 rows, lines follow rows 0 and 1 but not row
			// 2.
			if (i < size - 1) {
				View line = new View(getContext());
				line.setBackgroundColor(Color.parseColor(StringCrypt.decrypt("")));
				container.addView(line, new LinearLayout.LayoutParams(-1, MyApplication.deviceInfo.dpToPx(1)));
			}
			// The anonymous listener can only capture a final local, not the changing loop
			// variable.
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The arrays are read at click time, so changing entries of the public names
					// or values arrays after construction changes what is reported but not the
					// labels already drawn. The listener must be set before any row is tapped.
					listener.onTypeSelected(names[index], values[index]);
					DateTypeDialog.this.dismiss();
				}
			});
		}
	}

	public void setListener(OnTypeSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnTypeSelectedListener {
		void onTypeSelected(String name, int value);
	}
}
