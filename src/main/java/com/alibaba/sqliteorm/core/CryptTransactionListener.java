/*
 * Adapts the library's own transaction listener to the encrypted database's listener interface,
 * forwarding begin, commit and rollback unchanged so that execInTransaction takes one listener
 * type in either mode.
 */
package com.alibaba.sqliteorm.core;

import com.alibaba.sqlcrypto.sqlite.SQLiteTransactionListener;

/* package */ class CryptTransactionListener implements SQLiteTransactionListener {

    final DBAdapter adapter;

    final com.alibaba.sqliteorm.SQLiteTransactionListener listener;

    CryptTransactionListener(DBAdapter dbAdapter,
                            com.alibaba.sqliteorm.SQLiteTransactionListener listener)
    {
        this.adapter = dbAdapter;
        this.listener = listener;
    }

    @Override
    public void onBegin() {
        listener.onBegin();
    }

    @Override
    public void onCommit() {
        listener.onCommit();
    }

    @Override
    public void onRollback() {
        listener.onRollback();
    }
}
