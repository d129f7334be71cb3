/*
 * Dialog button handler that does nothing, so its button only closes the dialog and leaves the
 * settings screen as it was.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingCancelListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
