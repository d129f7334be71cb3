/*
 * Click handler that toggles the DropDownMenu it was built with, whatever view was clicked.
 */
package com.zentenia.uzuoonor.component;

import android.view.View;

class DropDownMenuToggleListener implements View.OnClickListener {

	final DropDownMenu menu;

	DropDownMenuToggleListener(DropDownMenu dropDownMenu) {
		this.menu = dropDownMenu;
	}

	@Override
	public void onClick(View view) {
		menu.toggle();

	}

}
