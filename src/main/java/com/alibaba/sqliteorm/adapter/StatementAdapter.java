/*
 * Wraps a platform compiled statement behind the library's own SQLiteStatement interface, so
 * DBAdapter can hand out one statement type whether encryption is on or off. Each call goes
 * straight to the wrapped statement, which this object holds for its whole life and releases in
 * close().
 */
package com.alibaba.sqliteorm.adapter;

import android.annotation.TargetApi;
import android.os.Build;

import com.alibaba.sqliteorm.SQLiteStatement;

public class StatementAdapter implements SQLiteStatement
{
    private android.database.sqlite.SQLiteStatement statement;

    public StatementAdapter(android.database.sqlite.SQLiteStatement statement)
    {
        this.statement = statement;
    }
    @Override
    public void execute()
    {
        statement.execute();
    }

    @Override
    public long executeInsert()
    {
        return statement.executeInsert();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public long executeUpdateDelete()
    {
        // The platform returns an int row count, which is widened to long here.
        return statement.executeUpdateDelete();
    }

    @Override
    public long simpleQueryForLong()
    {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString()
    {
        return statement.simpleQueryForString();
    }

    @Override
    public void bindNull(int index)
    {
        statement.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value)
    {
        statement.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value)
    {
        statement.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public void bindAllArgsAsStrings(String... bindArgs) {
        // A null array binds nothing and leaves any earlier bindings in place.
        if (bindArgs != null) {
            // Binds from the last argument down to the first, using 1-based indices; for {"a","b"}
            // it calls bindString(2,"b") and then bindString(1,"a").
            for (int i = bindArgs.length; i != 0; i--) {
                bindString(i, bindArgs[i - 1]);
            }
        }
    }

    @Override
    public void close() {
        statement.close();
    }
}
