/*
 * On click, asks the shared cloud client to delete the worker with the activity's workerID from
 * the house owner's favorite workers.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

import com.zentenia.cloudservice.CloudServiceClient;

class CollectWorkerClickListener implements DialogInterface.OnClickListener {
    final WorkerIntroduction activity;

    CollectWorkerClickListener(WorkerIntroduction activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        CloudServiceClient.peekInstance().deleteHouseOwnersFavoriteWorker(this.activity.workerID);
    }
}
