/*
 * Dialog button handler that opens the phone dialer with a merchant's number filled in, or shows a
 * toast when no number is stored.
 */
package com.zentenia.uzuoonor.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zentenia.uzuoonor.util.StringUtils;

class OrderMerchantCallListener implements DialogInterface.OnClickListener {
    final OrderMerchantDetailActivity activity;
    final String phone;
    OrderMerchantCallListener(OrderMerchantDetailActivity activity, String phone){
        this.activity = activity;
        this.phone = phone;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent deIntent = new Intent(Intent.ACTION_DIAL);
        // The intent is built before the check, but it is started only in the non-empty branch.
        deIntent.setData(Uri.parse("tel:" + phone));
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(activity, "该商家未设置电话无法拨打！", Toast.LENGTH_LONG)
                    .show();
        } else {
            try {
                // Only opens the dialer; no call is placed until the user confirms it there.
                activity.startActivity(deIntent);

            } catch (ActivityNotFoundException ex) {
                // Reached when no installed app can handle ACTION_DIAL.
                Toast.makeText(activity, "拨打电话失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
