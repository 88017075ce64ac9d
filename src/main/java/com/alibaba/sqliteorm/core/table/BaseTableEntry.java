/*
 * Base entity that moves its DBColumn fields into and out of SQLite by reflection, using the
 * sorted column list that SqlStatements.getTableInfo gives for the runtime class. Binding walks
 * that list and gives each column the next 1-based statement position. Reading copies cursor
 * values back into the fields, either by position or by name.
 */
package com.alibaba.sqliteorm.core.table;

import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.SqlStatements;

/**
 * 默认实现了TableEntry接口。
 */
@DBTable
public abstract class BaseTableEntry implements TableEntry {
    /**
     * Sort -1 places this key before any column with a larger sort value, so when ids are bound it
     * takes position 1.
     */
    @DBColumn(id = true, sort = -1, name = _ID)
    public long _id;

    public static final String _ID = "_id";

    public BaseTableEntry() {
    }

    /**
     * 利用反射，设置操作对象。注意.一般不要直接调用.
     * 不包括id等字段
     */
    @Override
    public void bindArgs(SQLiteStatement stmt) {
        bindArgs(stmt, false);
    }

    /**
     * 设置参数.包含id
     */
    @Override
    public void bindArgsWithId(SQLiteStatement stmt) {
        bindArgs(stmt, true);
    }

    /**
     * Positions count only the columns that get bound. With columns _id, name, age, leaving out
     * the id binds name at 1 and age at 2; including it shifts them to 2 and 3.
     */
    private void bindArgs(SQLiteStatement stmt, boolean includeId) {
        TableInfo<?> tableInfo = SqlStatements.getTableInfo(getClass());
        ColumnInfo[] columns = tableInfo.getColumnTypes();
        int pos = 1;
        for (ColumnInfo fi : columns) {
            if (fi.id && !includeId) {
                continue;
            }
            Object value = fi.getFieldValue(this);
            if (null == value && fi.nullable) {
                stmt.bindNull(pos);
            } else {
                fi.fieldConverter.bindArg(stmt, pos, value);
            }
            pos++;
        }
    }

    @Override
    /**
     * 按照column的类型和cursor逐个复制
     */
    public void fillWithCursor(Cursor cursor) {
        TableInfo<?> tableInfo = SqlStatements.getTableInfo(getClass());
        ColumnInfo[] columns = tableInfo.getColumnTypes();
        final int N = columns.length;
        boolean sequence = false;
        // When the cursor has exactly as many columns as the entry, cursor columns are read by
        // position in the sorted column order; otherwise each column is looked up by name.
        if (cursor.getColumnCount() == columns.length) {
            sequence = true; //顺序
        }
        for (int i = 0; i < N; i++) {
            ColumnInfo ci = columns[i];
            int colIndex = sequence ? i : cursor.getColumnIndex(ci.name);
            // A name lookup gives -1 for an absent column, which is skipped. A null converter
            // result leaves the field's current value.
            if (colIndex >= 0) { //column exists
                try {
                    ci.field.setAccessible(true);
                    Object value = ci.fieldConverter.resultToJava(cursor, colIndex);
                    if (null != value) {
                        ci.field.set(this, value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 取出所有的Column,组成String的数组.
     */
    public static String[] getColumnNames(Class<? extends TableEntry> clazz) {
        return SqlStatements.getColumnNames(clazz);
    }
}
