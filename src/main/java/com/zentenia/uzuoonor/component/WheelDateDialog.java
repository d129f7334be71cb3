/*
 * Shows a dialog of scrolling wheels and hands the picked value to a DateChangedListener as text.
 * The constructor builds the string lists first, then the adapters and wheels that read them, then
 * the dialog window, so initViews depends on initData having run. Type 0 yields year-month-day
 * hour-minute and type 1 year-month. For type 2 the year and month wheels carry hours and minutes,
 * giving HH-mm. For type 0, b rebuilds the day list to match the month chosen.
 */
package com.zentenia.uzuoonor.component;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.wheel.test.WheelView;
import android.wheel.test.d;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WheelDateDialog implements View.OnClickListener, d {

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private Dialog dialog;
	/**
	 * Package-visible because each wheel adapter reads it in its constructor.
	 */
	Activity activity;
	private View contentView;
	private List<String> years = null;
	private List<String> months = null;
	private List<String> days = null;
	private List<String> hours = null;
	private List<String> minutes = null;
	private Date date;
	private YearWheelAdapter yearAdapter;
	private MonthWheelAdapter monthAdapter;
	private DayWheelAdapter dayAdapter;
	private HourWheelAdapter hourAdapter;
	private MinuteWheelAdapter minuteAdapter;
	/**
	 * Selections persist between openings; buildResult fills a missing hour or minute with "12" or
	 * "00".
	 */
	private String selectedYear;
	private String selectedMonth;
	private String selectedDay;
	private String selectedHour;
	private String selectedMinute;
	private DateChangedListener listener;
	private TextView cancelButton;
	private TextView okButton;
	private int type;

	public WheelDateDialog(Activity activity, int type, DateChangedListener listener) {
		this.activity = activity;
		this.type = type;
		this.listener = listener;
		initData();
		initViews();
	}

	/**
	 * February gives 29 or 28 by Gregorian leap rules (2000 gives 29, 1900 gives 28), and a month
	 * outside 1..12 gives -1. Month 4 has offset 7 and (7 + 1) % 4 = 0, so 30; month 8 has offset
	 * 1 and 0 % 4 = 0, so 31.
	 */
	public int getDaysInMonth(int year, int month) {
		// |2 * month - 15| tells 31-day months from 30-day months
		int offset = Math.abs(month * 2 - 15);
		int days = -1;
		if (month == 2) {
			days = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		} else if (month >= 1 && month <= 12) {
			if ((offset - 1) % 4 == 0) {
				days = 31;
			} else {
				days = (offset + 1) % 4 == 0 ? 30 : 0;
			}
		}
		return days;
	}

	private void initData() {

		hours = new ArrayList<String>();
		for (int hour = 0; hour <= 23; hour++) {
			if (hour < 10) {
				hours.add("0" + hour);
			} else {
				hours.add("" + hour);
			}
		}

		minutes = new ArrayList<String>();
		for (int minute = 0; minute <= 59; minute++) {
			if (minute < 10) {
				minutes.add("0" + minute);
			} else {
				minutes.add("" + minute);
			}
		}

		years = new ArrayList<String>();
		date = new Date(System.currentTimeMillis());
		String yearString = new SimpleDateFormat("yyyy", Locale.getDefault()).format(date);
		// Five years starting at the current one, for example 2025 through 2029.
		for (int i = Integer.parseInt(yearString); i < Integer.parseInt(yearString) + 5; i++) {
			years.add("" + i);
		}
		months = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			months.add("" + i);
		}
		// The days list exists only for type 0, so setCurrentValues must get a null day for the
		// other types.
		if (type == 0) {
			days = new ArrayList<String>();
			for (int i = 1; i <= 31; i++) {
				days.add("" + i);
			}
		}
	}

	private void initViews() {
		contentView = activity.getLayoutInflater().inflate(R.layout.codedlock_wheelview_layout, null);
		cancelButton = (TextView) contentView.findViewById(R.id.codedLockcancelBtn);
		cancelButton.setOnClickListener(this);
		okButton = (TextView) contentView.findViewById(R.id.codedLockOkBtn);
		okButton.setOnClickListener(this);

		yearWheel = (WheelView) contentView.findViewById(R.id.yearWheel);
		monthWheel = (WheelView) contentView.findViewById(R.id.monthWheel);
		dayWheel = (WheelView) contentView.findViewById(R.id.dayWheel);
		minuteWheel = (WheelView) contentView.findViewById(R.id.minuteWheel);
		hourWheel = (WheelView) contentView.findViewById(R.id.hourWheel);

		// Type 2 shows hours and minutes on the year and month wheels and leaves the hour and
		// minute adapters null.
		if (type == 2) {
			yearAdapter = new YearWheelAdapter(this, hours);
			monthAdapter = new MonthWheelAdapter(this, minutes);
		} else {
			yearAdapter = new YearWheelAdapter(this, years);
			monthAdapter = new MonthWheelAdapter(this, months);

			minuteAdapter = new MinuteWheelAdapter(this, minutes);
			hourAdapter = new HourWheelAdapter(this, hours);
		}

		minuteWheel.setViewAdapter(minuteAdapter);
		// A multiple of the list size maps to the first entry through the adapters' modulo, for
		// example 6000 % 60 = 0 shows "00".
		minuteWheel.setCurrentItem(minutes.size() * 100);

		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(hours.size() * 100);

		yearWheel.setViewAdapter(yearAdapter);
		if (type == 2) {
			yearWheel.setCurrentItem(hours.size() * 100);
		} else {
			yearWheel.setCurrentItem(years.size() * 100);
		}
		yearWheel.a(this);

		monthWheel.setViewAdapter(monthAdapter);
		if (type == 2) {
			monthWheel.setCurrentItem(minutes.size() * 100);
		} else {
			monthWheel.setCurrentItem(months.size() * 100);
		}
		monthWheel.a(this);

		if (type == 0) {
			dayAdapter = new DayWheelAdapter(this, days);
			dayWheel.setViewAdapter(dayAdapter);
			dayWheel.setCurrentItem(days.size() * 100);
		} else if (type == 1 || type == 2) {
			dayWheel.setVisibility(View.GONE);
		}
		setupDialog();
	}

	private void setupDialog() {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.view_animation);
	}

	/**
	 * Returns null when year or month is missing, or when type 0 has no day. Type 0 with "2024",
	 * "5", "7", "09", "30" gives "2024-5-7 09-30", and type 2 with "09" and "30" gives "09-30".
	 */
	private String buildResult() {
		if (selectedYear != null && selectedMonth != null) {
			if (selectedHour == null) {
				selectedHour = "12";
			}
			if (selectedMinute == null) {
				selectedMinute = "00";
			}
			if (type == 0 && selectedDay == null) {
				return null;
			}
			if (type == 0 && selectedDay != null) {
				return selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + "-" + selectedMinute;
			}
			return selectedYear + "-" + selectedMonth;
		}
		return null;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void a(WheelView wheelView) {

	}

	public void setCurrentValues(String year, String month, String day, String hour, String minute) {
		int previousIndex;
		if (year != null) {
			// Values must match the list text exactly: months and days unpadded, hours and minutes
			// two-digit. Adding size * 100 keeps the offset, so month "5" at index 4 becomes 1204,
			// which maps back to "5".
			previousIndex = years.indexOf(year);
			yearWheel.setCurrentItem(previousIndex + years.size() * 100);
		}
		if (month != null) {
			previousIndex = months.indexOf(month);
			monthWheel.setCurrentItem(previousIndex + months.size() * 100);
		}

		if (day != null) {
			previousIndex = days.indexOf(day);
			dayWheel.setCurrentItem(previousIndex + days.size() * 100);
		}
		if (hour != null) {
			previousIndex = hours.indexOf(hour);
			hourWheel.setCurrentItem(previousIndex + hours.size() * 100);
		}
		if (minute != null) {
			previousIndex = minutes.indexOf(minute);
			minuteWheel.setCurrentItem(previousIndex + minutes.size() * 100);
		}
	}

	@Override
	public void b(WheelView wheelView) {
		if (type == 2) {

		} else if (type == 0) {
			selectedYear = (String) yearAdapter.a(yearWheel.getCurrentItem());
			selectedMonth = (String) monthAdapter.a(monthWheel.getCurrentItem());
			// The days list is refilled in place, although the old adapter holds the same list,
			// and then a new adapter is built because each adapter fixes its count when
			// constructed. February 2023 leaves 28 entries.
			int totalDays = getDaysInMonth(Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth));
			days.clear();
			for (int day = 1; day <= totalDays; day++) {
				days.add("" + day);
			}
			dayAdapter = new DayWheelAdapter(this, days);
			dayWheel.setViewAdapter(dayAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		// Cancel closes without calling the listener.
		if (view == cancelButton) {
			dialog.dismiss();
		} else if (view == okButton) {
			selectedYear = (String) yearAdapter.a(yearWheel.getCurrentItem());
			selectedMonth = (String) monthAdapter.a(monthWheel.getCurrentItem());
			// Type 2 has its hours and minutes on the year and month wheels.
			if (type != 2) {
				selectedMinute = (String) minuteAdapter.a(minuteWheel.getCurrentItem());
				selectedHour = (String) hourAdapter.a(hourWheel.getCurrentItem());
			}
			if (type == 0) {
				selectedDay = (String) dayAdapter.a(dayWheel.getCurrentItem());
			}

			// The dialog closes before the listener runs, and the listener may receive null.
			dialog.dismiss();
			listener.onDateChanged(buildResult());
		}
	}
}
