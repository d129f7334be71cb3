/*
 * Fills the merchant card on a decoration case screen when a merchant-info broadcast arrives. It
 * writes the merchant into the activity, copies its fields into the card's views, then shows the
 * card. Broadcasts with any other action are ignored.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.nostra13.universalimageloader.core.ImageLoader;

class DecorationCaseDetailsMerchantsReceiver extends BroadcastReceiver {
    final MDecorationCaseDetialsActivity activity;

    DecorationCaseDetailsMerchantsReceiver(MDecorationCaseDetialsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("getmerchantsinfo_success")){
            Bundle data = intent.getExtras();
            // The merchant is stored on the activity and replaces any earlier value. If the extra
            // is missing the field becomes null and the card is left as it was.
            activity.merchants = (Merchants)data.getSerializable("merchants");
            if (activity.merchants != null){
                activity.worker_name.setText(activity.merchants.getName());
                activity.worker_statement.setText(activity.merchants.getStatement());
                activity.worker_role.setText(activity.merchants.getCategoriesTostring());
                ImageLoader.getInstance().displayImage(activity.merchants.getAvatar(), activity.worker_avtar, UzuooNormalApp.imageOptions);
                // The card becomes visible only after a non-null merchant has filled it. The
                // activity itself is the click listener, so the activity's onClick decides what a
                // tap does.
                activity.worker_info_layout.setVisibility(View.VISIBLE);
                activity.worker_info_layout.setOnClickListener(activity);
            }
        }
    }
}
