/*
 * Updates the personal center from broadcasts. A coupon or capital account reply rewrites the
 * coupon text. A self_logout broadcast closes the screen.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.CapitalAccount;

class PersonalCenterReceiver extends BroadcastReceiver {
    final PersonalCenterActivity activity;
    PersonalCenterReceiver(PersonalCenterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("getCoupons_success")) {
            // Reads the amount from the shared houseOwners object in the application rather than
            // from the intent.
            activity.coupons.setText(UzuooNormalApp.houseOwners.getCouponsMoney() + "元");
        } else if (action.equals("get_capitalaccount")) {
            CapitalAccount account = (CapitalAccount) intent.getExtras().getSerializable("capitalAccount");
            if (account != null) {
                // Writes to the same coupons view as the branch above, so whichever broadcast
                // arrives last sets the text.
                activity.coupons.setText(account.getUbeans() + "元");
            }
        } else if (action.equals("self_logout")) {
            activity.finish();
        }
    }
}
