/*
 * On the confirm button, asks the cloud service client to delete the favorite worker at the stored
 * position. The worker is read from the adapter's list at click time, not when the listener is
 * built.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

import com.zentenia.cloudservice.CloudServiceClient;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final WorkerAdapter adapter;
	final int position;

	ConfirmDeleteListener(WorkerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CloudServiceClient.peekInstance().deleteHouseOwnersFavoriteWorker(adapter.workers.get(position).getId());
	}
}
