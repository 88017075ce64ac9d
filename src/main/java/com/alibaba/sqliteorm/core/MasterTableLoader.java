/*
 * Seeds TableChecker's counters from sqlite_master once per database, giving every existing table
 * the value 1, which means it exists and its columns still need checking. It runs inside a
 * transaction opened by TableChecker.getTableCounter. It queries with a null entity class, so no
 * further table check is started.
 */
package com.alibaba.sqliteorm.core;

import android.database.Cursor;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/* package */ class MasterTableLoader implements Runnable {

    final TableChecker checker;

    final String dbName;

    MasterTableLoader(TableChecker tableChecker, String dbName) {
        this.checker = tableChecker;
        this.dbName = dbName;
    }

    @Override
    public void run() {

        if (checker.loadedDatabases.get(dbName) == null) {

            String sql = "SELECT name FROM sqlite_master WHERE type='table'";
            Cursor cursor = checker.adapter.queryRaw(dbName, null, sql, null);
            Log.v("DBChecker", "check sqlite master " + dbName);

            try {
                while (cursor.moveToNext()) {
                    String table = cursor.getString(0);
                    String key = TableChecker.buildKey(table, dbName);
                    // putIfAbsent keeps any counter already recorded, such as 2 for a table that
                    // has already been checked.
                    checker.tableCounters.putIfAbsent(key, new AtomicInteger(1));
                }
            } finally {
                checker.loadedDatabases.put(dbName, true);
                cursor.close();
            }

        }

    }

}
