package com.zentenia.uzuoonor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip view lookups.
 */
class ViewHolder {
    ImageView avatar;
    TextView name;
    TextView message;
    TextView time;
    TextView newMsgCount;

    final MessageListAdapter adapter;

    ViewHolder (MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
