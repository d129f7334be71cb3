/*
 * On click, passes the worker's first category (index 0) to the activity's startActivity; the
 * category list must not be empty.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class CategoryZeroClickListener implements DialogInterface.OnClickListener {
    final WorkerIntroduction activity;

    CategoryZeroClickListener(WorkerIntroduction activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(this.activity.worker.getCategories().get(0));
    }
}
