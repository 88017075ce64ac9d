package com.alibaba.sqliteorm.core.table;

import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;

/**
 * A row of a table: binds itself to statements and fills itself from a cursor.
 */
public interface TableEntry {

    void bindArgs(SQLiteStatement stmt);

    void bindArgsWithId(SQLiteStatement stmt);

    void fillWithCursor(Cursor cursor);
}
