/*
 * Keeps a local SQLite table of promoted apps, one row per app. savedata writes one row at a time.
 * Each getter reads back one column as a list in id order, so the lists line up index by index.
 * deleteallapps empties the table, and isDatabaseHavedata reports whether any row exists.
 */
package com.privonex.onbackpressscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String TABLE_APPS = "apps";

	public DatabaseHandler(Context context) {
		// Version 1: raising this number runs onUpgrade, which drops every stored row.
		super(context, "onbackpressscreen", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite fills id on insert because savedata gives none, normally one more than the
		// largest id present; every other column is TEXT, expiry_date included.
		db.execSQL("CREATE TABLE " + TABLE_APPS + " (id INTEGER PRIMARY KEY,"
				+ " link_url TEXT, name TEXT, short_desc TEXT, icon_url TEXT,"
				+ " expiry_date TEXT, rating TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
		onCreate(db);
	}

	public boolean isDatabaseHavedata() {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_APPS) > 0;
	}

	public void deleteallapps() {
		getWritableDatabase().delete(TABLE_APPS, null, null);
	}

	public void savedata(String linkurl, String APP_Name, String short_desc,
			String icon_url, String expiry_date, String rating) {
		ContentValues values = new ContentValues();
		values.put("link_url", linkurl);
		values.put("name", APP_Name);
		values.put("short_desc", short_desc);
		values.put("icon_url", icon_url);
		values.put("expiry_date", expiry_date);
		values.put("rating", rating);
		getWritableDatabase().insert(TABLE_APPS, null, values);
	}

	public ArrayList<String> getexpirydate() {
		return getcolumn("expiry_date");
	}

	public ArrayList<String> getlinkurl() {
		return getcolumn("link_url");
	}

	public ArrayList<String> getappname() {
		return getcolumn("name");
	}

	public ArrayList<String> getshortdesc() {
		return getcolumn("short_desc");
	}

	public ArrayList<String> getrating() {
		return getcolumn("rating");
	}

	public ArrayList<String> geticonurl() {
		return getcolumn("icon_url");
	}

	private ArrayList<String> getcolumn(String column) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query(TABLE_APPS,
				new String[] { column }, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}
}
