/*
 * Updates the money account screen from two broadcasts. One carries the capital account, whose
 * balance is shown as text. The other carries its detail records, which fill a list or reveal an
 * empty view.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentenia.uzuoonor.pojo.CapitalAccount;

import java.util.ArrayList;

class MyMoneyAccountReceiver extends BroadcastReceiver {
    final MyMoneyAccountActivity activity;

    MyMoneyAccountReceiver(MyMoneyAccountActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("get_capitalaccount")){
            Bundle data = intent.getExtras();
            // The account replaces the activity's field. A null account leaves the balance text
            // unchanged.
            activity.capitalAccount = (CapitalAccount) data.getSerializable("capitalAccount");
            if(null != activity.capitalAccount){
                // The balance is divided by 100.00 for display, so 12345 shows as "123.45". The
                // double's default string form is used, so 100 shows as "1.0" with a single
                // decimal.
                activity.account_money.setText(activity.capitalAccount.getBalance() / 100.00 + "");
            }
        }else if(action.equals("get_capitalaccount_details")){
            Bundle data = intent.getExtras();
            activity.accountDetails = (ArrayList) data.getSerializable("accountDetails");
            // A missing or empty detail list shows the no-record view without calling the adapter.
            if(null != activity.accountDetails && activity.accountDetails.size() > 0){
                activity.accountDetailAdapter.setDetails(activity.accountDetails);
                activity.account_no_record.setVisibility(View.GONE);
            }else{
                activity.account_no_record.setVisibility(View.VISIBLE);
            }
        }
    }
}
