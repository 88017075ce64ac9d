/*
 * Base class for the app's table classes. It binds a row's field values into a prepared statement
 * in which the id placeholder comes after all other columns.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.SqlStatements;
import com.alibaba.sqliteorm.core.table.BaseTableEntry;
import com.alibaba.sqliteorm.core.table.ColumnInfo;

public class BaseTableTemplate extends BaseTableEntry {

    /**
     * Non-id columns take positions 1, 2, 3 in table order, and an id column takes the last
     * position, equal to the column count. With four columns and the id first, the others bind to
     * 1 to 3 and the id to 4.
     */
    public void bindArgsEndWithId(SQLiteStatement stmt) {
        ColumnInfo[] columnInfos = SqlStatements.getTableInfo(getClass()).getColumnTypes();
        int length = columnInfos.length;
        int noConflictPsIndex = 1;
        for (int i = 0; i < length; i++) {
            ColumnInfo info = columnInfos[i];
            if (info.id) {
                bindArg(info, stmt, length);
            } else {
                bindArg(info, stmt, noConflictPsIndex);
                noConflictPsIndex++;
            }
        }
    }

    /**
     * A null value in a nullable column is bound as SQL NULL. Every other value, including null in
     * a non-nullable column, goes through the column's converter.
     */
    private void bindArg(ColumnInfo columnInfo, SQLiteStatement stmt, int i) {
        Object value = columnInfo.getFieldValue(this);
        if (value == null && columnInfo.nullable) {
            stmt.bindNull(i);
        } else {
            columnInfo.fieldConverter.bindArg(stmt, i, value);
        }
    }


}
