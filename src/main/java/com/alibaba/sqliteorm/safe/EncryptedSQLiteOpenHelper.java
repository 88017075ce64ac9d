/*
 * Opens a named database through the sqlcrypto SQLiteOpenHelper at schema version 1 with no cursor
 * factory and turns WAL mode on. Its create and upgrade hooks are final and empty, and getDatabase
 * hands back the writable database.
 */
package com.alibaba.sqliteorm.safe;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.alibaba.sqliteorm.core.DBHelper;

public class EncryptedSQLiteOpenHelper extends SQLiteOpenHelper implements
		DBHelper<SQLiteDatabase> {

	public EncryptedSQLiteOpenHelper(Context context, String dbName) {
		super(context, dbName, null, 1);
		// WAL mode is enabled in the constructor, before any getDatabase call opens the database.
		setWALEnabled(true);
	}

	@Override
	protected void onConfigure(SQLiteDatabase db) {
		// DO Nothing
	}

	/**
	 * Marked final and left empty, so subclasses cannot add schema creation here.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	/**
	 * Each call returns getWritableDatabase().
	 */
	@Override
	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}
}
