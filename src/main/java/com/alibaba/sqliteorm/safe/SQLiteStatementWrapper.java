/*
 * Adapts a sqlcrypto SQLiteStatement to the ORM's own SQLiteStatement interface. Almost every
 * method forwards straight to the wrapped statement with the same arguments. Only two methods
 * differ: executeUpdateDelete calls executeUpdateOrDelete, and bindAllArgsAsStrings binds an array
 * through this class's bindString. The wrapped statement is set once in the constructor, and
 * close() closes it.
 */
package com.alibaba.sqliteorm.safe;

import com.alibaba.sqliteorm.SQLiteStatement;

/**
 * The compile SQL statement to executer
 * 
 */
public class SQLiteStatementWrapper implements SQLiteStatement {

	/**
	 * Receives every call made on this wrapper; nothing checks it for null.
	 */
	private com.alibaba.sqlcrypto.sqlite.SQLiteStatement statement;

	public SQLiteStatementWrapper(
			com.alibaba.sqlcrypto.sqlite.SQLiteStatement statement) {
		this.statement = statement;
	}

	@Override
	public void execute() {
		statement.execute();
	}

	@Override
	public long executeInsert() {
		return statement.executeInsert();
	}

	@Override
	public long executeUpdateDelete() {
		// The interface name differs from the wrapped one, but the returned value is passed
		// through unchanged.
		return statement.executeUpdateOrDelete();
	}

	@Override
	public long simpleQueryForLong() {
		return statement.simpleQueryForLong();
	}

	@Override
	public String simpleQueryForString() {
		return statement.simpleQueryForString();
	}

	@Override
	public void bindNull(int index) {
		statement.bindNull(index);
	}

	@Override
	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	@Override
	public void bindDouble(int index, double value) {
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

	/**
	 * Binds each argument to its 1-based position. A null array binds nothing and leaves earlier
	 * bindings as they were.
	 */
	@Override
	public void bindAllArgsAsStrings(String... args) {
		if (args == null) {
			return;
		}
		// Walks from the last argument to the first. For args {"a","b"}, it binds "b" to index 2
		// and then "a" to index 1, so each value lands at its position plus one.
		for (int i = args.length; i != 0; i--) {
			bindString(i, args[i - 1]);
		}
	}

	@Override
	public void close() {
		statement.close();
	}
}
