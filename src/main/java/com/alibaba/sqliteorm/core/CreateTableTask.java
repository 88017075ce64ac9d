/*
 * Creates a table and its index statements inside the transaction that TableChecker opens, then
 * sets the table's counter to 2 so later checks skip it. It acts only while the counter is still
 * 0, meaning the table was not found in sqlite_master.
 */
package com.alibaba.sqliteorm.core;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/* package */ class CreateTableTask implements Runnable {

    final TableChecker checker;

    final AtomicInteger tableCounter;

    final String dbName;

    final String createSql;

    final List indexSqls;

    CreateTableTask(TableChecker tableChecker, AtomicInteger tableCounter, String dbName,
                    String sql, List indexSqlList)
    {
        this.checker = tableChecker;
        this.tableCounter = tableCounter;
        this.dbName = dbName;
        this.createSql = sql;
        this.indexSqls = indexSqlList;
    }

    @Override
    public void run() {
        if(tableCounter.get() == 0)
        {
            checker.adapter.execRaw(dbName, createSql);
            for (Object str : indexSqls) {
                checker.adapter.execRaw(dbName, (String)str);
            }
            tableCounter.set(2);
        }
    }
}
