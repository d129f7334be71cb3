/*
 * Caches one list row's child views so a recycled row can be rebound without looking them up
 * again.
 */
package com.zentenia.uzuoonor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    ImageView avatar;
    TextView name;
    TextView message;
    TextView time;
    TextView newMsgCount;

    final MessageListAdapter adapter;

    MessageViewHolder (MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
