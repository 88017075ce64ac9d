/*
 * Maps float fields to REAL columns. Reads use Cursor.getFloat, while writes widen the value
 * through Number.doubleValue and bind it with bindDouble.
 */
package com.alibaba.sqliteorm.core.table.types;

import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.core.table.DataType;

public class FloatConverter implements FieldConverter {

    @Override
    public DataType getDataType() {
        return DataType.REAL;
    }

    @Override
    public Object resultToJava(Cursor cursor, int index) {
        return cursor.getFloat(index);
    }

    @Override
    public void bindArg(SQLiteStatement stmt, int pos, Object obj) {
        stmt.bindDouble(pos, ((Number) obj).doubleValue());
    }
}
