/*
 * Receives place-search results for the house search screen. It dismisses the loading dialog and
 * replaces the activity's list and page count, then notifies the shared adapter so the rows
 * redraw.
 */
package com.zentenia.uzuoonor.activity;

import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.PoiInfo.POITYPE;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

class SearchHousePoiListener implements OnGetPoiSearchResultListener {
    final SearchHouseActivity activity;

    SearchHousePoiListener(SearchHouseActivity activity) {
        this.activity = activity;
    }

    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    public void onGetPoiResult(PoiResult poiResult) {
        // The dialog is dismissed before any result check, so error outcomes also unblock the
        // screen.
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        // Not-found clears the list to null, which the adapter treats as zero rows. Error codes
        // other than these two pass both branches and leave the earlier list on screen.
        if (poiResult == null || poiResult.error == ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this.activity, "未找到结果", Toast.LENGTH_LONG).show();
            this.activity.list = null;
            this.activity.searchHouseAdapter.notifyDataSetChanged();
        } else if (poiResult.error == ERRORNO.NO_ERROR) {
            this.activity.totalPage = poiResult.getTotalPageNum();
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            // When the result carries no places, the previous list stays shown.
            if (allPoi != null) {
                // A fresh list replaces the old one, so a new page's results are not added to
                // earlier ones.
                this.activity.list = new ArrayList();
                for (int i = 0; i < allPoi.size(); i++) {
                    // Only POINT entries are kept; of 10 results with 3 of another type, the list
                    // holds 7.
                    if (allPoi.get(i).type == POITYPE.POINT) {
                        this.activity.list.add(allPoi.get(i));
                    }
                }
                this.activity.searchHouseAdapter.notifyDataSetChanged();
            }
        }
    }
}
