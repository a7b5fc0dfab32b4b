/*
 * Stores viewed goods as JSON text in a SQLite table, one row per goodsExtID. getAll returns them
 * newest first by the auto-increment id.
 */
package com.dorbero.tfu.zs.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods the user viewed, each once, newest first.
 */
public class HistoryDataHelper extends SQLiteOpenHelper {

	public HistoryDataHelper(Context context) {
		super(context, "history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, goodsExtID TEXT, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(String json, String goodsExtID) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting the old row first keeps each goods once. The new row gets a higher _id, so the
		// goods moves to the top of getAll's order.
		db.delete("history", "goodsExtID = ?", new String[] { goodsExtID });
		ContentValues values = new ContentValues();
		values.put("goodsExtID", goodsExtID);
		values.put("json", json);
		db.insert("history", null, values);
	}

	public ArrayList<JSONObject> getAll() {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		Cursor cursor = getReadableDatabase().query("history", new String[] { "json" }, null, null, null, null, "_id DESC");
		while (cursor.moveToNext()) {
			try {
				// A row whose text is not a JSON object is skipped, and the rest still load.
				list.add(new JSONObject(cursor.getString(0)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return list;
	}
}
