package com.zentenia.uzuoonor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.City;
import com.zentenia.uzuoonor.pojo.Province;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The city-picker database: table city(_id, name, pinyin), one row per city of the backend's
 * administrative division (UzuooNormalApp.provinces). pinyin is the name's full pinyin in lower
 * case without tones, e.g. 成都 gives "chengdu".
 */
public class CityDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "city.db";

    /**
     * Readings of characters whose usual reading in city names is not pinyin4j's first one.
     */
    private static final String PLACE_READINGS = "都du 重chong 长chang 厦xia 六lu 蚌beng 那na 什shi 藏zang";

    public CityDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists city (_id integer primary key autoincrement, name text not null, pinyin text not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Fills the city table from the loaded provinces when its rows differ from them. Without
     * loaded provinces the table keeps the cities of the last fill.
     */
    public void createDataBase() throws IOException {
        ArrayList<String> names = new ArrayList<String>();
        if (UzuooNormalApp.provinces != null) {
            for (Province province : UzuooNormalApp.provinces) {
                for (City city : province.getCities()) {
                    if (!names.contains(city.getName())) {
                        names.add(city.getName());
                    }
                }
            }
        }
        if (names.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<String> stored = new ArrayList<String>();
        Cursor cursor = db.rawQuery("select name from city order by _id", null);
        while (cursor.moveToNext()) {
            stored.add(cursor.getString(0));
        }
        cursor.close();
        if (stored.equals(names)) {
            return;
        }
        db.beginTransaction();
        try {
            db.execSQL("delete from city");
            for (String name : names) {
                db.execSQL("insert into city (name, pinyin) values (?, ?)", new Object[]{name, toPinyin(name)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Full lower-case pinyin without tones (ü as v); characters without a reading are kept.
     */
    static String toPinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            int known = PLACE_READINGS.indexOf(c);
            String[] readings = null;
            if (known >= 0) {
                int end = PLACE_READINGS.indexOf(' ', known);
                readings = new String[]{PLACE_READINGS.substring(known + 1, end < 0 ? PLACE_READINGS.length() : end)};
            } else {
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
