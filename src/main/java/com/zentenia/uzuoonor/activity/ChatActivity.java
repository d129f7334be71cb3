/*
 * Chat screen for one conversation. The MessageGroup comes from the intent, or from the stored
 * group of a talkMsg's sender, and its stored JSON history is loaded into messageList for
 * ChatAdapter. Sending, by button or by Enter, pushes a ChatMsg through the cloud service socket,
 * writes the text to MessageDao, updates the group's preview and sets its count to 0, then reloads
 * the history. A local receiver for new_message_chat is registered on create and unregistered on
 * destroy, and UzuooNormalApp.openChatId holds this group's id while the screen is resumed.
 */
package com.zentenia.uzuoonor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.rpm.TalkMsg;
import com.zentenia.cloudservice.pojo.spm.ChatMsg;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.Message;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.pojo.MessageNotice;
import com.zentenia.uzuoonor.pojo.MyOrder;
import com.zentenia.uzuoonor.pojo.Worker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 */
public class ChatActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener {
	private ChatMessageReceiver newMessageReceiver;

	private TextView workerNameView;
	private TextView sendButton;
	private TextView phoneButton;

	private EditText messageEditText;
	private View chatLayout;
	MessageGroup messageGroup;
	ListView chatListView;
	ChatAdapter chatAdapter;
	ArrayList<MessageNotice> messageList;
	private MessageDao messageManager;

	/** 最后一条消息 */
	private Message lastMessage;
	long lastShownMinute = 0L;

	/**
	 * Uses messageGroup from the intent. When only a talkMsg is given, the group is looked up by
	 * its sender, or made with the sender's id when it has none. Without either extra it stays
	 * null, and then the views and history are skipped.
	 */
	public void initReceiverAndData() {
		newMessageReceiver = new ChatMessageReceiver(this);
		IntentFilter intentFilter = new IntentFilter("new_message_chat");
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(newMessageReceiver, intentFilter);

		messageGroup = (MessageGroup) getIntent().getSerializableExtra("messageGroup");
		messageManager = new MessageDao();
		messageList = new ArrayList<MessageNotice>();
		chatAdapter = new ChatAdapter(this);

		TalkMsg talkMsg = (TalkMsg) getIntent().getSerializableExtra("talkMsg");
		if (messageGroup == null && talkMsg != null) {

			messageGroup = messageManager.getMessageGroup(talkMsg.getTalkFrom());
		}
		// A conversation deleted since the notice came is talked on under the sender's id.
		if (messageGroup == null && talkMsg != null) {
			messageGroup = new MessageGroup();
			messageGroup.setId(talkMsg.getTalkFrom());
		}
	}

	public void initViews() {
		// Runs after initReceiverAndData, because chatAdapter and messageGroup must be set before
		// the list is bound and the history is read.
		setContentView(R.layout.act_nor_chat);
		chatListView = (ListView) findViewById(R.id.chat_listview);
		chatListView.setAdapter(chatAdapter);
		messageEditText = (EditText) findViewById(R.id.message_edtext);
		sendButton = (TextView) findViewById(R.id.message_send_btn);
		sendButton.setOnClickListener(this);

		phoneButton = (TextView) findViewById(R.id.youzhu_phone);
		phoneButton.setOnClickListener(this);

		findViewById(R.id.chat_return).setOnClickListener(this);
		workerNameView = (TextView) findViewById(R.id.worker_name);
		chatLayout = findViewById(R.id.chat_layout);
		if (messageGroup != null) {
			workerNameView.setText(messageGroup.getName());
		}
		if (messageGroup != null) {
			loadMessages();
		}
		// chat_layout is hidden when the conversation's id equals the current houseOwners id.
		if (messageGroup != null && messageGroup.getId().equals(UzuooNormalApp.houseOwners.getId())) {
			chatLayout.setVisibility(View.GONE);
		}
		messageEditText.setOnFocusChangeListener(this);
		messageEditText.setOnKeyListener(this);
		chatListView.setOnItemClickListener(this);
	}

	public void loadMessages() {
		// lastMessage is the stored record for this group; its message field is a JSON object
		// whose msg array holds the history.
		lastMessage = messageManager.getMessage(messageGroup.getId());
		if (lastMessage != null && !TextUtils.isEmpty(lastMessage.getMessage())) {
			try {
				JSONArray messages = new JSONObject(lastMessage.getMessage()).optJSONArray("msg");
				if (messages != null) {
					// History is trimmed once it reaches 500 entries: the oldest are removed from
					// the front until 300 remain, the shorter array is saved, and loadMessages
					// runs again to read it. Example: with 520 stored, 220 are removed and 300
					// saved; the second pass sees 300, which is under 500, and fills the list.
					if (messages.length() >= 500) {

						while (messages.length() > 300) {
							messages.remove(0);
						}
						messageManager.replaceMessages(lastMessage, messages);
						loadMessages();
						return;
					} else {
						// The list is rebuilt from scratch each time, so repeated calls do not
						// duplicate notices.
						messageList.clear();
						for (int i = 0; i < messages.length(); i++) {
							MessageNotice notice = new MessageNotice(
									messages.getJSONObject(i));
							messageList.add(notice);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after a successful parse and after a JSON error alike. The group's count is
			// set to 0, the adapter is refreshed, and scrolling to the bottom is posted to the
			// list's queue so it runs after the current UI work. With no stored record or empty
			// text, none of this runs.
			messageManager.updateMessageGroupCount(messageGroup, 0);
			chatAdapter.notifyDataSetChanged();
			chatListView.post(new ScrollToBottomRunnable(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This class does not extend BaseActivity, so it plays the same enter transition itself
		// before super.onCreate.
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		super.onCreate(savedInstanceState);
		initReceiverAndData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				newMessageReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// openChatId is cleared on pause and set again in onResume, so it names this group only
		// while the screen is in front.
		UzuooNormalApp.openChatId = "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (messageGroup != null) {
			UzuooNormalApp.openChatId = messageGroup.getId() ;
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted under id 5992 each time the screen resumes.
		notificationManager.cancel(5992);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.worker_avatar:
			// Type 0 opens the worker introduction and type 1 the merchant introduction, each
			// built with only the group id; other types do nothing.
			if (messageGroup.getType() == 0) {
				Worker worker = new Worker();
				worker.setId(messageGroup.getId()) ;
				ActivityLauncher.launchWorkerIntroduction(ChatActivity.this, worker);
			} else if (messageGroup.getType() == 1){
				Merchants merchants = new Merchants();
				merchants.setId(messageGroup.getId()) ;
				ActivityLauncher.launchMerchantsIntroduction(ChatActivity.this, merchants);
			}
			
			break;
		/* 返回 */
		case R.id.chat_return:
			finish();
			overridePendingTransition(R.anim.activity_from_left,
					R.anim.activity_to_right);
			break;
		/** 拨打电话 */
		case R.id.youzhu_phone:
			// Nothing is dialled here; the positive button goes to DialPhoneListener and the
			// negative one to ChatNoopDialogListener.
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("您确定要联系客服:4000000000")
					.setPositiveButton("確定", new DialPhoneListener(this))
					.setNegativeButton("取消", new ChatNoopDialogListener(this))
					.setTitle("提示").show();
			break;
		/** 发送信息 */
		case R.id.message_send_btn:
			String text = messageEditText.getText().toString();
			// Empty text only shows a toast; nothing is sent or stored.
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(ChatActivity.this, "消息不能为空", Toast.LENGTH_SHORT).show();
			} else {
				ChatMsg chatMsg = new ChatMsg();
				chatMsg.setMessage(text);
				// Time is in whole seconds and serves as both the timestamp and the sequence
				// number, so two sends within the same second share both values.
				long time = System.currentTimeMillis() / 1000;
				chatMsg.setTimestamp(time);
				chatMsg.setSequence_no(time);
				chatMsg.setTo(messageGroup.getId());
				CloudServiceClient.peekInstance().sendSocketMessage(chatMsg);

				// With no stored record yet, a new Message row is inserted for this group;
				// otherwise the text is appended to the existing record.
				if (lastMessage == null) {
					Message message = new Message();
					message.setId(messageGroup.getId());
					message.setMessage(text);
					message.setTimestamp(time + "");
					messageManager.insertMessage(message, false);
				} else {
					messageManager.appendMessage(lastMessage, text,  String.valueOf(time), false, "", "");
				}

				// The group keeps the latest text and time, its count is set to 0, and
				// loadMessages rereads the store so the new message shows.
				messageGroup.setMessage(text);
				messageGroup.setTimestamp(time + "");
				messageManager.updateMessageGroupCount(messageGroup, 0);
				loadMessages();
				// The input is cleared only after the store has been updated.
				messageEditText.setText("");
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (chatListView != null ) {
			// With more than one message, any focus change jumps the list to the last item; with
			// zero or one message nothing moves.
			if (messageList.size() > 1) {
				chatListView.setSelection(messageList.size() - 1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (messageList != null) {
			// The row id is used as the index into messageList. Type w opens
			// launchOrderDetailsSign with the object id, and type m opens the merchant order
			// detail with a MyOrder holding only that id; a notice missing its id or type opens
			// nothing.
			MessageNotice messageNotice = messageList.get((int) id);
			if (messageNotice != null && !TextUtils.isEmpty(messageNotice.getObjectId()) 
					&& !TextUtils.isEmpty(messageNotice.getObjectType())) {
				/* 打开工人订单详情 */
				if (messageNotice.getObjectType().equals("w")) {
					ActivityLauncher.launchOrderDetailsSign(this, messageNotice.getObjectId());
				} else if (messageNotice.getObjectType().equals("m")) {
					/* 打开物料订单详情 */
					MyOrder myOrder = new MyOrder() ;
					myOrder.setId(messageNotice.getObjectId()) ;
					ActivityLauncher.launchOrderMerchantDetail(this, myOrder);
				}
			}
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only Enter on key down sends, with the same steps as the send button case in onClick, so
		// a change to one belongs in both. It returns true after a send so the Enter is consumed,
		// and false on empty text or any other key so the EditText handles it.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			String text = messageEditText.getText().toString();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(ChatActivity.this, "消息不能为空", Toast.LENGTH_SHORT).show();
			} else {
				ChatMsg chatMsg = new ChatMsg();
				chatMsg.setMessage(text);
				long time = System.currentTimeMillis() / 1000;
				chatMsg.setTimestamp(time);
				chatMsg.setSequence_no(time);
				chatMsg.setTo(messageGroup.getId());
				CloudServiceClient.peekInstance().sendSocketMessage(chatMsg);

				if (lastMessage == null) {
					Message message = new Message();
					message.setId(messageGroup.getId());
					message.setMessage(text);
					message.setTimestamp(time + "");
					messageManager.insertMessage(message, false);
				} else {
					messageManager.appendMessage(lastMessage, text, String.valueOf(time), false, "", "");
				}

				messageGroup.setMessage(text);
				messageGroup.setTimestamp(time + "");
				messageManager.updateMessageGroupCount(messageGroup, 0);
				loadMessages();
				messageEditText.setText("");
				return true ;
			}
		}
		return false ;
	}
}
