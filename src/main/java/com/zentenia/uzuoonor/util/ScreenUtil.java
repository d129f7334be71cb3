package com.zentenia.uzuoonor.util;

import android.app.Activity;
import android.view.Display;

public class ScreenUtil {
	
	/**
	 * Returns the default display's width in pixels as a float. getScreenHeight works the same
	 * way.
	 */
	public static float getScreenWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		float x = display.getWidth();
		return x;
	}

	public static float getScreenHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		float y = display.getHeight();
		return y;
	}
	
}
