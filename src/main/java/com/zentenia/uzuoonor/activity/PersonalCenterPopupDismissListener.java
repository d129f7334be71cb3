/*
 * Click handler that dismisses the avatar popup and clears its layout animation, the same steps as
 * the close button.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

class PersonalCenterPopupDismissListener implements View.OnClickListener {
    final PersonalCenterActivity activity;
    PersonalCenterPopupDismissListener(PersonalCenterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pop.dismiss();
        activity.ll_popup.clearAnimation();

    }
}
