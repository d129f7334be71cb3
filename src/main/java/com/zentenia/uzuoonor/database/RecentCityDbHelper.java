/*
 * Opens recentcity.db at schema version 1 and creates its table on the first open; callers read
 * and write the rows themselves.
 */
package com.zentenia.uzuoonor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Recently chosen cities: table recentcity(_id, name, date), date in milliseconds.
 */
public class RecentCityDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "recentcity.db";

    public RecentCityDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of the if-not-exists guard, running this twice does no harm, and the empty
        // onUpgrade leaves the existing rows as they are.
        db.execSQL("create table if not exists recentcity (_id integer primary key autoincrement, name text not null, date integer not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
