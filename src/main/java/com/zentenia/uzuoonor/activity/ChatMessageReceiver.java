/*
 * On a "new_message_chat" broadcast, updates the open conversation and reloads its messages. This
 * happens only when the message comes from the current message group's id.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentenia.cloudservice.pojo.rpm.TalkMsg;

class ChatMessageReceiver extends BroadcastReceiver{

	final ChatActivity activity;
	
	ChatMessageReceiver(ChatActivity activity){
		this.activity=activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (intentAction.equals("new_message_chat")) {
			TalkMsg talkMsg = (TalkMsg) intent.getExtras().getSerializable("talkMsg");
			// Messages from other senders, or ones that arrive before messageGroup is set, are
			// ignored here.
			if (activity.messageGroup!=null&&activity.messageGroup.getId().equals(talkMsg.getTalkFrom())) {
				activity.messageGroup.setMessage(talkMsg.getTalkMessage());
				// The numeric timestamp is turned into a string by adding an empty string.
				activity.messageGroup.setTimestamp(talkMsg.getTalkTimestamp()+"");
				activity.loadMessages();
			}
		}
    }
}
