/*
 * Popup button that starts taking a photo through takePhoto(), then dismisses the popup and clears
 * its animation.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

class PersonalCenterTakePhotoListener implements View.OnClickListener {
    final PersonalCenterActivity activity;
    PersonalCenterTakePhotoListener(PersonalCenterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The photo step starts first, then the popup is closed in the same click.
        activity.takePhoto();
        activity.pop.dismiss();
        activity.ll_popup.clearAnimation();
    }

}
