/*
 * Popup button that picks a photo through phonePhoto(), then dismisses the popup and clears its
 * animation.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

class PersonalCenterPhonePhotoListener implements View.OnClickListener {
    final PersonalCenterActivity activity;
    PersonalCenterPhonePhotoListener(PersonalCenterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The picker runs before the popup is dismissed; both run in the same click.
        activity.phonePhoto();
        activity.pop.dismiss();
        activity.ll_popup.clearAnimation();
    }
}
