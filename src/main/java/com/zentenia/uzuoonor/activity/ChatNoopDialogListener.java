/*
 * Dialog button listener with an empty onClick, so pressing that button does nothing beyond the
 * dialog's own handling.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class ChatNoopDialogListener implements DialogInterface.OnClickListener{

	final ChatActivity activity;
	
	ChatNoopDialogListener(ChatActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
