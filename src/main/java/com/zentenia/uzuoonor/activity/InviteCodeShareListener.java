package com.zentenia.uzuoonor.activity;

import android.view.View;

/**
 * Opens the share panel and binds its Weibo button to InviteCodeSinaShareClickListener.
 */
class InviteCodeShareListener implements View.OnClickListener {
     final InviteCodeActivity activity;
     InviteCodeShareListener(InviteCodeActivity activity) {
      this.activity = activity;
     }
    @Override
    public void onClick(View view) {
        activity.shareUtil.showSharePopup();
        activity.shareUtil.setWeiboClickListener(new InviteCodeSinaShareClickListener(this));
    }
}
