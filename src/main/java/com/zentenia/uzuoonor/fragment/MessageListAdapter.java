/*
 * Supplies one row per message group to a list view, reading each row straight from the fragment's
 * messageGroups list, which other code replaces and re-sorts. Each row view is inflated once and
 * then recycled, with its child views cached in a MessageViewHolder kept as the view's tag.
 */
package com.zentenia.uzuoonor.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class MessageListAdapter extends BaseAdapter {
    final MessageFragment fragment;

    MessageListAdapter(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list can be attached before any groups are
        // loaded.
        return fragment.messageGroups == null ? 0 : fragment.messageGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MessageViewHolder(this);
            convertView = fragment.getActivity().getLayoutInflater().inflate(
                    R.layout.item_pro_msglist, null);
            viewHolder.avatar = (ImageView) convertView
                    .findViewById(R.id.worker_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.worker_name);
            viewHolder.message = (TextView) convertView.findViewById(R.id.message);
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.message_time);
            viewHolder.newMsgCount = (TextView) convertView.findViewById(R.id.newmsgcount);
            // Keeping the holder as the tag lets the recycled branch below skip every findViewById
            // lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(fragment.messageGroups.get(position).getAvatar())){
            ImageLoader.getInstance().displayImage(fragment.messageGroups.get(position).getAvatar(),viewHolder.avatar, UzuooNormalApp.imageOptions);
        }else {
            // A recycled view may still show another group's avatar, so the default image is set
            // explicitly when there is no avatar URL.
            viewHolder.avatar.setImageResource(R.drawable.avatar_default);
        }

        if(fragment.messageGroups.get(position).getNewmsgcount()<=0){
            viewHolder.newMsgCount.setVisibility(View.GONE);
        }else{
            viewHolder.newMsgCount.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(fragment.messageGroups.get(position).getTimestamp())){
            // INVISIBLE rather than GONE keeps the time view's space in the row when there is no
            // timestamp.
            viewHolder.time.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.time.setVisibility(View.VISIBLE);
            // The timestamp is held as a string and parsed with Long.valueOf before formatting, so
            // it must be a decimal integer.
            viewHolder.time.setText(DateUtils.formatTimestamp(Long.valueOf(fragment.messageGroups.get(position).getTimestamp())));
        }
        viewHolder.name.setText(fragment.messageGroups.get(position).getName());
        viewHolder.message.setText(fragment.messageGroups.get(position).getMessage());
        viewHolder.newMsgCount.setText(""+fragment.messageGroups.get(position).getNewmsgcount());

        return convertView;
    }
}
