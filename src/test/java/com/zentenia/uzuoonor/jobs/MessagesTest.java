/*
 * Robolectric tests that drive the app's messaging screens against a local backend, with a second
 * device played by a java.net.http WebSocket client. Most tests first call loggedIn, which clears
 * pushes left by earlier runs, starts NetService by hand, records every "new_message" broadcast
 * into newMessages and logs the seeded owner in. Each test then makes the backend send chats or
 * pushes and polls the app's database, notifications and views until the expected state appears.
 * When a test brings the worker online, the worker's Phone is kept in workerPhone so the @After
 * method can close it and wait until the backend sees the worker offline.
 */
package com.zentenia.uzuoonor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.cloudservice.pojo.enums.ReceivePMType;
import com.zentenia.cloudservice.pojo.rpm.OrderMessage;
import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.activity.AdvertisementActivity;
import com.zentenia.uzuoonor.activity.ChatActivity;
import com.zentenia.uzuoonor.activity.ConstructionProcessActivity;
import com.zentenia.uzuoonor.activity.FreeMeasurementActivity;
import com.zentenia.uzuoonor.activity.HomePageActivity;
import com.zentenia.uzuoonor.activity.InviteCodeActivity;
import com.zentenia.uzuoonor.activity.LoginActivity;
import com.zentenia.uzuoonor.activity.MerchantsIntroductionActivity;
import com.zentenia.uzuoonor.activity.OrderDetailsSignActivity;
import com.zentenia.uzuoonor.activity.PersonalCenterActivity;
import com.zentenia.uzuoonor.activity.SettingActivity;
import com.zentenia.uzuoonor.activity.UbeanDetailActivity;
import com.zentenia.uzuoonor.activity.WelcomeActivity;
import com.zentenia.uzuoonor.activity.WorkerIntroduction;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.service.NetService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

public class MessagesTest extends AppTestBase {

	/**
	 * Conversation ids are account ids: group(WORKER) reads the worker's conversation, and
	 * group(OWNER) reads the owner's own service conversation, which holds notices.
	 */
	static final String OWNER = Backend.SEED_OWNER_ID, WORKER = Backend.SEED_WORKER_ID, MERCHANT = Backend.SEED_MERCHANT_ID;

	/**
	 * Set by loggedIn or by the ad test; switchOwner and chatFromProfile click through it, so they
	 * only work after one of those has run.
	 */
	private HomePageActivity home;
	/**
	 * JUnit builds a new test instance for each test, so this list starts empty in each test and
	 * holds only that test's broadcasts.
	 */
	private final List<Intent> newMessages = new ArrayList<>();
	private Phone workerPhone;

	@After
	public void workerOffline() throws Exception {
		// Chat screens are destroyed without a pause, which would clear the sender in front; a new process has none.
		UzuooNormalApp.openChatId = "";
		// The close is only sent here; waiting until the backend marks the worker offline keeps a
		// later test from seeing the worker as still online.
		if (workerPhone != null) {
			workerPhone.ws.sendClose(WebSocket.NORMAL_CLOSURE, "").get(15, TimeUnit.SECONDS);
			waitUntil("worker offline", () -> !backend.isOnline(WORKER));
		}
	}

	/** The owner starts the app (its NetService started as Android would), taps Messages as a guest and logs in. */
	private HomePageActivity loggedIn() throws Exception {
		// Pushes that earlier runs left unacknowledged were taken by another install of the app.
		Phone before = new Phone(OWNER);
		// While connected as the owner, this Phone acknowledges each leftover push it receives, so
		// the backend's unacknowledged list empties and none of those pushes reach the app.
		waitUntil("old pushes taken", () -> backend.unackedPushes(OWNER).isEmpty());
		before.ws.sendClose(WebSocket.NORMAL_CLOSURE, "").get(15, TimeUnit.SECONDS);
		waitUntil("old install offline", () -> !backend.isOnline(OWNER));

		CacheManager.getInstance().putString("isFirst_v1.0", "yes");
		open(WelcomeActivity.class);
		home = follow(HomePageActivity.class);
		// Robolectric records started services instead of running them, so the test takes the
		// intent the home page started, checks it names NetService and then runs create and
		// startCommand on it itself.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NetService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(NetService.class, service).create().startCommand(0, 1);
		// The receiver sits on the home activity's LocalBroadcastManager, so only broadcasts sent
		// through that local manager are caught.
		LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				newMessages.add(intent);
			}
		}, new IntentFilter("new_message"));

		// As a guest, Messages leads to the login screen, which logIn expects to be the next
		// activity.
		home.findViewById(R.id.honmepage_rg_message).performClick();
		logIn(Backend.SEED_OWNER_PHONE, Backend.SEED_OWNER_PASSWORD);
		// Login finishing does not mean the push socket is up, so the test waits until the backend
		// lists the owner online before any test sends pushes.
		waitUntil("push socket", () -> backend.isOnline(OWNER));
		return home;
	}

	private static void logIn(String phone, String password) {
		LoginActivity login = follow(LoginActivity.class);
		((EditText) login.findViewById(R.id.text_phone)).setText(phone);
		((EditText) login.findViewById(R.id.text_password)).setText(password);
		login.findViewById(R.id.act_nor_login_loginbtn).performClick();
		// The login screen finishes itself once the login call succeeds, so this wait is what
		// makes later steps run as a logged-in owner.
		waitUntil("login", login::isFinishing);
	}

	/** The owner logs out in the settings and logs in with another account from the home page's "my" button. */
	private void switchOwner(String phone, String password) {
		home.findViewById(R.id.user_personal_center).performClick();
		follow(PersonalCenterActivity.class).findViewById(R.id.personal_center_setting).performClick();
		SettingActivity settings = follow(SettingActivity.class);
		settings.findViewById(R.id.layout_out).performClick();
		// Logging out needs confirmation, and the positive button of the most recent dialog
		// confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("logged out", settings::isFinishing);
		// After logout the same "my" button starts the login screen, which logIn follows.
		home.findViewById(R.id.user_personal_center).performClick();
		logIn(phone, password);
	}

	private static Notification notification(int id) {
		// Returns the notification posted with that id, or null while none exists, which lets
		// waitUntil poll for it.
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	/** The screen the notification opens on top of the home page. */
	private static Intent tapTarget(Notification n) {
		// The content intent may start a stack of activities; the last intent is the top one. For
		// a stack of home then chat, this returns the chat intent.
		Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
		return intents[intents.length - 1];
	}

	private static MessageGroup group(String id) {
		// A new DAO reads the database on each call, so polling sees new rows; a deleted or
		// missing conversation gives null.
		return new MessageDao().getMessageGroup(id);
	}

	/** The laid-out rows of a list. */
	private static List<View> rows(ListView list) {
		// A ListView only makes child rows during layout, so it is measured and laid out at 480 by
		// 4000 pixels; only rows that fit in that height are returned.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<View> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(list.getChildAt(i));
		}
		return out;
	}

	/** The shown row of a list that has the text, or null. */
	private static View row(ListView list, String text) {
		// Returns the first laid-out row whose texts include the given text exactly.
		for (View r : rows(list)) {
			if (texts(r).contains(text)) {
				return r;
			}
		}
		return null;
	}

	/** The visible texts of the chat, "<" for the other side and ">" for the owner's own. */
	private static List<String> bubbles(ChatActivity chat) {
		List<String> out = new ArrayList<>();
		for (View row : rows((ListView) chat.findViewById(R.id.chat_listview))) {
			// Each chat row holds both a left and a right layout, and the visible left layout
			// marks the other side. A worker's "您好" becomes "<您好", and the owner's own text gets
			// ">".
			boolean left = row.findViewById(R.id.item_chat_lift_layout).getVisibility() == View.VISIBLE;
			out.add((left ? "<" : ">") + ((TextView) row.findViewById(left ? R.id.worker_message : R.id.self_messgae)).getText());
		}
		return out;
	}

	/**
	 * Depth-first search that tests a view before its children and returns the first match, or
	 * null if none matches.
	 */
	private static View find(View root, Predicate<View> p) {
		if (p.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), p);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** From a worker's profile, the owner taps "message" and the chat opens. */
	private ChatActivity chatFromProfile(String workerId) {
		// Only the id is set; the profile fetches the rest, so the test waits for a non-empty name
		// before tapping "message".
		Worker w = new Worker();
		w.setId(workerId);
		ActivityLauncher.launchWorkerIntroduction(home, w);
		WorkerIntroduction profile = follow(WorkerIntroduction.class);
		waitUntil("profile", () -> text(profile, R.id.worker_introduction_name).length() > 0);
		profile.findViewById(R.id.message_layout).performClick();
		return follow(ChatActivity.class);
	}

	/** Another device on the backend's push socket (the worker's phone); it acknowledges each push. */
	static class Phone implements WebSocket.Listener {
		/**
		 * The HttpClient thread adds frames while the test thread reads them in heard, so a
		 * copy-on-write list keeps reading and adding apart.
		 */
		final List<JSONObject> frames = new CopyOnWriteArrayList<>();
		/**
		 * A text message can arrive in several parts; they are collected until the part marked
		 * last.
		 */
		private final StringBuilder part = new StringBuilder();
		final WebSocket ws;

		Phone(String account) throws Exception {
			URI uri = URI.create("ws://127.0.0.1:" + backend.port() + "/accounts/" + account + "/online?accessToken=x&sessionID="
					+ backend.issueSession(account));
			// Blocks up to 15 seconds for the handshake; the session comes from the backend for
			// this account.
			ws = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(uri, this).get(15, TimeUnit.SECONDS);
		}

		@Override
		public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
			part.append(data);
			if (last) {
				try {
					JSONObject push = new JSONObject(part.toString());
					frames.add(push);
					// Every whole frame is acknowledged with its own sequence_no, which is what
					// empties backend.unackedPushes for this account.
					webSocket.sendText(new JSONObject().put("type", "ack").put("sequence_no", push.getLong("sequence_no")).toString(), true);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				// Cleared only after a whole frame, so the next message starts fresh.
				part.setLength(0);
			}
			// A java.net.http listener only gets the next message after it requests one; without
			// this the Phone would stop after its first frame.
			webSocket.request(1);
			return null;
		}

		boolean heard(String from, String message) {
			for (JSONObject f : frames) {
				// Only "talk_message" frames count, and sender and text must match exactly.
				if (f.optString("type").equals("talk_message") && f.optString("from").equals(from) && f.optString("message").equals(message)) {
					return true;
				}
			}
			return false;
		}

		void say(String to, String message) throws Exception {
			// Sends a chat frame with the timestamp in seconds and sequence_no fixed at 1, and
			// blocks until it is sent.
			ws.sendText(new JSONObject().put("to", to).put("message", message).put("timestamp", System.currentTimeMillis() / 1000)
					.put("sequence_no", 1).toString(), true).get(15, TimeUnit.SECONDS);
		}
	}

	// ------------------------------------------------------------------ C1 NetService with MessageReceiver

	@Test
	public void orderPushBecomesMessageBroadcastAndNotification() throws Exception {
		loggedIn();
		try {
			// Changing the item's status makes the backend push an order notice; the finally block
			// puts status 0 back even when the wait fails.
			backend.setItemStatus(Backend.CONTRACT_SIGNED, "60006", 2);
			// The notification must exist and also open ConstructionProcessActivity, so a notice
			// of another kind with the same id does not end the wait.
			waitUntil("order notification", () -> notification(5991) != null
					&& ConstructionProcessActivity.class.getName().equals(tapTarget(notification(5991)).getComponent().getClassName()));
		} finally {
			backend.setItemStatus(Backend.CONTRACT_SIGNED, "60006", 0);
		}
		// Takes the latest broadcast, the one from this push.
		Intent push = newMessages.get(newMessages.size() - 1);
		assertEquals(ReceivePMType.RMSG_START_CONSTRUCTION, push.getSerializableExtra("type"));
		OrderMessage order = (OrderMessage) tapTarget(notification(5991)).getSerializableExtra("orderMessage");
		assertEquals(Backend.ORDER_SIGNED, order.getOrder_id());
		assertEquals("60006", order.getContractitem_id());
		// The notice is kept in the owner's service conversation, with its order.
		MessageGroup notices = group(OWNER);
		assertEquals(order.getBrief(), notices.getMessage());
		// Type 2 marks the service conversation here, while chats in the next test are type 1.
		assertEquals(2, notices.getType());
		// The stored message is JSON whose "msg" array holds the notice; its first entry carries
		// the order id and the "oTy" value checked below.
		JSONObject last = new JSONObject(new MessageDao().getMessage(OWNER).getMessage()).getJSONArray("msg").getJSONObject(0);
		assertEquals(Backend.ORDER_SIGNED, last.getString("oId"));
		assertEquals("w", last.getString("oTy"));
		// The app acknowledged the push, so the backend has nothing left to deliver.
		assertTrue(backend.unackedPushes(OWNER).isEmpty());
	}

	/** A chat from an account the app doesn't know is looked up (a merchant here) and opens as that merchant's chat. */
	@Test
	public void chatFromUnknownMerchantIsLookedUpAndOpensTheMerchant() throws Exception {
		loggedIn();
		backend.sendChat(MERCHANT, OWNER, "您的瓷砖已到货");
		waitUntil("merchant conversation", () -> group(MERCHANT) != null);
		MessageGroup g = group(MERCHANT);
		// The conversation's name comes from the backend's merchant record, which shows the app
		// looked the sender up.
		assertEquals(new JSONObject(backend.json("/merchants/" + MERCHANT)).getString("name"), g.getName());
		assertEquals(1, g.getType());
		assertEquals(1, g.getNewmsgcount());
		waitUntil("chat notification", () -> notification(5992) != null);
		Intent tap = tapTarget(notification(5992));
		assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());

		// The notification opens the chat from the stored conversation; its avatar opens the merchant, not a worker.
		ChatActivity chat = open(ChatActivity.class, tap);
		assertEquals(g.getName(), text(chat, R.id.worker_name));
		assertEquals(List.of("<您的瓷砖已到货"), bubbles(chat));
		rows((ListView) chat.findViewById(R.id.chat_listview)).get(0).findViewById(R.id.worker_avatar).performClick();
		Intent profile = nextStarted();
		assertEquals(MerchantsIntroductionActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(MERCHANT, ((Merchants) profile.getSerializableExtra("merchants")).getId());
		// Opening the chat from its notification clears the unread count.
		assertEquals(0, group(MERCHANT).getNewmsgcount());
	}

	/** A worker the app doesn't know writes twice, the second time before the app has looked the worker up: both are kept. */
	@Test
	public void twoMessagesOfAnUnknownWorkerBeforeItsLookUpAreBothKept() throws Exception {
		loggedIn();
		backend.sendChat(WORKER, OWNER, "您好");
		backend.sendChat(WORKER, OWNER, "请问房子多大？");
		// The pause lets both pushes reach the phone before the app handles the first, so the
		// second arrives while the sender is still unknown.
		Thread.sleep(500); // both reach the phone before the main looper runs the first
		waitUntil("worker conversation", () -> group(WORKER) != null);
		ActivityLauncher.launchChat(home, group(WORKER));
		assertEquals(List.of("<您好", "<请问房子多大？"), bubbles(follow(ChatActivity.class)));
	}

	// ------------------------------------------------------------------ C2 MessageFragment

	@Test
	public void messageListShowsUnreadCountsOpensAndDeletes() throws Exception {
		loggedIn();
		backend.sendChat(WORKER, OWNER, "明天上午到");
		waitUntil("worker conversation", () -> group(WORKER) != null);
		// The first message has already made the conversation, so this second one adds to it
		// instead of racing the lookup.
		backend.sendChat(WORKER, OWNER, "带好图纸");
		backend.sendPush(OWNER, "system_notifaction", "系统维护通知", null, null, null);
		waitUntil("unread", () -> group(WORKER).getNewmsgcount() == 2 && group(OWNER) != null);
		String name = group(WORKER).getName();
		// The badge sums all unread messages: 2 from the worker plus 1 notice gives "3".
		waitUntil("badge", () -> "3".equals(text(home, R.id.newmesage_count)));

		home.findViewById(R.id.honmepage_rg_message).performClick();
		waitUntil("message list", () -> home.findViewById(R.id.msg_fra_listview) != null);
		ListView list = (ListView) home.findViewById(R.id.msg_fra_listview);
		View worker = row(list, name);
		assertTrue(texts(worker).containsAll(List.of("带好图纸", "2")));
		assertTrue(texts(row(list, "系统维护通知")).contains("1"));

		int position = list.getPositionForView(worker);
		// The item id is passed as the position.
		list.performItemClick(worker, position, position);
		assertEquals(WORKER, ((MessageGroup) follow(ChatActivity.class).getIntent().getSerializableExtra("messageGroup")).getId());

		// The long-click listener is called directly, then the positive button of the dialog it
		// opens confirms the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, worker, position, position);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("deleted", () -> group(WORKER) == null);
		// Deleting removes the stored messages as well as the conversation.
		assertNull(new MessageDao().getMessage(WORKER));
		assertNull(row(list, name));
		assertNotNull(row(list, "系统维护通知"));
		// Only the notice is still unread, so the badge drops from 3 to 1.
		assertEquals("1", text(home, R.id.newmesage_count));
	}

	/** Another owner on this phone opens the worker's chat without writing, then looks at the messages: the first owner keeps the conversation. */
	@Test
	public void anotherOwnersUnusedChatLeavesTheOwnersConversation() throws Exception {
		loggedIn();
		backend.sendChat(WORKER, OWNER, "明天上午到");
		waitUntil("worker conversation", () -> group(WORKER) != null);
		// "%08d" pads the random number to eight digits: nextInt giving 42 makes "13700000042".
		String phone = String.format("137%08d", new Random().nextInt(100000000));
		backend.addOwner(phone, "secret88");
		switchOwner(phone, "secret88");
		chatFromProfile(WORKER);
		home.findViewById(R.id.honmepage_rg_message).performClick();
		// The empty-list view shows that the second owner has no conversations, even after opening
		// the worker's chat.
		waitUntil("message list", () -> home.findViewById(R.id.no_message_view) != null);
		home.findViewById(R.id.honmepage_rg_main).performClick();
		waitUntil("home tab", () -> home.findViewById(R.id.user_personal_center) != null);
		switchOwner(Backend.SEED_OWNER_PHONE, Backend.SEED_OWNER_PASSWORD);
		// The worker's conversation, made for the first owner, is still stored when that owner
		// logs back in.
		assertNotNull(group(WORKER));
	}

	// ------------------------------------------------------------------ C3 ChatActivity

	/** The list is open when a worker writes; its conversation is deleted there, then the message's notification is tapped. */
	@Test
	public void chatFromTheNoticeOfADeletedConversationReachesTheWorker() throws Exception {
		loggedIn();
		workerPhone = new Phone(WORKER);
		waitUntil("worker online", () -> backend.isOnline(WORKER));
		// The message list is open before the chat arrives, so the conversation shows up in the
		// open list.
		home.findViewById(R.id.honmepage_rg_message).performClick();
		backend.sendChat(WORKER, OWNER, "明天上午到");
		waitUntil("chat notification", () -> notification(5992) != null);
		ListView list = (ListView) home.findViewById(R.id.msg_fra_listview);
		// The test takes the first row as the worker's conversation and deletes it through the
		// long-click dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, rows(list).get(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("deleted", () -> group(WORKER) == null);
		// The notification's intent still opens a chat after its stored conversation is gone.
		ChatActivity chat = open(ChatActivity.class, tapTarget(notification(5992)));
		EditText input = (EditText) chat.findViewById(R.id.message_edtext);
		// Two ways to send are used: the send button, then Enter pressed in the input.
		input.setText("好的");
		chat.findViewById(R.id.message_send_btn).performClick();
		input.setText("几点到？");
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitUntil("worker hears both", () -> workerPhone.heard(OWNER, "好的") && workerPhone.heard(OWNER, "几点到？"));
	}

	@Test
	public void chatReachesTheWorkerAndShowsTheReply() throws Exception {
		loggedIn();
		workerPhone = new Phone(WORKER);
		waitUntil("worker online", () -> backend.isOnline(WORKER));
		ChatActivity chat = chatFromProfile(WORKER);

		((EditText) chat.findViewById(R.id.message_edtext)).setText("什么时候上门量房？");
		chat.findViewById(R.id.message_send_btn).performClick();
		waitUntil("worker hears", () -> workerPhone.heard(OWNER, "什么时候上门量房？"));
		// The input is emptied once the message is sent.
		assertEquals("", ((EditText) chat.findViewById(R.id.message_edtext)).getText().toString());

		workerPhone.say(OWNER, "明天上午九点");
		// The chat shows the owner's message and then the worker's reply; the wait ends when both
		// are there.
		waitUntil("reply in chat", () -> bubbles(chat).size() == 2);
		assertEquals(List.of(">什么时候上门量房？", "<明天上午九点"), bubbles(chat));

		// The second row is the reply, and its avatar opens the worker's profile with that worker
		// in the intent.
		rows((ListView) chat.findViewById(R.id.chat_listview)).get(1).findViewById(R.id.worker_avatar).performClick();
		Intent profile = nextStarted();
		assertEquals(WorkerIntroduction.class.getName(), profile.getComponent().getClassName());
		assertEquals(WORKER, ((Worker) profile.getSerializableExtra("worker")).getId());
	}

	/** The worker writes first into a conversation that has no history yet: it shows on the worker's side. */
	@Test
	public void firstMessageOfAKnownWorkerShowsOnTheWorkersSide() throws Exception {
		loggedIn();
		ChatActivity chat = chatFromProfile(WORKER);
		// A known worker with no history gives an empty chat.
		assertTrue(bubbles(chat).isEmpty());
		backend.sendChat(WORKER, OWNER, "您好，请问房子多大？");
		waitUntil("message in chat", () -> !bubbles(chat).isEmpty());
		assertEquals(List.of("<您好，请问房子多大？"), bubbles(chat));
	}

	/** An order notice reads in the service conversation (no input there) and opens its order. */
	@Test
	public void orderNoticeInChatOpensTheOrder() throws Exception {
		loggedIn();
		// The push carries an order and contract; the chat shows it as "订单号:" and the order id, a
		// newline, then the text.
		backend.sendPush(OWNER, "final_payment_remind", "请支付尾款", Backend.ORDER_SIGNED, Backend.CONTRACT_SIGNED, "60005");
		waitUntil("notice", () -> group(OWNER) != null);
		ActivityLauncher.launchChat(home, group(OWNER));
		ChatActivity chat = follow(ChatActivity.class);
		assertEquals(List.of("<订单号:" + Backend.ORDER_SIGNED + "\n请支付尾款"), bubbles(chat));
		// The service conversation hides the input area.
		assertFalse(chat.findViewById(R.id.chat_layout).isShown());

		ListView list = (ListView) chat.findViewById(R.id.chat_listview);
		// Clicking the notice row opens that order's details.
		list.performItemClick(rows(list).get(0), 0, 0);
		OrderDetailsSignActivity order = ContractsTest.openLate(OrderDetailsSignActivity.class);
		waitUntil("the order", () -> texts(order).containsAll(List.of("订单号:" + Backend.ORDER_SIGNED, "赵工长")));
	}

	// ------------------------------------------------------------------ C4 InviteCodeActivity

	@Test
	public void inviteCodeCopiesAndShareFindsNoApps() throws Exception {
		loggedIn();
		Activity ubeans = open(UbeanDetailActivity.class);
		ubeans.findViewById(R.id.obtain_ubean).performClick();
		Activity invite = follow(InviteCodeActivity.class);
		// The code shown is the one the backend gives the seeded owner.
		assertEquals("UZ10001", text(invite, R.id.act_pro_invite_code_code));

		invite.findViewById(R.id.act_pro_invite_code_code).performClick();
		String copied = ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		// The copied text holds the code and ends with a link whose query has the owner's phone
		// and the same code.
		assertTrue(copied, copied.contains("邀请码:UZ10001") && copied.endsWith("?phone=" + Backend.SEED_OWNER_PHONE + "&invitationCode=UZ10001"));
		assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast());

		invite.findViewById(R.id.act_pro_invite_code_share).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// With no app for the first share target, a toast appears and the popup closes.
		share.getContentView().findViewById(R.id.share_weixin).performClick();
		assertEquals("你还没用安装微信客户端，请安装后再分享吧！", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isShowing());

		// The popup closed, so share is tapped again before trying the second target.
		invite.findViewById(R.id.act_pro_invite_code_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_weibo).performClick();
		assertEquals("Weibo is not installed!", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ C5 AdvertisementActivity

	@Test
	public void adPageOpensItsUrlAndReservesTheAdsWorker() {
		// Runs as a guest: no loggedIn, so NetService is not started and no login happens.
		CacheManager.getInstance().putString("isFirst_v1.0", "yes");
		open(WelcomeActivity.class);
		home = follow(HomePageActivity.class);
		// A one-item array lets the lambda keep the view it finds.
		View[] banner = new View[1];
		waitUntil("top banner", () -> (banner[0] = find(home.getWindow().getDecorView(),
				v -> v instanceof ImageView && Integer.valueOf(0).equals(v.getTag()) && v.hasOnClickListeners())) != null);
		banner[0].performClick();
		AdvertisementActivity ad = follow(AdvertisementActivity.class);
		assertEquals("金牌工长赵师傅", text(ad, R.id.advertisement_title));
		assertEquals(backend.baseUrl() + "/files/ad-top-1.html", shadowOf((WebView) ad.findViewById(R.id.advertisement_webview)).getLastLoadedUrl());

		// The ad's worker is found by its phone; "reserve" books that foreman (free measurement).
		View reserve = ad.findViewById(R.id.advertisement_worker_reserve);
		// The reserve button only shows once the ad's worker has been found.
		waitUntil("ad's worker", reserve::isShown);
		reserve.performClick();
		FreeMeasurementActivity booking = follow(FreeMeasurementActivity.class);
		assertEquals(Backend.SEED_FOREMAN_ID, ((Worker) booking.getIntent().getSerializableExtra("worker")).getId());

		// Sharing needs an owner: a guest is sent to log in.
		ad.findViewById(R.id.advertisement_share).performClick();
		follow(LoginActivity.class);
	}

	// ------------------------------------------------------------------ C6 UpdataBroadcastReceiver

	@Test
	public void finishedUpdateDownloadOpensTheInstaller() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The finally block restores ("1.0", "1.0") even if the dialog never shows.
		backend.setVersions("9.9", "1.0");
		try {
			open(WelcomeActivity.class);
			AlertDialog[] ask = new AlertDialog[1];
			waitUntil("update dialog", () -> (ask[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && ask[0].isShowing()
					&& "检测到新版本，需要更新吗？".equals(shadowOf(ask[0]).getMessage().toString()));
			// Accepting the update queues a download.
			ask[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			settle(100);
		} finally {
			backend.setVersions("1.0", "1.0");
		}
		// The download id is read from the app's preferences, -1 when it is absent.
		long id = app.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1);
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(id));
		assertEquals(backend.baseUrl() + "/files/app-latest.apk", request.getUri().toString());
		// The shadow request is marked done so the receiver treats it as finished.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);

		// An empty file is no update.
		File apk = new File(request.getDestination().getPath());
		apk.getParentFile().mkdirs();
		// The file exists but is empty, so the receiver reports failure and opens nothing.
		new FileOutputStream(apk).close();
		app.sendBroadcast(done);
		settle(100);
		assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
		assertNull(installer());

		try (FileOutputStream out = new FileOutputStream(apk)) {
			// A four-byte file is no longer empty, so the same broadcast now counts as a success.
			out.write(new byte[] {'P', 'K', 3, 4});
		}
		app.sendBroadcast(done);
		settle(100);
		assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
		Intent install = installer();
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer opens the download manager's URI for this download as a package archive.
		assertEquals(app.getSystemService(DownloadManager.class).getUriForDownloadedFile(id), install.getData());
	}

	/** The installer the app opened, if any. */
	private static Intent installer() {
		Intent i;
		// Takes started intents in order, skipping all that are not ACTION_VIEW; the loop ends
		// when nextStarted returns null. The skipped intents are used up.
		while ((i = nextStarted()) != null) {
			if (Intent.ACTION_VIEW.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}
}

