/*
 * Shows a three-wheel year/month/day picker and reports the chosen birthday as text. The
 * constructor parses minDate into minYear, minMonth and minDay, then builds every label array in
 * initWheelData before initViews binds those arrays to the wheels; that order is required because
 * initViews reuses the arrays the loops leave behind. Scrolling the year or month wheel runs
 * wheelListener, which swaps the month and day adapters so the day count fits the month and leap
 * years. The last year is capped by minMonth and minDay. On confirm, the three wheel values are
 * joined and passed to the registered BirthdaySelectListener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelScrollListener;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import frame.cache.Logger;

//个人资料修改生日的dialog
public class BirthdayDialog extends Dialog{

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private Button cancelButton;		//取消按钮
	private Button confirmButton;		//确定按钮
	/**
	 * yearIndex, monthIndex and dayIndex first hold values parsed from currentDate. initViews
	 * turns each one into a wheel position.
	 */
	private int yearIndex, monthIndex, dayIndex;	//默认显示年月日的时间
	
	private String minDate;
	private String currentDate;
	
	/**
	 * These are filled from minDate in the constructor. minYear fixes the whole year range.
	 * minMonth and minDay only cap the month and day lists when the last year is selected.
	 */
	private int minYear, minMonth, minDay;
	
	/**
	 * These are the label arrays the wheels currently show. The scroll listener reassigns months
	 * and days whenever it swaps an adapter.
	 */
	private String[] years = null;
	private String[] months = null;
	private String[] days = null;
	
	/**
	 * Each count becomes a key in dayLabelsByCount, mapped to labels for days 1 through that
	 * count, so any month length can be looked up directly.
	 */
	private Integer []dayCounts = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31};
	private Map<Integer, String[]> dayLabelsByCount = new HashMap<Integer, String[]>();
	
	private Integer []monthCounts = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
	private Map<Integer, String[]> monthLabelsByCount = new HashMap<Integer, String[]>();
	
	private Calendar calendar;
	private SimpleDateFormat dateFormat;
	
	private View contentView;

	/**
	 * Only the year and month wheels register this listener, so scrolling the day wheel never
	 * triggers a recount.
	 */
	private WheelScrollListener wheelListener = new WheelScrollListener() {
		
		@Override
		public void onScrollStart(WheelView wheel) {
			
		}
		
		@Override
		public void onScrollEnd(WheelView wheel) {
			// Month and day are wheel indexes plus one, because their labels start at 1. The year
			// is read back from its label.
			int selectedYear = Integer.parseInt(years[yearWheel.getCurrentItem()]);
			int selectedMonth = monthWheel.getCurrentItem() + 1;
			int selectedDay = dayWheel.getCurrentItem() + 1;
			switch (wheel.getId()) {
			case R.id.yearwheel:

				// Index 81 is the last entry of the 82-element years array, which is the year
				// minYear - 18.
				if(yearWheel.getCurrentItem() == 81)
				{
					// 最后一年，限制可选的月份和日期
					if(minDay == 1)
					{	
						months = monthLabelsByCount.get(minMonth);
						monthWheel.setAdapter(new ArrayWheelAdapter(months));
					}
					else
					{
						// When minDay is not 1, the list runs through month minMonth + 1 and the
						// day list has minDay - 1 entries. For example, minMonth 5 and minDay 10
						// give 6 month labels and 9 day labels.
						months = monthLabelsByCount.get(minMonth + 1);
						monthWheel.setAdapter(new ArrayWheelAdapter(months));
						
						days = dayLabelsByCount.get(minDay - 1);
						dayWheel.setAdapter(new ArrayWheelAdapter(days));
					}
					if(selectedDay > minDay - 1)
					{
						dayWheel.setCurrentItem(minDay - 1);
					}
					if(selectedMonth > minMonth + 1)
					{
						monthWheel.setCurrentItem(minMonth + 1);
					}

				}
				else
				{
					// Any other year gets the full twelve months, then the day count is set for
					// the currently selected month.
					months = monthLabelsByCount.get(12);
					monthWheel.setAdapter(new ArrayWheelAdapter(months));
					switch (selectedMonth) {
					case 4:
					case 6:
					case 9:
					case 11:
						// The adapter is replaced only when the length differs, so the current day
						// position survives when it already fits. A day past 30 is then moved to
						// the last index, 29.
						if(dayWheel.getAdapter().getItemsCount() != 30)
						{

							days = dayLabelsByCount.get(30);
							dayWheel.setAdapter(new ArrayWheelAdapter(days));
							if(selectedDay > 30)
							{
								dayWheel.setCurrentItem(29);
							}
						}
						break;
					case 2:
						// 闰年
						if(((selectedYear%4 == 0) && (selectedYear%100 != 0))||(selectedYear%400 == 0))
						{
							if(dayWheel.getAdapter().getItemsCount() != 29)
							{

								days = dayLabelsByCount.get(29);
								dayWheel.setAdapter(new ArrayWheelAdapter(days));
								if(selectedDay > 29)
								{
									dayWheel.setCurrentItem(28);
								}
							}
						}
						else
						{
							if(dayWheel.getAdapter().getItemsCount() != 28)
							{
								days = dayLabelsByCount.get(28);
								dayWheel.setAdapter(new ArrayWheelAdapter(days));
								if(selectedDay > 28)
								{
									dayWheel.setCurrentItem(27);
								}
							}
						}
						break;
					default:
						// No clamp is needed here, because 31 is the largest day count, so the
						// selected day always fits.
						if(dayWheel.getAdapter().getItemsCount() != 31)
						{

							days = dayLabelsByCount.get(31);
							dayWheel.setAdapter(new ArrayWheelAdapter(days));
						}
						break;
					}
				}
				break;
			case R.id.monthwheel:

				// The day list is capped only when the last year is chosen, the month index equals
				// minMonth and minDay is not 1. In every other case the normal month-length rule
				// applies.
				if(yearWheel.getCurrentItem() == 81 && monthWheel.getCurrentItem() == minMonth && minDay != 1)
				{
					days = dayLabelsByCount.get(minDay - 1);
					dayWheel.setAdapter(new ArrayWheelAdapter(days));
					if(selectedDay > minDay - 1)
					{
						dayWheel.setCurrentItem(minDay - 1);
					}
				}
				else
				{
					// This uses the same month-length rules as the year branch, but the month list
					// itself is left unchanged.
					switch (selectedMonth) {
					case 4:
					case 6:
					case 9:
					case 11:
						if(dayWheel.getAdapter().getItemsCount() != 30)
						{

							days = dayLabelsByCount.get(30);
							dayWheel.setAdapter(new ArrayWheelAdapter(days));
							if(selectedDay > 30)
							{
								dayWheel.setCurrentItem(29);
							}
						}
						break;
					case 2:
						// 闰年
						if(((selectedYear%4 == 0) && (selectedYear%100 != 0))||(selectedYear%400 == 0))
						{
							if(dayWheel.getAdapter().getItemsCount() != 29)
							{

								days = dayLabelsByCount.get(29);
								dayWheel.setAdapter(new ArrayWheelAdapter(days));
								if(selectedDay > 29)
								{
									dayWheel.setCurrentItem(28);
								}
							}
						}
						else
						{
							if(dayWheel.getAdapter().getItemsCount() != 28)
							{
								days = dayLabelsByCount.get(28);
								dayWheel.setAdapter(new ArrayWheelAdapter(days));
								if(selectedDay > 28)
								{
									dayWheel.setCurrentItem(27);
								}
							}
						}
						break;
					default:
						if(dayWheel.getAdapter().getItemsCount() != 31)
						{

							days = dayLabelsByCount.get(31);
							dayWheel.setAdapter(new ArrayWheelAdapter(days));
						}
						break;
					}
				}
				break;
				
			default:
				break;
			}
			
		}
	};
	
	public BirthdayDialog(final Context context, int theme, String minDate, String currentDate) {
		super(context, theme);
		this.minDate = minDate;
		this.currentDate = currentDate;
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_birthdaydialog, null);
		this.setContentView(contentView);
		Window window = getWindow();
        // 设置窗口的大小
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Each call uses a different type key, so the same date yields its year, month and day in
		// turn. A parse failure leaves the value at 0.
		minYear = parseDate(StringCrypt.decrypt(""), minDate);
		minMonth = parseDate(StringCrypt.decrypt(""), minDate);
		minDay = parseDate(StringCrypt.decrypt(""), minDate);
		Logger.log(StringCrypt.decrypt(""), minYear + StringCrypt.decrypt("") + minMonth + StringCrypt.decrypt("") + minDay);
		
		// initWheelData must run first, because initViews reads years, months and days and uses
		// minYear to position the year wheel.
		initWheelData();
		initViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The result is the year, month and day labels joined with fixed separators.
				// pickListener is called without a null check.
				StringBuffer value = new StringBuffer();
				value.append(yearWheel.getCurrentItemValue()).append(StringCrypt.decrypt("")).append(monthWheel.getCurrentItemValue())
				.append(StringCrypt.decrypt("")).append(dayWheel.getCurrentItemValue());
				pickListener.onSelect(value);
				dismiss();
			}
		});
	}
	
	private void initWheelData(){
		// The years run from minYear - 99 for 82 entries. For example, minYear 2000 gives years
		// 1901 through 1982.
		int minYearStart = minYear - 99;
		years = new String[82];
		for(int i = 0; i < years.length; i++)
		{
			years[i] = String.valueOf(i + minYearStart);
		}
		
		// 月份数据
		for(int i = 0; i < monthCounts.length; i++){
			// After this loop ends, months still holds the 12-label array that initViews shows
			// first.
			months = new String[monthCounts[i]];
			for (int j = 0; j < monthCounts[i]; j++) {
				if (j < 9) {
					months[j] = StringCrypt.decrypt("") + (j + 1);
				} else {
					months[j] = String.valueOf(j + 1);
				}
			}
			monthLabelsByCount.put(monthCounts[i], months);
		}
		
		// After this loop ends, days still holds the 31-label array, which initViews uses for the
		// day wheel.
		for(int i = 0; i < dayCounts.length; i++){
			days = new String[dayCounts[i]];
			for (int j = 0; j < dayCounts[i]; j++) {
				if (j < 9) {
					days[j] = StringCrypt.decrypt("") + (j + 1);
				} else {
					days[j] = String.valueOf(j + 1);
				}
			}
			dayLabelsByCount.put(dayCounts[i], days);
		}
	}
	
	private void initViews(){
		cancelButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_true_btn);
		yearWheel = (WheelView)contentView.findViewById(R.id.yearwheel);
		monthWheel = (WheelView)contentView.findViewById(R.id.monthwheel);
		dayWheel = (WheelView)contentView.findViewById(R.id.daywheel);
		
		// 年份初始化 从minYear前99年开始正序递增排列
		yearIndex = parseDate(StringCrypt.decrypt(""), currentDate);
		yearWheel.setAdapter(new ArrayWheelAdapter(years));
		// The expression equals yearIndex - (minYear - 99), which is that year's slot in years.
		// For example, minYear 2000 and yearIndex 1980 give 79, and years[79] is "1980".
		yearWheel.setCurrentItem(years.length - minYear + yearIndex + 17);
		yearWheel.setCyclic(true);	//可循环滚动
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		yearWheel.addScrollingListener(wheelListener);
		
		// 月份初始化
		monthIndex = parseDate(StringCrypt.decrypt(""), currentDate);
		monthWheel.setAdapter(new ArrayWheelAdapter(months));
		// The parsed month value is used as the index directly, with no minus-one offset.
		monthWheel.setCurrentItem(monthIndex);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		monthWheel.addScrollingListener(wheelListener);
		
		// 日期初始化
		if(parseDate(StringCrypt.decrypt(""), currentDate) <= days.length)
		{
			dayIndex = parseDate(StringCrypt.decrypt(""), currentDate);
		}
		else
		{
			dayIndex = days.length;
		}
		dayWheel.setAdapter(new ArrayWheelAdapter(days));
		dayWheel.setCurrentItem(dayIndex - 1);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	
	// 解析时间的方法
	private int parseDate(String type, String selectedDate)
	{
		int retDate = 0;
		// A new Calendar and SimpleDateFormat are created on every call, overwriting the two
		// fields.
		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat(StringCrypt.decrypt(""));
		try {
			calendar.setTime(dateFormat.parse(selectedDate));
			// If the type matches none of the three keys, retDate stays 0.
			if(type.equals(StringCrypt.decrypt("")))
			{
				retDate = calendar.get(Calendar.YEAR);
			}
			else if(type.equals(StringCrypt.decrypt("")))
			{
				// Calendar.MONTH is zero-based, so January is 0, unlike YEAR and DAY_OF_MONTH.
				retDate = calendar.get(Calendar.MONTH);
			}
			else if(type.equals(StringCrypt.decrypt("")))
			{
				retDate = calendar.get(Calendar.DAY_OF_MONTH);
			}
		} catch (ParseException e) {
			// The exception is only printed, and the caller receives 0.
			e.printStackTrace();
		}
		

		return retDate;
	}
	
	public interface BirthdaySelectListener{
		void onSelect(StringBuffer value);
	}
	
	/**
	 * This must be set through setOnPickListener before the confirm button is tapped.
	 */
	private BirthdaySelectListener pickListener;
	
	public void setOnPickListener(BirthdaySelectListener pickListener) {
		this.pickListener = pickListener;
	}
}
