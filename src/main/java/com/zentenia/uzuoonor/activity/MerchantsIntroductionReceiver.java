/*
 * Updates the merchant introduction screen from broadcast replies. Merchant details, the
 * merchant's decoration cases, the user's favorite merchants and the merchant's merchandise each
 * update their own part of the activity. Cases load in two steps: a list of summaries triggers one
 * full-case request per summary, and the full cases are then collected until their count matches
 * the summaries. Only then are they sorted and shown. All state lives in the activity's fields, so
 * the flag and lists there decide which later broadcasts are still accepted.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.Merchants;

import java.util.ArrayList;
import java.util.Collections;

class MerchantsIntroductionReceiver extends BroadcastReceiver {
    final MerchantsIntroductionActivity activity;

    MerchantsIntroductionReceiver(MerchantsIntroductionActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle data = intent.getExtras();
        // isFirstGetMerchantsInfo lets only the first merchant-info broadcast count. It is cleared
        // even when the merchant extra is null, so a missing first reply is not retried here.
        if (action.equals("getmerchantsinfo_success") && activity.isFirstGetMerchantsInfo){
            activity.merchants = (Merchants) data.getSerializable("merchants");
            activity.isFirstGetMerchantsInfo = false;
            if (activity.merchants != null){
                // The screen's own merchantsID overwrites whatever id the reply carried before
                // setValue fills the views.
                activity.merchants.setId(activity.merchantsID);
                activity.setValue(activity.merchants);
            }
        }else if (action.equals("get_merchantsDecorationCase_success") && activity.decorationCasesNoItems == null){
            // The summaries only name cases. Each one is fetched in full, and each full case comes
            // back as its own item broadcast. Only the first list is used; later ones answer
            // another screen's request.
            activity.decorationCasesNoItems = (ArrayList<DecorationCase>)data.getSerializable("decorationCases");
            // If the extra is missing, the field stays null and a later list broadcast is still
            // accepted. An empty list shows the no-case view and sends no item requests.
            if (activity.decorationCasesNoItems != null && activity.decorationCasesNoItems.size() > 0){
                for (int i=0;i<activity.decorationCasesNoItems.size();i++){
                    CloudServiceClient.peekInstance().getMerchantDecorationCaseById(activity.merchantsID,activity.decorationCasesNoItems.get(i).getId());
                }
                activity.merchants_no_case.setVisibility(View.GONE);
            }else{
                activity.merchants_no_case.setVisibility(View.VISIBLE);
            }
        }else if(action.equals("get_merchantsDecorationCaseitem_success")){
            DecorationCase decorationCase = (DecorationCase)data.getSerializable("decorationCase");
            // A null item is not added and does not count toward the total. The size check keeps
            // the collected list from growing past the number of summaries.
            if (decorationCase != null && activity.decorationCases.size() < activity.decorationCasesNoItems.size()){
                activity.decorationCases.add(decorationCase);
            }
            // The list is sorted and shown only once one full case has arrived per summary; for
            // example, 4 summaries need 4 item broadcasts. Cases beyond that answer another
            // screen's requests.
            if (activity.decorationCasesNoItems.size() == activity.decorationCases.size()){
                Collections.sort(activity.decorationCases, activity.sort);//排序
                activity.decorationCaseListAdapter.setCases(activity.decorationCases);
            }
        }else if(action.equals("getfavoriteMerchants_success")){
            if (data != null){
                // The favorites reply replaces the activity's list. The star and label then show
                // whether this screen's merchant appears in it.
                activity.collectionMerchants = (ArrayList<Merchants>)data.getSerializable("list");
                if (activity.collectionMerchants != null){
                    boolean isContain = false;
                    // This is a linear search that stops at the first match. Comparison calls
                    // equals on merchantsID, so that field must be non-null here.
                    for (Merchants merchants : activity.collectionMerchants){
                        if (activity.merchantsID.equals(merchants.getId())){
                            isContain = true;
                            break;
                        }
                    }
                    if (isContain){
                        activity.collection_text.setText("已收藏");
                        activity.collection_image.setImageResource(R.drawable.icon_star);
                    }else {
                        activity.collection_text.setText("收藏");
                        activity.collection_image.setImageResource(R.drawable.icon_favorate);
                    }
                }
            }
        }else if(action.equals("get_merchandises")){
            // A missing or empty merchandise list only shows the empty view. The adapter is not
            // called, so it keeps its previous items.
            activity.merchandises = (ArrayList)data.getSerializable("merchandises");
            if (activity.merchandises != null && activity.merchandises.size() > 0){
                activity.merchants_no_merchandise.setVisibility(View.GONE);
                activity.merchandiseListAdapter.setItems(activity.merchandises);
            }else{
                activity.merchants_no_merchandise.setVisibility(View.VISIBLE);
            }
        }
    }
}
