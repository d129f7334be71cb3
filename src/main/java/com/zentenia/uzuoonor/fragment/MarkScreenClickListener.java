/*
 * Click handler that opens MapMarkScreenActivity, using the map fragment's activity as the context
 * and launching through the fragment.
 */
package com.zentenia.uzuoonor.fragment;

import android.content.Intent;
import android.view.View;

import com.zentenia.uzuoonor.activity.MapMarkScreenActivity;

class MarkScreenClickListener implements View.OnClickListener {

    /**
     * Kept so that one object supplies both the context for the intent and startActivity.
     */
    final private MapFragment mapFragment;

    MarkScreenClickListener(MapFragment mapFragment) { this.mapFragment = mapFragment; }

    @Override
    public void onClick(View v) {
        // 打开筛选页面
        mapFragment.startActivity(new Intent(mapFragment.getActivity(), MapMarkScreenActivity.class));
    }

}
