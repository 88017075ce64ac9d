/*
 * Maps double fields to REAL columns, reading with Cursor.getDouble and binding with bindDouble.
 */
package com.alibaba.sqliteorm.core.table.types;

import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.core.table.DataType;

public class DoubleConverter implements FieldConverter {

    @Override
    public DataType getDataType() {
        return DataType.REAL;
    }

    @Override
    public Object resultToJava(Cursor cursor, int index) {
        return cursor.getDouble(index);
    }

    @Override
    public void bindArg(SQLiteStatement stmt, int pos, Object obj) {
        // Taking any Number and calling doubleValue lets any boxed numeric value bind, not only a
        // Double.
        stmt.bindDouble(pos, ((Number) obj).doubleValue());
    }
}
