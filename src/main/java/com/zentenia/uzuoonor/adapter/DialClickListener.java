/*
 * Handles the positive button of the dial confirmation. It reads the row position from the tapped
 * view's tag, looks up that worker's phone number through the adapter, and opens the dialer with
 * it.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class DialClickListener implements DialogInterface.OnClickListener {

    final ForemanResponseAdapter adapter;
    final View view;

    DialClickListener(ForemanResponseAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String phone = adapter.workers.get((int) view.getTag()).getPhone();           //调用电话
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        // Nothing happens for a null or empty phone number. If no app can handle the dial intent,
        // a short toast reports the failure.
        if (phone != null && !"".equals(phone)) {
            try {
                adapter.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {            //拨打失败
                Toast.makeText(adapter.activity, "拨打电话失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
