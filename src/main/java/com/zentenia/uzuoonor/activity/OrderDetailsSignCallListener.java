/*
 * Dialog button handler that opens the phone dialer with a worker's number already filled in, or
 * shows a message when no number is stored.
 */
package com.zentenia.uzuoonor.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zentenia.uzuoonor.util.StringUtils;

class OrderDetailsSignCallListener implements DialogInterface.OnClickListener {
    final OrderDetailsSignActivity activity;
    final String phone;
    OrderDetailsSignCallListener(OrderDetailsSignActivity activity, String phone){
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only opens the dialer with the number; the user still has to place the call.
        Intent deIntent = new Intent(Intent.ACTION_DIAL);
        deIntent.setData(Uri.parse("tel:" + phone));
        // The intent is built first, but an empty phone returns before anything is started.
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(activity, "该人员未设置电话无法拨打！", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            activity.startActivity(deIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "拨打电话失败", Toast.LENGTH_SHORT).show();
        }
        //点击打电话的方法
    }
}
