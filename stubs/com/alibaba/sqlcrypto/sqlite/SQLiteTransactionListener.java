package com.alibaba.sqlcrypto.sqlite;

/**
 * Stand-in for the encrypted SQLite driver's transaction listener (outside code).
 */
public interface SQLiteTransactionListener {

    void onBegin();

    void onCommit();

    void onRollback();
}
