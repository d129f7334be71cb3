/*
 * Refreshes the message list when a "new_message_chat" broadcast arrives, writing straight into
 * the fragment fields that the list adapter reads.
 */
package com.zentenia.uzuoonor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

class MessageChatReceiver extends BroadcastReceiver {

    final MessageFragment fragment;

    MessageChatReceiver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("new_message_chat")) {
            // The whole list is reloaded and sorted with the fragment's comparator before the
            // notify, so rows draw in comparator order; a null result skips both steps.
            fragment.messageGroups = fragment.messageRepository.getMessageGroups();
            if (fragment.messageGroups != null) {
                Collections.sort(fragment.messageGroups, fragment.comparator);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
