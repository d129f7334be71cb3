/*
 * Positive-button handler of the dialog FeedbackReceiver shows. It finishes the feedback activity
 * through the receiver, then dismisses the dialog.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class FeedbackDialogClickListener implements android.content.DialogInterface.OnClickListener {
      final FeedbackReceiver receiver;
      FeedbackDialogClickListener(FeedbackReceiver receiver) {
          this.receiver = receiver;
      }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        receiver.activity.finish();
        dialogInterface.dismiss();
    }
}
