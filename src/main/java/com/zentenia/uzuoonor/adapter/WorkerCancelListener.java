package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

/**
 * Negative button of the worker delete dialog; the dialog dismisses itself.
 */
class WorkerCancelListener implements DialogInterface.OnClickListener {
    final WorkerAdapter2 adapter;

    WorkerCancelListener(WorkerAdapter2 adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
