/*
 * Background service that acts as the app's local message hub. On creation it builds the
 * MessageDao and registers a MessageReceiver for three local broadcast actions, and on every bind
 * it returns a NetBinder that points back at itself. The receiver calls recordMessage,
 * showOrderNotification, showTalkNotification and sendLocalBroadcast, and shares talkMsg and
 * awaitingSenderInfo with it while a sender lookup runs. recordMessage files all non-chat notices
 * in one group keyed by the house owner's own id and announces each one with a "new_message_chat"
 * broadcast.
 */
package com.zentenia.uzuoonor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.cloudservice.pojo.rpm.BaseRMsg;
import com.zentenia.cloudservice.pojo.rpm.OrderMessage;
import com.zentenia.cloudservice.pojo.rpm.TalkMsg;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.HomePageActivity;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.util.ConfigKeys;

public class NetService extends Service {

    /**
     * Created once per service instance and returned on every bind.
     */
    private final IBinder binder = new NetBinder(this);
    private MessageReceiver messageReceiver;
    private NotificationManager notificationManager;
    /**
     * Package-private so MessageReceiver can use it directly. It is null until onCreate runs.
     */
    MessageDao messageManager;

	/**
	 * Holds the last talk message received, so the worker or merchant lookup replies can finish
	 * recording it. awaitingSenderInfo stays true while such a lookup is outstanding.
	 */
	TalkMsg talkMsg=null;
	boolean awaitingSenderInfo = false;
	
	public void recordMessage(BaseRMsg baseRMsg,String order_id,String orderType){
        // Does nothing until a house owner with a non-empty id is loaded. Notices that arrive
        // before then are neither stored nor broadcast.
        if(UzuooNormalApp.houseOwners != null && !TextUtils.isEmpty(UzuooNormalApp.houseOwners.getId())){
        	// The notice is rewrapped as a TalkMsg from the owner's own id, so all system notices
        	// share one group under that id and use the same broadcast format as chat messages.
        	TalkMsg talkMsg = new TalkMsg();
        	talkMsg.setTalkFrom(UzuooNormalApp.houseOwners.getId());
        	talkMsg.setTalkMessage(baseRMsg.getBrief());
        	talkMsg.setTalkTimestamp(baseRMsg.getTimestamp());
            MessageGroup mg = messageManager.getMessageGroup(talkMsg.getTalkFrom());
            if (mg == null) {
                mg = new MessageGroup();
                mg.setId(talkMsg.getTalkFrom());
                mg.setName("示例服务");
                mg.setAvatar("");
                mg.setMessage(talkMsg.getTalkMessage());
                mg.setNewmsgcount(1);
                // A first notice creates the group with a fixed display name, no avatar, one
                // unread message and type 2.
                mg.setType(2);
                mg.setTimestamp("" + talkMsg.getTalkTimestamp());
                messageManager.insertMessageGroup(mg);
            } else {
                mg.setMessage(talkMsg.getTalkMessage());
                mg.setTimestamp("" + talkMsg.getTalkTimestamp());
                // Later notices replace the preview and time and add one to the unread count.
                messageManager.updateMessageGroupCount(mg, mg.getNewmsgcount() + 1);
            }

            com.zentenia.uzuoonor.pojo.Message m = messageManager.getMessage(talkMsg.getTalkFrom());
            if (m == null) {
                m = new com.zentenia.uzuoonor.pojo.Message();
                m.setId(mg.getId());
                m.setMessage(talkMsg.getTalkMessage());
                m.setTimestamp("" + talkMsg.getTalkTimestamp());
                // The order id and order type go only into the message entry, never into the
                // group. Callers pass empty strings for notices that have no order.
                m.setOrderId(order_id);
                m.setOrderType(orderType);
                messageManager.insertMessage(m, true);
            } else {
                messageManager.appendMessage(m, talkMsg.getTalkMessage(), "" + talkMsg.getTalkTimestamp(),true , order_id, orderType);
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("talkMsg", talkMsg);
            // Listeners receive the rewrapped TalkMsg, whose sender is the owner id and not a chat
            // partner.
            sendLocalBroadcast("new_message_chat", bundle);
        }
	}
	
	public void showOrderNotification(Class<?> cls, OrderMessage orderMessage, int type) {
		
		// Each lookup starts only when its static cache on UzuooNormalApp is null, and the call
		// does not wait for a result.
		if(UzuooNormalApp.workerRoles == null){
			CloudServiceClient.peekInstance().getWorkerRoles();
		}
		if(UzuooNormalApp.provinces == null){
			CloudServiceClient.peekInstance().getCountries();
		}
		if(UzuooNormalApp.levels == null){
			CloudServiceClient.peekInstance().getLevelRules();
		}
		
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_avtar_60x60;
		notification.tickerText = "您有新通知啦";

		long current = System.currentTimeMillis();
		notification.when = current;
		if (current - lastNotifyTime > 2000) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		if (lastNotifyTime == 0) {
			lastNotifyTime = current;
		}
		
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
	    String content = orderMessage.getBrief();
		Intent screenIntent = new Intent(this, cls);
		screenIntent.putExtra("orderMessage", orderMessage);
		screenIntent.putExtra("type", type);
		// The back stack is a fresh HomePageActivity task with the target screen on top, so
		// leaving the target screen returns to the home page.
		Intent[] intents = {Intent.makeRestartActivityTask(new ComponentName(this, HomePageActivity.class)), 
				screenIntent};
		// FLAG_CANCEL_CURRENT cancels any earlier matching pending intent, so the extras of the
		// latest message are the ones delivered.
		PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(this, "新消息", content, pendingIntent);
		
		String notify = CacheManager.getInstance().getString(ConfigKeys.NOTIFY_MESSAGE_KEY);

		// Only the stored value "0" turns notices off; a missing setting still shows them. The
		// fixed id 5991 means each order notice replaces the previous one.
		if(!"0".equals(notify))
			notificationManager.notify(5991, notification);
	}	

    /**
     * Shared by both notification methods. The value 0 means no notification has been shown yet.
     */
    private long lastNotifyTime = 0L;

    public void showTalkNotification(Class<?> cls, TalkMsg talkMsg) {

		if(UzuooNormalApp.workerRoles == null){
			CloudServiceClient.peekInstance().getWorkerRoles();
		}
		if(UzuooNormalApp.provinces == null){
			CloudServiceClient.peekInstance().getCountries();
		}
		if(UzuooNormalApp.levels == null){
			CloudServiceClient.peekInstance().getLevelRules();
		}
		
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_avtar_60x60;
		notification.tickerText = "您有新消息";

		long current = System.currentTimeMillis();
		notification.when = current;
		// The first notification, when lastNotifyTime is still 0, always passes the 2000 ms test
		// and records its time.
		if (current - lastNotifyTime > 2000) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		if (lastNotifyTime == 0) {
			lastNotifyTime = current;
		}
		
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        
		String content = talkMsg.getTalkMessage();
		Intent screenIntent = new Intent(this, cls);
		screenIntent.putExtra("talkMsg", talkMsg);
		Intent[] intents = {Intent.makeRestartActivityTask(new ComponentName(this, HomePageActivity.class)), 
				screenIntent};
		// fragmentIndex 3 goes to the home activity that sits beneath the chat screen.
		intents[0].putExtra("fragmentIndex", 3);
		PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(this, "新消息", content, pendingIntent);
		
		String notify = CacheManager.getInstance().getString(ConfigKeys.NOTIFY_MESSAGE_KEY);
		// talkFrom must be non-null. No notification is shown when the sender equals
		// UzuooNormalApp.openChatId.
		if(!talkMsg.getTalkFrom().equals(UzuooNormalApp.openChatId) && !"0".equals(notify))
			notificationManager.notify(5992, notification);
	}	
	
    /**
     * A null bundle sends the bare action with no extras. Delivery stays inside this process
     * through LocalBroadcastManager.
     */
    public void sendLocalBroadcast(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        broadcastManager.sendBroadcast(intent);
    }	

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        messageReceiver = new MessageReceiver(this);

        // The receiver hears only these three actions, and only when they are sent through
        // LocalBroadcastManager in this process.
        IntentFilter filter = new IntentFilter("new_message");
        filter.addAction("getworkerinfo_success");
        filter.addAction("getmerchantsinfo_success");

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(messageReceiver, filter);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        // recordMessage and the receiver use this without a null check, so it must exist before
        // any of them run.
        messageManager = new MessageDao();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops callbacks into a destroyed service. talkMsg and any pending lookup
        // are lost with this instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

}
