/*
 * Adds missing columns to an existing table; TableChecker runs it inside a transaction when the
 * entity declares more columns than the table has. Columns are matched by position, so every
 * entity column past the table's current count is treated as new. After the adds it runs a WAL
 * checkpoint and leaves marking the table checked to TableChecker.
 */
package com.alibaba.sqliteorm.core;

import android.database.Cursor;

import com.alibaba.sqliteorm.SqlStatements;
import com.alibaba.sqliteorm.core.table.ColumnInfo;

import java.util.concurrent.atomic.AtomicInteger;

/* package */ class AddColumnTask implements Runnable
{

    final TableChecker checker;

    final AtomicInteger tableCounter;

    final String[] cursorColumnNames;

    final ColumnInfo[] columnsInfo;

    final String tableName;

    final String dbName;

    AddColumnTask(TableChecker tableChecker, AtomicInteger tableCounter,
        String[] cursorColumns, ColumnInfo[] columns, String tableName, String dbName)
    {
        this.checker = tableChecker;
        this.tableCounter = tableCounter;
        this.cursorColumnNames = cursorColumns;
        this.columnsInfo = columns;
        this.tableName = tableName;
        this.dbName = dbName;
    }

    @Override
    public void run() {

        // Counter value 1 means the table was found in sqlite_master and is not yet checked; any
        // other value skips all work.
        if (tableCounter.get() == 1) {
            // With 3 stored columns and 5 declared columns, this adds columnsInfo[3] and
            // columnsInfo[4], skipping any for which no ALTER statement is produced.
            for (int i = cursorColumnNames.length; i < columnsInfo.length; i++) {
                String addSql = SqlStatements.getAddColumnStatement(tableName, columnsInfo[i]);
                if (addSql != null) {
                    checker.adapter.execRaw(dbName, addSql);
                }
            }

            Cursor cursor = null;
            try {
                cursor = checker.adapter.queryRaw(dbName, null, "PRAGMA wal_checkpoint;", null);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }
}
