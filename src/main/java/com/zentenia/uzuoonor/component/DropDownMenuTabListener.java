/*
 * Click handler that switches the DropDownMenu to the tab TextView given at construction, not to
 * the clicked view.
 */
package com.zentenia.uzuoonor.component;

import android.view.View;
import android.widget.TextView;

class DropDownMenuTabListener implements View.OnClickListener {

	final DropDownMenu menu;
	final TextView view;

	DropDownMenuTabListener(DropDownMenu menu, TextView text) {
		this.menu = menu;
		this.view = text;
	}

	@Override
	public void onClick(View clickedView) {
		menu.switchTab(view);

	}

}
