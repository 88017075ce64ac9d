package com.alibaba.sqliteorm.core.table.types;

import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.core.table.DataType;

/**
 * Converts a field's Java value to its column and back.
 */
public interface FieldConverter {

    DataType getDataType();

    Object resultToJava(Cursor cursor, int index);

    void bindArg(SQLiteStatement stmt, int pos, Object obj);
}
