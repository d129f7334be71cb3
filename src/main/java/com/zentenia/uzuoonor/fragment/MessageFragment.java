/*
 * Shows the user's chat conversations as a list backed by a local message database. The list is
 * reloaded and sorted by time in onResume. A tap opens the chat for a group, and a long press asks
 * whether to delete it through DeleteConfirmListener. A local broadcast receiver for new chat
 * messages is registered in onCreate and unregistered in onDestroy.
 */
package com.zentenia.uzuoonor.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.util.TimeComparator;

import java.util.ArrayList;
import java.util.Collections;

public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Package-visible so listeners in this package can read and replace it; it starts as null
	 * until onResume loads it.
	 */
	ArrayList<MessageGroup> messageGroups;
	MessageListAdapter adapter;
	MessageDao messageRepository;
	private View emptyView;
	TimeComparator comparator;
	private ListView listView;
	private MessageChatReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageRepository = new MessageDao();
		adapter = new MessageListAdapter(this);
		comparator = new TimeComparator();
		receiver = new MessageChatReceiver(this);
		IntentFilter filter = new IntentFilter("new_message_chat");
		// The receiver is registered in onCreate rather than with the view, so it stays active for
		// the fragment's whole life until onDestroy removes it.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fra_nor_message, container, false);
		listView = (ListView) view.findViewById(R.id.msg_fra_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		emptyView = view.findViewById(R.id.no_message_view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item id, not the position, indexes messageGroups, so the right group opens only if
		// ids equal positions in the sorted list.
		MessageGroup group = messageGroups.get((int) id);
		ActivityLauncher.launchChat(getActivity(), group);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("您要删除该对话吗？").setPositiveButton("確定", new DeleteConfirmListener(this,id)).setNegativeButton("取消", new DialogCancelListener(this)).setTitle("提示").show();
		// Returning true consumes the long press so it does not also count as a tap.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		messageGroups = messageRepository.getMessageGroups();
		if (messageGroups != null && messageGroups.size() > 0) {
			// The list is sorted only after this reload, with TimeComparator deciding the order.
			Collections.sort(messageGroups, comparator);
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
		} else {
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(View.VISIBLE);
		}
		NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the notification posted under id 5992 whenever the list is shown.
		notificationManager.cancel(5992);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}
}
