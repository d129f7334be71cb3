/*
 * Callback taking a date string; WheelDateDialog can pass null.
 */
package com.zentenia.uzuoonor.component;

public interface DateChangedListener {
	public void onDateChanged(String date);
}
