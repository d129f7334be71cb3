/*
 * Shows a date between two step buttons: each button moves it by one day (type 0) or one month
 * (type 1), and tapping the text opens a WheelDateDialog preset from the shown text. createView
 * must run before any click because it builds the views and the formatter. setDateChangedListener
 * must run before any tap because it stores the listener and creates the dialog. Dialog results
 * come back through this class's own onDateChanged, which updates the display and forwards the
 * date.
 */
package com.zentenia.uzuoonor.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateSelectorView implements View.OnClickListener, DateChangedListener {

	private Activity activity;
	private View rootView;
	private TextView forwardButton;
	private TextView backwardButton;
	private TextView dateTextView;
	/**
	 * Date parts filled by parseDateText and kept between calls; a part missing from a parsed text
	 * keeps its earlier value, and zero leaves the matching wheel where it is when the dialog
	 * opens.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int hour = 0;
	private int minute = 0;
	/**
	 * Shown date, changed in place by the step buttons and replaced when a dialog result parses.
	 */
	private Date date;
	private SimpleDateFormat formatter;
	private WheelDateDialog dateDialog;
	/**
	 * 0 selects the date-and-time display, 1 the year-and-month display.
	 */
	private int type;
	private DateChangedListener listener;

	public DateSelectorView(Activity activity, int type) {
		this.type = type;
		this.activity = activity;
	}

	/**
	 * Splits on spaces into a date piece and a time piece, each dash-separated; for example
	 * "2024-05-07 09-30" sets year 2024, month 5, day 7, hour 9 and minute 30. Integer.parseInt
	 * throws NumberFormatException on any non-numeric piece.
	 */
	private void parseDateText(String dateTextString) {
		String[] tempDateTextArray = dateTextString.split(" ");

		if (tempDateTextArray.length > 1) {
			dateTextString = tempDateTextArray[0];
		}
		String[] dateTextArray = dateTextString.split("-");
		if (dateTextArray.length == 1) {
			year = Integer.parseInt(dateTextArray[0]);
		} else if (dateTextArray.length == 2) {
			year = Integer.parseInt(dateTextArray[0]);
			month = Integer.parseInt(dateTextArray[1]);
		} else if (dateTextArray.length == 3) {
			year = Integer.parseInt(dateTextArray[0]);
			month = Integer.parseInt(dateTextArray[1]);
			day = Integer.parseInt(dateTextArray[2]);
		}

		String hourTimeString = tempDateTextArray.length >= 2 ? tempDateTextArray[1] : dateTextString;

		dateTextArray = hourTimeString.split("-");

		if (dateTextArray.length == 1) {
			hour = Integer.parseInt(dateTextArray[0]);
		} else if (dateTextArray.length == 2) {
			hour = Integer.parseInt(dateTextArray[0]);
			minute = Integer.parseInt(dateTextArray[1]);
		}
	}

	private void initView() {
		rootView = activity.getLayoutInflater().inflate(R.layout.date_selector_layout, null);
		forwardButton = (TextView) rootView.findViewById(R.id.dateForwardButton);
		forwardButton.setOnClickListener(this);
		backwardButton = (TextView) rootView.findViewById(R.id.dateBackwardButton);
		backwardButton.setOnClickListener(this);
		dateTextView = (TextView) rootView.findViewById(R.id.dateShowTextView);
		dateTextView.setOnClickListener(this);

		// The display starts from the current time.
		date = new Date(System.currentTimeMillis());

		if (type == 1) {
			formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
		} else if (type == 0) {
			formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.getDefault());
		}

		String currentFormattedDate = formatter.format(date);
		dateTextView.setText(currentFormattedDate);
	}

	public TextView getDateTextView() {
		return dateTextView;
	}

	/**
	 * Must run before any tap; the dialog gets this object, not the given listener, as its
	 * callback, so picked dates pass through onDateChanged below first.
	 */
	public void setDateChangedListener(DateChangedListener listener) {
		this.listener = listener;
		dateDialog = new WheelDateDialog(activity, type, this);
	}

	public View createView() {
		initView();
		return rootView;
	}

	@Override
	public void onClick(View view) {
		if (view == forwardButton) {
			if (type == 1) {
				// The forward button steps one month earlier here and one day earlier for type 0,
				// the backward button later; Date.setMonth rolls month -1 over to December of the
				// year before.
				int month = date.getMonth();
				date.setMonth(month - 1);
				dateTextView.setText(formatter.format(date));
				// Step results reach the listener in the display format, unlike dialog results.
				listener.onDateChanged(formatter.format(date));
			} else if (type == 0) {
				int hours = date.getHours();
				date.setHours(hours - 24);
				dateTextView.setText(formatter.format(date));
				listener.onDateChanged(formatter.format(date));
			}

		} else if (view == backwardButton) {
			if (type == 1) {
				int month = date.getMonth();
				date.setMonth(month + 1);
				dateTextView.setText(formatter.format(date));
				listener.onDateChanged(formatter.format(date));
			} else if (type == 0) {
				int hours = date.getHours();
				date.setHours(hours + 24);
				dateTextView.setText(formatter.format(date));
				listener.onDateChanged(formatter.format(date));
			}
		} else if (view == dateTextView) {
			String dateText = dateTextView.getText().toString().trim();
			parseDateText(dateText);
			// Zero parts become null so setCurrentValues skips those wheels; hour and minute are
			// zero-padded to match the dialog's two-digit entries, month and day stay unpadded, so
			// "2024-05-07 09-30" gives "2024", "5", "7", "09", "30".
			String yearText = year > 0 ? String.valueOf(year) : null;
			String monthText = month > 0 ? String.valueOf(month) : null;
			String dayText = day > 0 ? String.valueOf(day) : null;
			String hourText = hour > 0 ? String.format("%02d", hour) : null;
			String minuteText = minute > 0 ? String.format("%02d", minute) : null;
			dateDialog.setCurrentValues(yearText, monthText, dayText, hourText, minuteText);
			dateDialog.show();
		}
	}

	/**
	 * On a parse failure, date keeps its old value, and a null text (no date chosen) changes
	 * nothing. For type 1 the day is set to the month's last day, so the listener receives the
	 * month end as "yyyy-MM-dd".
	 */
	@Override
	public void onDateChanged(String dateTextString) {
		if (dateTextString == null) {
			return;
		}
		try {
			date = formatter.parse(dateTextString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: "2024-02" gives getDaysInMonth(2024, 2) = 29, so the listener receives
		// "2024-02-29".
		if (type == 1) {
			parseDateText(dateTextString);
			int totalDays = dateDialog.getDaysInMonth(year, month);
			date.setDate(totalDays);
		}
		// This path reports yyyy-MM-dd whatever the display format is.
		SimpleDateFormat saveFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		listener.onDateChanged(saveFormatter.format(date));
		dateTextView.setText(formatter.format(date));
	}
}
