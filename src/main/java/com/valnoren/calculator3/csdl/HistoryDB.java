/*
 * Stores calculation history in an SQLite table of id, expression text and result text, opened
 * through SQLiteOpenHelper as a process-wide singleton. newInstance must run before getInstances,
 * which throws otherwise. insertHistory first trims the table when it holds more than 100 rows,
 * then adds the new row. getListHistory returns all rows in reverse of the query's order.
 */
package com.valnoren.calculator3.csdl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valnoren.calculator3.model.History_Model;

import java.util.ArrayList;
import java.util.List;

public class HistoryDB extends SQLiteOpenHelper {

	private static HistoryDB dbHelper;
	// The database.
	public static final String DATA_BASE_NAME = "history.db";

	/** The history table name. */
	public static final String HISTORY_NAME = "history";

	// Field table
	public static final String _id = "id";
	public static final String PHEP_TOAN = "pheptoan";
	public static final String KET_QUA = "ketqua";

	/**
	 * id is INTEGER PRIMARY KEY, so SQLite assigns it when insertHistory leaves it unset.
	 */
	private static final String CREAT_HISTORY_TABLE = "CREATE TABLE "
			+ HISTORY_NAME + " (" + _id + " INTEGER PRIMARY KEY," + PHEP_TOAN
			+ " TEXT," + KET_QUA + " TEXT)";

	private static final String SQL_DELETE_HISTORY = "DROP TABLE IF EXISTS "
			+ HISTORY_NAME;

	public static HistoryDB getInstances() {
		if (dbHelper == null) {
			throw new RuntimeException("dbHelper is null");
		}
		return dbHelper;
	}

	public static void newInstance(Context context) {
		// Later calls keep the first helper and ignore their context.
		if (dbHelper == null) {
			dbHelper = new HistoryDB(context);
		}
	}

	public HistoryDB(Context context) {
		// call contrustor from superclass to create database
		super(context, DATA_BASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREAT_HISTORY_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it, discarding stored history.
		db.execSQL(SQL_DELETE_HISTORY);
		onCreate(db);
	}

	public long insertHistory(History_Model history) {
		SQLiteDatabase db = this.getWritableDatabase();
		// create a new map of values for column
		ContentValues contentValues = new ContentValues();

		contentValues.put(PHEP_TOAN, history.phepToan());
		contentValues.put(KET_QUA, history.ketQua());

		// Trimming runs before the insert and removes at most one row: with 100 rows the insert
		// brings the count to 101, and each later insert deletes one row first, so it stays at
		// 101.
		deleteListMax();
		// insert row
		return db.insert(HISTORY_NAME, null, contentValues);
	}

	public List<History_Model> getListHistory() {
		List<History_Model> list = new ArrayList<History_Model>();
		String SELECT_LIST = "select * from " + HISTORY_NAME;
		Cursor c = this.getReadableDatabase().rawQuery(SELECT_LIST, null);
		while (c.moveToNext()) {
			// Adding at index 0 reverses the cursor order, so rows the query returns last come
			// first.
			list.add(0, new History_Model(c.getInt(c.getColumnIndex(_id)), c
					.getString(c.getColumnIndex(PHEP_TOAN)), c.getString(c
					.getColumnIndex(KET_QUA))));
		}
		c.close();
		return list;
	}

	private void deleteListMax() {
		List<History_Model> list = new ArrayList<History_Model>();
		String SELECT_LIST = "select * from " + HISTORY_NAME;
		Cursor c = this.getReadableDatabase().rawQuery(SELECT_LIST, null);
		while (c.moveToNext()) {
			list.add(new History_Model(c.getInt(c.getColumnIndex(_id)), c
					.getString(c.getColumnIndex(PHEP_TOAN)), c.getString(c
					.getColumnIndex(KET_QUA))));
		}
		c.close();
		if (list.size() > 100) {
			// Deletes the first row the unordered query returned, passing its id as a string
			// argument.
			delete(list.get(0).id() + "");
		}
	}

	public void deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row.
		db.delete(HISTORY_NAME, null, null);
	}

	private void delete(String str_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = _id + " = ? ";
		String[] whereArgs = { str_id };
		db.delete(HISTORY_NAME, where, whereArgs);
	}
}
