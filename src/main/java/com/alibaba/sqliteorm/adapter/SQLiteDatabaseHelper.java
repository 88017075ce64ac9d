/*
 * Opens a plain SQLite database by name for DBAdapter at schema version 1, with write-ahead
 * logging turned on where the platform supports it. onCreate and onUpgrade do nothing, so tables
 * and indexes are created later through TableChecker's tasks.
 */
package com.alibaba.sqliteorm.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.alibaba.sqliteorm.core.DBHelper;

public class SQLiteDatabaseHelper extends SQLiteOpenHelper implements DBHelper<SQLiteDatabase> {


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SQLiteDatabaseHelper(Context context, String name)
    {
        // The null factory selects the default cursor factory, and the fixed version of 1 leaves
        // all schema work to callers of execRaw.
        super(context, name, null, 1);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // API levels 11 to 15 have no WAL setter on the helper, so the database is opened here
            // in the constructor to switch WAL on directly.
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                db.enableWriteAheadLogging();
            }
        }


    }

    @Override
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        // do nothing
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing
    }
}
