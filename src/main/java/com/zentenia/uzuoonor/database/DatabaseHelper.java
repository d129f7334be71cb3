/*
 * Opens the uzuoo_nor.db SQLite file at version 1 and creates three keyless tables for chat
 * groups, per-worker message histories and contract item change counts; getDatabase lazily opens
 * one handle kept in a static field and shared by all callers.
 */
package com.zentenia.uzuoonor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentenia.uzuoonor.UzuooNormalApp;

public class DatabaseHelper extends SQLiteOpenHelper {

	private final String createMsgGroupSql = "create table IF NOT EXISTS TABLE_MSG_GROUP"
			+ "(worker_id varchar(100) not null ,self_id varchar(100) not null,name varchar(100) not null,avatar varchar(100) not null," +
					"message varchar(200),timestamp varchar(100),newmsgcount integer,type integer )";
	
	private final String createMsgSql = "create table IF NOT EXISTS TABLE_MSG"
			+ "(worker_id varchar(100) not null,self_id varchar(100) not null,message text not null,timestamp varchar(100) not null)";
	
	private final String createContractChangeSql = "create table IF NOT EXISTS TABLE_CONTRACT_CHANGE_ITEM"
			+ "(contract_id varchar(100) not null,contract_item_id varchar(100) not null,contract_item_change_count integer )";
	private static SQLiteDatabase database;

	/**
	 * Needs UzuooNormalApp.instance to be set, so it cannot be called before the application's
	 * onCreate.
	 */
	public static SQLiteDatabase getDatabase() {
		if (database == null) {
			database = new DatabaseHelper(UzuooNormalApp.instance.getApplicationContext(), 1).getReadableDatabase();
		}
		return database;
	}

	public DatabaseHelper(Context context, int version) {
		super(context, "uzuoo_nor.db", null, version);
		
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
			// IF NOT EXISTS keeps these statements harmless if the tables are already present.
			database.execSQL(createMsgGroupSql);
			database.execSQL(createMsgSql);
			database.execSQL(createContractChangeSql);
		
	}

	/**
	 * Does nothing, so raising the version leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

}
