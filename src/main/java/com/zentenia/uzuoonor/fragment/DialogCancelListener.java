/*
 * Listener for the cancel button of the delete dialog; its click does nothing itself, so no
 * message group is deleted.
 */
package com.zentenia.uzuoonor.fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final MessageFragment messageFragment;

	DialogCancelListener(MessageFragment messageFragment) {
		super();
		this.messageFragment = messageFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
