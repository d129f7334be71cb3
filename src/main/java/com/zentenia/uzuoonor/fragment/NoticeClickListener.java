package com.zentenia.uzuoonor.fragment;

import android.widget.Toast;

import com.zentenia.uzuoonor.component.zoom.OnZoomItemClickListener;

import java.util.ArrayList;

class NoticeClickListener implements OnZoomItemClickListener {

    final HomePageFragment fragment;
    final ArrayList items;

    NoticeClickListener(HomePageFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemClick(int item) {
        // Items are the notice texts, and item is an index into them. The click only shows a toast.
        Toast.makeText(fragment.getActivity(), "点击了 : " + (String) items.get(item), Toast.LENGTH_SHORT).show();
    }

}
