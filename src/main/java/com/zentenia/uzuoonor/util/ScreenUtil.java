/*
 * Reads the pixel width and height of the given Activity's default display and returns them as
 * floats.
 */
package com.zentenia.uzuoonor.util;

import android.app.Activity;
import android.view.Display;

public class ScreenUtil {
	
	public static float getScreenWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The int pixel count is widened to float.
		return display.getWidth();
	}

	public static float getScreenHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}
	
}
