/*
 * Maps int fields to INTEGER columns. Reads use Cursor.getInt, and writes widen the value through
 * Number.longValue and bind it with bindLong.
 */
package com.alibaba.sqliteorm.core.table.types;

import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.core.table.DataType;

public class IntConverter implements FieldConverter {

    @Override
    public DataType getDataType() {
        return DataType.INTEGER;
    }

    @Override
    public Object resultToJava(Cursor cursor, int index) {
        return cursor.getInt(index);
    }


    @Override
    public void bindArg(SQLiteStatement stmt, int pos, Object obj) {
        stmt.bindLong(pos, ((Number) obj).longValue());
    }
}
