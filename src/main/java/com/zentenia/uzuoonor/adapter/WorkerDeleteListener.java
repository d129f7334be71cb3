/*
 * Positive-button listener of the worker delete dialog. It looks up the worker at the stored
 * position in the adapter's list at click time and passes its id to CloudServiceClient's delete
 * call.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

import com.zentenia.cloudservice.CloudServiceClient;

class WorkerDeleteListener implements DialogInterface.OnClickListener {
    final NearbyWorkerAdapter adapter;
    final int position;

    WorkerDeleteListener(NearbyWorkerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CloudServiceClient.peekInstance().deleteHouseOwnersFavoriteWorker(adapter.workers
                .get(position).getId());

    }
}
