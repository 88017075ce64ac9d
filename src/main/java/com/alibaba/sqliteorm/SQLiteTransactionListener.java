package com.alibaba.sqliteorm;

/**
 * A callback interface for a SQLite transactions.
 */
public interface SQLiteTransactionListener {
    /**
     * Called when a transaction begins.
     */
    public void onBegin();
    /**
     * Called immediately before commiting the transaction.
     */
    public void onCommit();
    /**
     * Called if the transaction is about to be rolled back
     */
    public void onRollback();
}
