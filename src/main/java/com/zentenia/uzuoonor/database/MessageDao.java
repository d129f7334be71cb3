/*
 * Reads and writes the chat and contract-change tables through the single shared database handle.
 * Chat rows are keyed by worker_id plus self_id, the id of UzuooNormalApp.houseOwners, so most
 * methods need a non-null owner. A worker's whole history lives in one TABLE_MSG row as JSON text
 * holding a msg array of entries with keys t, c, f, oId and oTy: insertMessage creates it with one
 * entry, appendMessage adds one, replaceMessages overwrites the array, and getMessage returns the
 * raw text. Group inserts, count updates and deletions send a local message_group_update broadcast
 * to listeners in this process.
 */
package com.zentenia.uzuoonor.database;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.ContractChangeItemCount;
import com.zentenia.uzuoonor.pojo.Message;
import com.zentenia.uzuoonor.pojo.MessageGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDao {
	protected SQLiteDatabase database;

	public MessageDao() {
		new DatabaseHelper(UzuooNormalApp.instance.getApplicationContext(), 1);
		// Taken from the shared static handle, so every MessageDao instance uses the same
		// connection.
		database = DatabaseHelper.getDatabase();
	}

	/**
	 * Returns the first matching row, or null when the pair has no row yet;
	 * incrementContractChangeCount relies on that null.
	 */
	public ContractChangeItemCount getContractChangeItem(String contract_id,String contract_item_id) {			
		ContractChangeItemCount contractChangeItemCount = null;
		
		Cursor cursor = database.query("TABLE_CONTRACT_CHANGE_ITEM", null, "contract_id=? and contract_item_id=?", new String[] {contract_id, contract_item_id}, null,
				null, null);
		if (cursor != null && cursor.moveToFirst()) {
			contractChangeItemCount = new ContractChangeItemCount();
			contractChangeItemCount.setContract_id(cursor.getString(cursor.getColumnIndex("contract_id")));
			contractChangeItemCount.setItem_id(cursor.getString(cursor.getColumnIndex("contract_item_id")));
			contractChangeItemCount.setChangeCount(cursor.getInt(cursor.getColumnIndex("contract_item_change_count")));
		}
		return contractChangeItemCount;
	}
	
	/**
	 * An empty id returns null without querying. When rows are duplicated, the last one read wins.
	 */
	public MessageGroup getMessageGroup(String worker_id) {
		MessageGroup msgGroup = null;

		if (!TextUtils.isEmpty(worker_id)) {
			Cursor cursor = null;
			if (database != null) {
				// Filtering by the current owner's id means houseOwners must be set before
				// calling.
				cursor = database.query("TABLE_MSG_GROUP", null, "worker_id=? and self_id=?", new String[] {worker_id,UzuooNormalApp.houseOwners.getId() }, null,
						null, null);
			}
			if (cursor != null) {
				while (cursor.moveToNext()) {
					msgGroup = new MessageGroup();
					msgGroup.setId(cursor.getString(cursor.getColumnIndex("worker_id")));
					msgGroup.setName(cursor.getString(cursor.getColumnIndex("name")));
					msgGroup.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
					msgGroup.setMessage(cursor.getString(cursor.getColumnIndex("message")));
					msgGroup.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
					// Integer.valueOf rejects a null column with NumberFormatException, so stored
					// rows need newmsgcount and type values.
					msgGroup.setNewmsgcount(Integer.valueOf(cursor.getString(cursor.getColumnIndex("newmsgcount"))));
					msgGroup.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("type"))));

				}
			}
		}
		return msgGroup;
	}
	
	
	/**
	 * Lists the owner's groups and deletes, while reading, any group whose message and timestamp
	 * are both empty; a group inserted with neither is removed here and never returned.
	 */
	public ArrayList<MessageGroup> getMessageGroups() {
		Cursor cursor = database.query("TABLE_MSG_GROUP", null, "self_id=?", new String[] {UzuooNormalApp.houseOwners.getId() }, null,
				null, null);
		ArrayList<MessageGroup> msgGroups = new ArrayList<MessageGroup>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageGroup msgGroup = new MessageGroup();
				msgGroup.setId(cursor.getString(cursor.getColumnIndex("worker_id")));
				msgGroup.setName(cursor.getString(cursor.getColumnIndex("name")));
				msgGroup.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				msgGroup.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				msgGroup.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
				msgGroup.setNewmsgcount(Integer.valueOf(cursor.getString(cursor.getColumnIndex("newmsgcount"))));
				msgGroup.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("type"))));
				if ( TextUtils.isEmpty(msgGroup.getMessage()) && TextUtils.isEmpty(msgGroup.getTimestamp())) {
					if (database != null) {
						database.delete("TABLE_MSG_GROUP", "worker_id=? and self_id=?", new String[]{msgGroup.getId(), UzuooNormalApp.houseOwners.getId()});
					}
				}else{
					msgGroups.add(msgGroup);
				}
				
			}
		}
		return msgGroups;
	}

	
	/**
	 * Plain insert with no uniqueness on the id pair, so calling it for an existing pair adds a
	 * second row; getContractChangeItem then reads only the first.
	 */
	public void insertContractChangeItem(ContractChangeItemCount changeCount) {
		ContentValues values = new ContentValues();
		values.put("contract_id", changeCount.getContract_id());
		values.put("contract_item_id", changeCount.getItem_id());
		values.put("contract_item_change_count", changeCount.getChangeCount());
		if (database != null) {
			database.insert("TABLE_CONTRACT_CHANGE_ITEM", null, values);
		}
	}
	
	
	/**
	 * msg must hold the stored JSON text as returned by getMessage, with a msg array; the new
	 * entry is appended to it. If parsing fails newObj stays null and the toString below throws,
	 * and if the array key is absent the put throws NullPointerException.
	 */
	public void appendMessage(Message msg, String content, String timestamp, boolean flag, String orderId,String orderType) {

		ContentValues values = new ContentValues();
		JSONObject newObj = null;
		try {
			newObj = new JSONObject(msg.getMessage());
			JSONArray array = newObj.optJSONArray("msg");
			JSONObject child = new JSONObject();
			child.put("t", timestamp);
			child.put("c", content);
			child.put("f", flag);
			child.put("oId", orderId);
			child.put("oTy", orderType);
			array.put(child);
			// A fresh object is built so only the msg key survives in the stored text.
			newObj = new JSONObject();
			newObj.put("msg", array);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		values.put("message", newObj.toString());
		if(database!=null){
			// Only the message column changes; the row's timestamp column keeps the value written
			// by insertMessage.
			database.update("TABLE_MSG", values, "worker_id=? and self_id=?", new String[] { msg.getId(), UzuooNormalApp.houseOwners.getId() });
		}
	}
	/**
	 * Overwrites the whole history with the given array, leaving the timestamp column as it was.
	 */
	public void replaceMessages(Message msg , JSONArray array) {

		ContentValues values = new ContentValues();
		JSONObject newObj = new JSONObject();
		try {
			newObj.put("msg", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		values.put("message", newObj.toString());
		if(database!=null){
			database.update("TABLE_MSG", values, "worker_id=? and self_id=?", new String[] { msg.getId(), UzuooNormalApp.houseOwners.getId() });
		}
	}
	
	/**
	 * Here msg.getMessage() is the plain text of the first message, unlike appendMessage where it
	 * is the stored JSON; the row timestamp is taken from that message.
	 */
	public void insertMessage(Message msg,boolean flag) {

		ContentValues values = new ContentValues();
		values.put("worker_id", msg.getId());
		values.put("self_id", UzuooNormalApp.houseOwners.getId());
		JSONObject newObj = new JSONObject();
		try {

			JSONArray array = new JSONArray();
			JSONObject child = new JSONObject();
			child.put("t", msg.getTimestamp());
			child.put("c", msg.getMessage());
			child.put("f", flag);
			child.put("oId", msg.getOrderId());
			child.put("oTy", msg.getOrderType());
			array.put(child);
			newObj.put("msg", array);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		values.put("message", newObj.toString());
		values.put("timestamp", msg.getTimestamp());
		if (database != null) {
			// No check for an existing row, so a second call for the same worker adds another row
			// and getMessage returns the last one read.
			database.insert("TABLE_MSG", null, values);
		}
	}



	public void insertMessageGroup(MessageGroup msgGroup) {
		ContentValues values = new ContentValues();
		values.put("worker_id", msgGroup.getId());
		values.put("self_id", UzuooNormalApp.houseOwners.getId());
		values.put("name", msgGroup.getName());
		values.put("avatar", msgGroup.getAvatar());
		values.put("message", msgGroup.getMessage());
		values.put("timestamp", msgGroup.getTimestamp());
		values.put("newmsgcount", msgGroup.getNewmsgcount());
		values.put("type", msgGroup.getType());
		if (database != null) {
			database.insert("TABLE_MSG_GROUP", null, values);
			notifyMessageGroupUpdate();
		}
	}

	/**
	 * Sets newmsgcount to count rather than adding to it, and copies message and timestamp from
	 * the group; name, avatar and type keep their stored values.
	 */
	public void updateMessageGroupCount(MessageGroup msgGroup,int count) {
		ContentValues values = new ContentValues();
		values.put("newmsgcount", count);
		values.put("message", msgGroup.getMessage());
		values.put("timestamp", msgGroup.getTimestamp());
		if (database != null) {
			database.update("TABLE_MSG_GROUP", values, "worker_id=? and self_id=?", new String[] { msgGroup.getId(), UzuooNormalApp.houseOwners.getId() });
			notifyMessageGroupUpdate();
		}
	}

	/**
	 * Sums newmsgcount over all of the owner's groups, including the empty ones getMessageGroups
	 * would delete; for counts 2 and 3 it returns 5, and 0 when no group exists.
	 */
	public int getUnreadCount() {
		Cursor cursor = null;
		if (database != null) {
			cursor = database.query("TABLE_MSG_GROUP", null, "self_id=?", new String[] { UzuooNormalApp.houseOwners.getId() }, null,
					null, null);
		}
		ArrayList<MessageGroup> msgGroups = new ArrayList<MessageGroup>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageGroup msgGroup = new MessageGroup();
				msgGroup.setId(cursor.getString(cursor.getColumnIndex("worker_id")));
				msgGroup.setName(cursor.getString(cursor.getColumnIndex("name")));
				msgGroup.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				msgGroup.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				msgGroup.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
				msgGroup.setNewmsgcount(Integer.valueOf(cursor.getString(cursor.getColumnIndex("newmsgcount"))));
				msgGroups.add(msgGroup);
			}
		}
		int unreadCount = 0;
		for (int i = 0; i < msgGroups.size(); i++) {
			unreadCount += msgGroups.get(i).getNewmsgcount();
		}
		return unreadCount;
	}

	/**
	 * Returns null for an empty id or no row; with duplicate rows the last one read wins. Its
	 * message field holds the raw JSON history.
	 */
	public Message getMessage(String workerId) {
		Message msg = null;
		if (!TextUtils.isEmpty(workerId)) {
			Cursor cursor = null;
			if (database != null) {
				cursor = database.query("TABLE_MSG", null, "worker_id=? and self_id=?", new String[] { workerId, UzuooNormalApp.houseOwners.getId() }, null, null, null);
			}
			if (cursor != null) {
				while (cursor.moveToNext()) {
					msg = new Message();
					msg.setId(cursor.getString(cursor.getColumnIndex("worker_id")));
					msg.setMessage(cursor.getString(cursor.getColumnIndex("message")));
					msg.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
				}
			}
		}
		return msg;
	}
	
	
	/**
	 * Reads then writes: the first call for a pair inserts a count of 1, and later calls store the
	 * read count plus one, so 2 becomes 3.
	 */
	public void incrementContractChangeCount(String contractId,String itemId){
		ContractChangeItemCount changeItemCount = getContractChangeItem(contractId,itemId);
		if (changeItemCount == null) {
			changeItemCount = new ContractChangeItemCount();
			changeItemCount.setContract_id(contractId);
			changeItemCount.setItem_id(itemId);
			changeItemCount.setChangeCount(1);
			insertContractChangeItem(changeItemCount);
		} else {
			ContentValues values = new ContentValues();
			values.put("contract_item_change_count", changeItemCount.getChangeCount() + 1);
			if (database != null) {
				// The update matches every row with this pair, so duplicates all receive the first
				// row's count plus one.
				database.update("TABLE_CONTRACT_CHANGE_ITEM", values, "contract_id=? and contract_item_id=?", new String[] { contractId, itemId });
			}
			
		}
	}
	
	/**
	 * Uses LocalBroadcastManager, so only receivers registered in this process get the
	 * message_group_update action.
	 */
	public void notifyMessageGroupUpdate() {
		Intent intent = new Intent("message_group_update");
		LocalBroadcastManager.getInstance(UzuooNormalApp.instance.getApplicationContext()).sendBroadcast(intent);
	}
	
	
	/**
	 * Removes both the group and its message history for the current owner, then notifies
	 * listeners once.
	 */
	public void deleteMessageGroup(String workerId){
		if (database != null) {
			database.delete("TABLE_MSG_GROUP", "worker_id=? and self_id=?", new String[]{workerId ,UzuooNormalApp.houseOwners.getId()});
			database.delete("TABLE_MSG", "worker_id=? and self_id=?", new String[]{workerId ,UzuooNormalApp.houseOwners.getId()});
			notifyMessageGroupUpdate();
		}
	}
	
	/**
	 * Unlike group deletion, this sends no broadcast.
	 */
	public void deleteContractChangeItem(String contractId,String contractItemId){
		if (database != null) {
			database.delete("TABLE_CONTRACT_CHANGE_ITEM", "contract_id=? and contract_item_id=?", new String[]{contractId ,contractItemId});
		}
	}
}
