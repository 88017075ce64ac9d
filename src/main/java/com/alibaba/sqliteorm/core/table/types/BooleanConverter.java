/*
 * Stores boolean fields in INTEGER columns as 1 for true or 0 for false.
 */
package com.alibaba.sqliteorm.core.table.types;

import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.core.table.DataType;

public class BooleanConverter implements FieldConverter {

    @Override
    public DataType getDataType() {
        return DataType.INTEGER;
    }

    @Override
    public Object resultToJava(Cursor cursor, int index) {
        // Reads the stored value as a short: any value above zero is true, and zero or a negative
        // number is false.
        return cursor.getShort(index) > 0;
    }

    @Override
    public void bindArg(SQLiteStatement stmt, int pos, Object obj) {
        stmt.bindLong(pos, ((Boolean) obj).booleanValue() ? 1L : 0L);
    }
}
