/*
 * Callback taking the SlideSwitch concerned and an int state value.
 */
package com.zentenia.uzuoonor.component;

public interface SwitchChangedListener {
	public void onSwitchChanged(SlideSwitch slideSwitch, int state);
}
