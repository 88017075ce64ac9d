package com.alibaba.sqliteorm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.sqliteorm.core.DBAdapter;
import com.alibaba.sqliteorm.core.table.TableEntry;
import com.alibaba.sqliteorm.safe.CipherGenerator;

/**
 * Orm sqlite facade 
 */
public class SqliteOrmFacade{
	/**
	 * Stays null until init runs, and every other method dereferences it, so calling any of them
	 * before init throws NullPointerException.
	 */
	private DBAdapter delegate = null;

	private SqliteOrmFacade() {
	};

	/**
	 * The instance is created when getInstance first touches InstanceHolder. JVM class
	 * initialization makes that happen once across threads.
	 */
	private static class InstanceHolder {
		public static SqliteOrmFacade sInstance = new SqliteOrmFacade();
	}

	/**
	 * Returns the same instance for the whole process; init must still be called before any
	 * database method.
	 */
	public static SqliteOrmFacade getInstance() {
		return InstanceHolder.sInstance;
	}

	/**
	 * Only the first call creates the adapter; later calls keep it, even with a different Context.
	 * Synchronized so that concurrent first calls still create just one.
	 */
	public synchronized void init(Context context) {
		if (null == delegate) {
			delegate = new DBAdapter(context);
		}
	}

	/**
	 * 是否加密，可忽略此方法，或者指定setCryptEnabled(true/false,OurCipherGenerator)
	 * @param enabled
	 */
	public void setCryptEnabled(boolean enabled) {
		setCryptEnabled(enabled, null);
	}

	/**
	 * 开启加密，自定义加密算法时只需实现CipherGenerator接口，并将其对象作为第二个参数
	 * @param enabled
	 * @param cipherGenerator
	 */
	public void setCryptEnabled(boolean enabled, CipherGenerator cipherGenerator) {
		delegate.setCryptEnabled(enabled, cipherGenerator);
	}

	/**
	 * 记录查询
	 * @param dbName
	 * @param tableClass 表结构对应类，如CctvInfo
	 * @param tableName
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public Cursor query(String dbName, Class<? extends TableEntry> tableClass, String tableName, String[] columns,
			String selection, String[] selectionArgs, String orderBy, String limit) {
		// Distinct is always false in this overload.
		return delegate.query(dbName, tableClass, false, tableName, columns,
				selection, selectionArgs, null, null, orderBy, limit);
	}

	/**
	 * 记录查询
	 * @param dbName
	 * @param tableClass 表结构对应类，如CctvInfo
	 * @param distinct
	 * @param tableName
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public Cursor query(String dbName, Class<? extends TableEntry> tableClass, boolean distinct, String tableName, String[] columns,
			String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return delegate.query(dbName, tableClass, distinct, tableName,
				columns, selection, selectionArgs, groupBy, having, orderBy,
				limit);
	}

	/**
	 * 原始SQL查询
	 * @param tableName
	 * @param tableClass 表结构对应类，如CctvInfo
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public Cursor queryRaw(String tableName, Class<? extends TableEntry> tableClass, String sql, String[] selectionArgs){
		return delegate.queryRaw(tableName, tableClass, sql, selectionArgs);
	}

	/**
	 * 插入记录
	 * @param tableName
	 * @param tableClass 表结构对应类，如CctvInfo
	 * @param nullColumnHack
	 * @param values
	 * @return
	 */
	public long insert(String tableName, Class<? extends TableEntry> tableClass, String nullColumnHack, ContentValues values) {
		return delegate.insert(tableName, tableClass, nullColumnHack, values);
	}

	/**
	 * 插入记录，指定冲突处理方式
	 * @param tableName
	 * @param tableClass
	 * @param nullColumnHack
	 * @param values
	 * @param conflictAlgorithm
	 * @return
	 */
	public long insertWithOnConflict(String tableName, Class<? extends TableEntry> tableClass, String nullColumnHack, 
			ContentValues values, int conflictAlgorithm) {
		return delegate.insertWithOnConflict(tableName, tableClass, nullColumnHack, values, conflictAlgorithm);
	}

	/**
	 * 插入替换
	 * @param tableName
	 * @param tableClass
	 * @param nullColumnHack
	 * @param values
	 * @return
	 */
	public long replace(String tableName, Class<? extends TableEntry> tableClass, String nullColumnHack, ContentValues values) {
		return delegate.replace(tableName, tableClass, nullColumnHack, values);
	}

	/**
	 * 更新记录。
	 * @param tableName
	 * @param tableClass 表结构对应类，如CctvInfo
	 * @param nullColumnHack
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int update(String tableName, Class<? extends TableEntry> tableClass, String nullColumnHack, ContentValues values, 
			String whereClause, String[] whereArgs) {
		return delegate.update(tableName, tableClass, nullColumnHack, values, whereClause, whereArgs);
	}

	/**
	 * 更新数据库内容
	 * @param tableName
	 * @param tableClass
	 * @param nullColumnHack
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @param conflictAlgorithm
	 * @return
	 */
	public int updateWithOnConflict(String tableName, Class<? extends TableEntry> tableClass, String nullColumnHack, 
			 ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
		return delegate.updateWithOnConflict(tableName, tableClass, nullColumnHack, values, whereClause, whereArgs, conflictAlgorithm);
	}

	/**
	 * Delete items in the table
	 * @param tableName
	 * @param tableClass
	 * @param nullColumnHack
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int delete(String tableName, Class<? extends TableEntry> tableClass, String nullColumnHack, String whereClause, String[] whereArgs) {
		return delegate.delete(tableName, tableClass, nullColumnHack, whereClause,whereArgs);
	}

	public void execRaw(String tableName, String sql) {
		delegate.execRaw(tableName,sql);
	}

	public void execRaw(String tableName, String sql, Object[] bindArgs) {
		delegate.execRaw(tableName, sql, bindArgs);
	}

	/**
	 * Compile statement.
	 * @param tableName
	 * @param tableClass
	 * @param sql
	 * @return
	 */
	public SQLiteStatement compileStatement(String tableName, Class<? extends TableEntry> tableClass, String sql) {
		return delegate.compileStatement(tableName, tableClass, sql);
	}

	public boolean execInTransaction(String tableName, Runnable task, SQLiteTransactionListener listener) {
		return delegate.execInTransaction(tableName, task, listener);
	}

	public void beginTransaction(String tableName) {
		delegate.beginTransaction(tableName);
	}

	public void setTransactionSuccessful(String tableName) {
		delegate.setTransactionSuccessful(tableName);
	}

	public void endTransaction(String tableName) {
		delegate.endTransaction(tableName);
	}

	public String getPath(String tableName) {
		return delegate.getPath(tableName);
	}

	public int getSqliteHandler(String tableName) {
		return delegate.getSqliteHandler(tableName);
	}

}
