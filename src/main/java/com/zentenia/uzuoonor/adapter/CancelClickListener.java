/*
 * Dialog button handler whose onClick does nothing, so pressing it only lets the AlertDialog close
 * as usual.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final WorkerAdapter adapter;

	CancelClickListener(WorkerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
