/*
 * Maps String fields to TEXT columns, reading with Cursor.getString and binding the value's
 * toString form with bindString.
 */
package com.alibaba.sqliteorm.core.table.types;

import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.core.table.DataType;

public class StringConverter implements FieldConverter {

    @Override
    public DataType getDataType() {
        return DataType.TEXT;
    }

    @Override
    public Object resultToJava(Cursor cursor, int index) {
        return cursor.getString(index);
    }

    @Override
    public void bindArg(SQLiteStatement stmt, int pos, Object obj) {
        // A null value is passed through as null rather than turned into text.
        stmt.bindString(pos, obj == null ? null : obj.toString());
    }

}
