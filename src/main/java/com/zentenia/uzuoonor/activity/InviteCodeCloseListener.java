/*
 * Click handler that closes InviteCodeActivity; the clicked view is ignored.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

class InviteCodeCloseListener implements View.OnClickListener {
    final InviteCodeActivity activity;
    InviteCodeCloseListener(InviteCodeActivity activity) {
     this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
