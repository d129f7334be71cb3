/*
 * On click, passes the worker's second category (index 1) to the activity's startActivity; the
 * category list must hold at least two entries.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class CategoryOneClickListener implements DialogInterface.OnClickListener {
    final WorkerIntroduction activity;

    CategoryOneClickListener(WorkerIntroduction activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(this.activity.worker.getCategories().get(1));
    }
}
