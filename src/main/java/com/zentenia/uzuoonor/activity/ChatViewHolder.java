/*
 * Caches the views of one item_chat row. ChatAdapter looks them up once per inflated row and
 * reuses them when the row is recycled.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChatViewHolder {
	final ChatActivity activity;
	TextView messageTime;
	View liftLayout;
	ImageView workerAvatar;
	TextView workerMessage;
	View rightLayout;
	ImageView selfAvatar;
	TextView selfMessage;
	
	ChatViewHolder(ChatActivity activity){
		this.activity=activity;
	}
}
