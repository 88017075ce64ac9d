/*
 * Tracks a counter for each table in each database; its value drives lazy schema work. A value of
 * 0 means the table must be created, 1 means it exists and may need new columns, and 2 means it
 * has been checked. Counters are seeded from sqlite_master by MasterTableLoader the first time a
 * database is seen. Each checkTable call then moves the table to 2 through CreateTableTask or
 * AddColumnTask, each run in its own transaction on DBAdapter. State lives only in this object's
 * maps, so a new instance checks each table again.
 */
package com.alibaba.sqliteorm.core;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sqliteorm.SqlStatements;
import com.alibaba.sqliteorm.core.table.ColumnInfo;
import com.alibaba.sqliteorm.core.table.TableEntry;
import com.alibaba.sqliteorm.core.table.TableInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checker checks whether the table has been create or not and add columns for the existing table.
 */
public class TableChecker {

    DBAdapter adapter = null;

    /**
     * Keyed by buildKey(tableName, dbName).
     */
    ConcurrentHashMap<String, AtomicInteger> tableCounters = new ConcurrentHashMap<String, AtomicInteger>();

    /**
     * Holds true for each database whose sqlite_master has been read; a missing entry makes
     * getTableCounter run MasterTableLoader.
     */
    ConcurrentHashMap<String, Boolean> loadedDatabases = new ConcurrentHashMap<String, Boolean>();

    TableChecker(DBAdapter adapter) {

        this.adapter = adapter;

    }

    /**
     * Check the table is exist and the columns are new or old.
     * @return true if checking result is OK and the table can be used as normal;
     *         false if the database name is empty or the table name is null
     */
    boolean checkTable(String dbName, Class<? extends TableEntry> entityClass, String tableName)
    {
        if (TextUtils.isEmpty(dbName) || tableName == null) {
            return false;
        } else {
            String key = buildKey(tableName, dbName);
            AtomicInteger tableCounter = getTableCounter(dbName, key);

            boolean done = tableCounter.get() == 2;
            if(!done)
            {
                // Any value other than 1 or 2, including 0, leads to table creation.
                if(tableCounter.get() == 1)
                {
                    addColumns(dbName, entityClass, tableName, tableCounter);
                }
                else
                {
                    createTable(dbName, entityClass, tableName, tableCounter);
                }

                // The counter is set to 2 after either branch, including when the column step
                // caught an error, so the work runs once per table.
                tableCounter.set(2);
                tableCounters.put(key, tableCounter);
            }

            return true;
        }
    }

    private boolean addColumns(
            String dbName, Class<? extends TableEntry> entityClass, String tableName,
            AtomicInteger tableCounter)
    {
        Log.v("DBChecker", "check table column " + tableName);

        TableInfo<?> info = SqlStatements.getTableInfo(entityClass);

        // The probe reads at most one row (offset 0, count 1), only to learn the table's current
        // column names.
        Cursor cursor = adapter.queryRaw(dbName, null, buildProbeQuery(tableName), null);
        try {
            String[] cursorColumns = cursor.getColumnNames();
            ColumnInfo[] columns = info.getColumnTypes();

            // Columns are compared by count only; with 3 stored and 5 declared, the task adds the
            // last 2.
            if(cursorColumns != null && columns != null && columns.length > cursorColumns.length)
            {
                Log.v("DBChecker", "exec add table column " + tableName);
                Runnable task = new AddColumnTask(
                        this, tableCounter, cursorColumns, columns, tableName, dbName);

                adapter.execInTransaction(dbName, task, null);

            }

            return true;

        } catch(Exception e) {
            // Failures are logged and swallowed, so the caller still proceeds with its operation.
            Log.w("DBChecker", "exec add table column failed", e);

            return true;
        } finally {
            cursor.close();
        }


    }

    private boolean createTable(
           String dbName, Class<? extends TableEntry> entityClass, String tableName,
           AtomicInteger tableCounter)
    {
        Log.v("DBChecker", "create table " + tableName);
        String sql = SqlStatements.getCreateTableStatement(entityClass, tableName);
        List<String> indexSqlList =  SqlStatements.getCreateIndexStatements(entityClass, tableName);

        Runnable task = new CreateTableTask(this, tableCounter, dbName, sql, indexSqlList);
        adapter.execInTransaction(dbName, task, null);

        return true;
    }

    private static String buildProbeQuery(String tableName)
    {
        return "SELECT * FROM " + tableName +
                " LIMIT 0, 1";
    }

    private AtomicInteger getTableCounter(String dbName, String key) {

        AtomicInteger counter = tableCounters.get(key);

        if(counter == null || counter.get() < 0) {

            Boolean loaded = loadedDatabases.get(dbName);
            if (loaded == null) {
                // The loader runs in its own transaction before the fresh counter is added, so a
                // table it finds gets 1, and putIfAbsent below returns that existing counter.
                Runnable task = new MasterTableLoader(this, dbName);
                adapter.execInTransaction(dbName, task, null);
            }

            AtomicInteger newValue = new AtomicInteger(0);
            // putIfAbsent lets a counter added by the loader or by another thread win over the
            // fresh 0.
            counter = tableCounters.putIfAbsent(key, newValue);
            if (counter == null) {
                counter = newValue;
            }
        }
        return counter;
    }


    static String buildKey(String tableName, String dbName)
    {
        // Plain concatenation: table "user" in database "a.db" gives the key "usera.db".
        return tableName + dbName;
    }
}
