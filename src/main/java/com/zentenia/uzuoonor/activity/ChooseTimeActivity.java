package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zentenia.uzuoonor.R;

import java.util.Calendar;

/**
 * Picks a date and time from now on. OK returns it to the caller with result code 1 (the request
 * code ActivityLauncher.launchChooseTime uses is also 1) and the extra "time", in the
 * "yyyy-M-d HH-mm" form WheelDateDialog gives; back and cancel return nothing.
 */
public class ChooseTimeActivity extends BaseActivity implements View.OnClickListener {

	private DatePicker datePicker;
	private TimePicker timePicker;

	@Override
	public void initData() {
		// initView finds its views in this layout, so the layout must be set before initView runs.
		setContentView(R.layout.activity_choose_time);
	}

	@Override
	public void initView() {
		findViewById(R.id.choose_time_return).setOnClickListener(this);
		findViewById(R.id.choose_time_cancel).setOnClickListener(this);
		findViewById(R.id.choose_time_ok).setOnClickListener(this);
		datePicker = (DatePicker) findViewById(R.id.choose_time_date);
		timePicker = (TimePicker) findViewById(R.id.choose_time_time);
		timePicker.setIs24HourView(true);
		// Start at the next full hour; days before today cannot be picked.
		Calendar calendar = Calendar.getInstance();
		datePicker.setMinDate(calendar.getTimeInMillis() - 1000L);
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(0);
	}

	/**
	 * Example: 9 June 2025, 14:05 gives "2025-6-9 14-05".
	 */
	private String buildTime() {
		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();
		return datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth() + " "
				+ (hour < 10 ? "0" + hour : "" + hour) + "-" + (minute < 10 ? "0" + minute : "" + minute);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_time_ok:
			Intent data = new Intent();
			data.putExtra("time", buildTime());
			setResult(1, data);
			finish();
			break;
		case R.id.choose_time_return:
		case R.id.choose_time_cancel:
			finish();
			break;
		}
	}
}
