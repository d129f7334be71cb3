/*
 * Binds the chat activity's messageList to item_chat rows. Each row is either the other side's
 * bubble, with the message group's avatar, or the owner's bubble, with the house owner's avatar.
 * Rows are recycled through a ChatViewHolder stored as the view tag. A row's time label shows only
 * when its message minute differs from the activity's lastShownMinute. getView both reads and
 * writes that field, so it is state shared across rows.
 */
package com.zentenia.uzuoonor.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

/**
 * 聊天
 * 
 */
class ChatAdapter extends BaseAdapter {

	final ChatActivity activity;
	
	ChatAdapter(ChatActivity activity){
		this.activity=activity;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view can be attached before any messages
		// arrive.
		return activity.messageList == null ? 0 : activity.messageList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null, because rows read their message from activity.messageList
		// by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean showTime = false;
		// The value returned by getType is parsed as seconds since the epoch and multiplied by
		// 1000 for Date. Long.valueOf throws NumberFormatException if the value is not numeric.
		long timestamp = Long.valueOf(activity.messageList.get(position).getType());
		Date date = new Date(timestamp * 1000);
		// Only the minute of the hour, 0 to 59, is compared. Messages at 10:05 and 11:05 both give
		// 5, so the later one hides its label.
		long minute = date.getMinutes();
		// A lastShownMinute of 0 means unset. The first row seeds it, so that row hides its time
		// label.
		if (activity.lastShownMinute == 0) {
			activity.lastShownMinute = minute;
		}
		// the time label is shown only when the minute differs from the last shown one
		showTime = minute == activity.lastShownMinute ? false : true;
		ChatViewHolder holder;
		if (convertView == null) {
			holder = new ChatViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.item_chat, null);
			holder.liftLayout = convertView.findViewById(R.id.item_chat_lift_layout);
			holder.rightLayout = convertView.findViewById(R.id.item_chat_right_layout);
			holder.workerAvatar = (ImageView) convertView.findViewById(R.id.worker_avatar);
			holder.workerMessage = (TextView) convertView.findViewById(R.id.worker_message);
			holder.selfAvatar = (ImageView) convertView.findViewById(R.id.self_avatar);
			holder.selfMessage = (TextView) convertView.findViewById(R.id.self_messgae);
			holder.messageTime = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		// The time text is set on every bind, even when hidden, so a recycled row never keeps an
		// older time.
		holder.messageTime.setText(DateUtils.formatChatTime(Long.valueOf(timestamp)));
		// Avatar taps go to the activity, so ChatActivity must implement View.OnClickListener.
		holder.workerAvatar.setOnClickListener(activity);
		if (showTime) {
			holder.messageTime.setVisibility(View.VISIBLE);
			// Only a shown label moves lastShownMinute, so the result depends on the order rows are
			// bound, including while scrolling back.
			activity.lastShownMinute = minute;
		} else {
			holder.messageTime.setVisibility(View.GONE);
		}

		// Flagged messages use the left layout with the group avatar. All others use the right
		// layout with the owner's avatar.
		if (activity.messageList.get(position).isFlagged()) {
			holder.liftLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(activity.messageGroup.getAvatar(), holder.workerAvatar, UzuooNormalApp.imageOptions);
			// A non-empty object id is added as an order-number line above the message content.
			if(!TextUtils.isEmpty(activity.messageList.get(position).getObjectId())){
				holder.workerMessage.setText("订单号:"+activity.messageList.get(position).getObjectId()+"\n"+activity.messageList.get(position).getContent());
			}else{
				holder.workerMessage.setText(activity.messageList.get(position).getContent());
			}
		} else {
			holder.liftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(UzuooNormalApp.houseOwners.getAvatar(), holder.selfAvatar, UzuooNormalApp.imageOptions);
			holder.selfMessage.setText(activity.messageList.get(position).getContent());
		}

		return convertView;
	}

}
