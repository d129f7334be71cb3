/*
 * Opens the phone dialer with a merchant's number filled in when a dialog button is pressed. A
 * toast appears if no app can handle the dial request.
 */
package com.zentenia.uzuoonor.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class MerchantsIntroductionDialListener implements DialogInterface.OnClickListener {
    final MerchantsIntroductionActivity activity;
    final String phoneNumber;

    MerchantsIntroductionDialListener(MerchantsIntroductionActivity activity,String phoneNumber){
        this.activity = activity;
        this.phoneNumber =phoneNumber;

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is added after "tel:" exactly as given.
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Catching ActivityNotFoundException covers devices with no dialer app. Without it the
            // tap would crash the screen.
            Toast.makeText(activity, "拨打电话失败", Toast.LENGTH_SHORT).show();
        }
    }
}
