/*
 * Maps long fields to INTEGER columns, reading with Cursor.getLong and binding through
 * Number.longValue and bindLong. SQLite integers are 64-bit, so the full long range round-trips.
 */
package com.alibaba.sqliteorm.core.table.types;

import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.core.table.DataType;

public class LongConverter implements FieldConverter {

    @Override
    public DataType getDataType() {
        return DataType.INTEGER;
    }

    @Override
    public Object resultToJava(Cursor cursor, int index) {
        return cursor.getLong(index);
    }

    @Override
    public void bindArg(SQLiteStatement stmt, int pos, Object obj) {
        stmt.bindLong(pos, ((Number) obj).longValue());
    }
}
