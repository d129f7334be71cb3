/*
 * Negative-button listener of the category choice dialog. It passes the worker's second category
 * (index 1) and the row position to openCategory, which launches the screen that matches that
 * category's role id.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

import com.zentenia.uzuoonor.pojo.Worker;

class SecondCategoryListener implements DialogInterface.OnClickListener {
    final NearbyWorkerAdapter adapter;
    final Worker worker;
    final int position;

    SecondCategoryListener(NearbyWorkerAdapter adapter, Worker worker, int position) {
        this.adapter = adapter;
        this.worker = worker;
        this.position = position;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.openCategory(worker.getCategories().get(1), position);
    }
}
