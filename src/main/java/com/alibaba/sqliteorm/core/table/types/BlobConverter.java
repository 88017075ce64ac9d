/*
 * Maps byte[] fields to BLOB columns, reading with Cursor.getBlob and binding with bindBlob. The
 * value is cast straight to byte[] with no conversion.
 */
package com.alibaba.sqliteorm.core.table.types;

import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.core.table.DataType;

public class BlobConverter implements FieldConverter {

    @Override
    public DataType getDataType() {
        return DataType.BLOB;
    }

    @Override
    public Object resultToJava(Cursor cursor, int index) {
        return cursor.getBlob(index);
    }

    @Override
    public void bindArg(SQLiteStatement stmt, int pos, Object obj) {
        stmt.bindBlob(pos, (byte[]) obj);
    }
}
