/*
 * Binds one entity class to one database table and carries out queries, counts, writes and
 * transactions on it through the shared SqliteOrmFacade. The table name is computed once when the
 * DAO is built, but the database name is read from OrmConfig on every call through getDbName.
 * Query results are turned into entities by readEntities, which builds one object per row and
 * fills it with DaoUtils.fillEntity. The result list is then wrapped in a Queryable. Building a
 * DAO also initializes the facade and sets its encryption from the current config.
 */
package com.alibaba.sqliteorm.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.OrmConfig;
import com.alibaba.sqliteorm.SqliteOrmFacade;
import com.alibaba.sqliteorm.SqlStatements;
import com.alibaba.sqliteorm.core.DefaultTableNameGenerator;
import com.alibaba.sqliteorm.core.TableNameGenerator;
import com.alibaba.sqliteorm.core.table.BaseTableEntry;
import com.alibaba.sqliteorm.safe.CpuHardwareCipherGenerator;

import java.util.ArrayList;
import java.util.List;

public class EntityDao<T extends BaseTableEntry> implements SQLiteDao {
    private final Class<T> entityClass;

    private final TableNameGenerator tableNameGenerator;

    private final String tableName;

    /**
     * Uses the application context and DefaultTableNameGenerator, both taken from shared
     * configuration.
     */
    public EntityDao(Class<T> entityClass) {
        this(OrmConfig.getInstance().getAppContext(), entityClass, new DefaultTableNameGenerator());
    }

    public EntityDao(Class<T> entityClass,
                     TableNameGenerator tableNameGenerator) {
        this(OrmConfig.getInstance().getAppContext(), entityClass, tableNameGenerator);
    }


    public EntityDao(Context context,
                     Class<T> entityClass,
                     TableNameGenerator tableNameGenerator) {
        this.entityClass = entityClass;
        // The facade is a singleton, so every new DAO repeats init and replaces the crypt setting
        // with the current isSafe flag and a new cipher generator.
        SqliteOrmFacade.getInstance().init(context);
        SqliteOrmFacade.getInstance().setCryptEnabled(DaoUtils.getIsSafe(), new CpuHardwareCipherGenerator());
        this.tableNameGenerator = tableNameGenerator;
        // This cached name is used by query, count, sum, exist, insert, update and delete. The
        // statement builders and getTableName ask the generator again.
        tableName = this.tableNameGenerator.generateName(this.entityClass);
    }

    @Override
    public Queryable query(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs, null, null);
    }

    @Override
    public Queryable query(String selection, String[] selectionArgs, String orderBy) {
        return query(selection, selectionArgs, orderBy, null);
    }

    @Override
    public Queryable<T> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        // Selects every mapped column, so the cursor's column count matches the metadata and
        // fillEntity reads by position.
        return queryEntities(SqlStatements.getColumnNames(entityClass), selection, selectionArgs, orderBy, limit);
    }

    @Override
    public Queryable<T> query(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return queryEntities(columns, selection, selectionArgs, orderBy, limit);
    }

    @Override
    public T getEntity(String selection, String[] selectionArgs) {
        // The limit "0,1" is SQLite's offset,count form: it skips no rows and returns at most one.
        // When nothing matches, the method returns null.
        Queryable<T> queryable = query(selection, selectionArgs, null, "0,1");
        if (queryable != null && queryable.size() > 0) {
            return queryable.get(0);
        }
        return null;
    }

    private Queryable<T> queryEntities(String[] columns, String selection,
                                       String[] selectionArgs, String orderBy, String limit) {
        String currentDb = getDbName();
        // readEntities takes over the cursor and always closes it, so the caller never holds it.
        Cursor cursor = SqliteOrmFacade.getInstance().query(currentDb, entityClass, tableName, columns, selection, selectionArgs, orderBy, limit);
        List<T> entityList = readEntities(entityClass, cursor);
        return new Queryable<T>(entityList);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        String currentDbName = getDbName();
        // The caller owns the returned cursor and must close it.
        return SqliteOrmFacade.getInstance().queryRaw(currentDbName, entityClass, sql, selectionArgs);
    }

    @Override
    public int count(String columnName, String selection, String[] selectionArgs) {
        String currentDbName = getDbName();
        // columnName is put into the SQL unchanged, so "_id" becomes "count(_id)". The aggregate
        // gives a single row. The result is 0 when the cursor is null or has no row.
        Cursor cursor = SqliteOrmFacade.getInstance().query(currentDbName, entityClass, tableName, new String[]{"count(" + columnName + ")"}, selection, selectionArgs, null, null);
        int result = 0;
        if (null != cursor) {
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public int sum(String columnName, String selection, String[] selectionArgs) {
        String currentDbName = getDbName();
        // Same pattern as count, with a "sum(...)" column. The value is read with getInt.
        Cursor cursor = SqliteOrmFacade.getInstance().query(currentDbName, entityClass, tableName, new String[]{"sum(" + columnName + ")"}, selection, selectionArgs, null, null);
        int result = 0;
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public boolean exist(String selection, String[] selectionArgs) {
        String currentDb = getDbName();
        // Fetches at most one row and only checks whether it exists. The cursor is closed before
        // returning.
        Cursor cursor = SqliteOrmFacade.getInstance().query(currentDb, entityClass, tableName, SqlStatements.getColumnNames(entityClass), selection, selectionArgs, null, "0,1");
        boolean result = false;
        if (null != cursor) {
            result = cursor.moveToNext();
            cursor.close();
        }
        return result;
    }

    @Override
    public long insert(ContentValues contentValues) {
        String currentDbName = getDbName();
        Log.d("insert", "sql insert");
        return SqliteOrmFacade.getInstance().insert(currentDbName, entityClass, tableName, contentValues);
    }

    @Override
    public int update(ContentValues contentValues, String selection, String[] selectionArgs) {
        String currentdbName = getDbName();
        Log.d("update", "sql update");
        return SqliteOrmFacade.getInstance().update(currentdbName, entityClass, tableName, contentValues, selection, selectionArgs);
    }

    @Override
    public int delete(String where, String[] whereArgs) {
        String currentdbName = getDbName();
        return SqliteOrmFacade.getInstance().delete(currentdbName, entityClass, tableName, where, whereArgs);
    }

    @Override
    public SQLiteStatement compileStatement(String sql) {
        String currentdbName = getDbName();
        return SqliteOrmFacade.getInstance().compileStatement(currentdbName, entityClass, sql);
    }

    @Override
    public SQLiteStatement getUpdateStatementWhichId() {
        // Generates the name again rather than reading the cached tableName field.
        return getUpdateStatementWhichId(tableNameGenerator.generateName(this.entityClass));
    }

    @Override
    public SQLiteStatement getUpdateStatementWhichId(String tableName) {
        // The SQL ends with the _id placeholder, so bind the SET values first and the id last.
        String sql = DaoUtils.buildUpdateStatementWhichId(entityClass, tableName);
        return compileStatement(sql);
    }

    @Override
    public SQLiteStatement getInsertStatement() {
        return getInsertStatement(tableNameGenerator.generateName(this.entityClass));
    }

    @Override
    public SQLiteStatement getInsertStatement(String tableName) {
        String sql = DaoUtils.buildInsertStatement(entityClass, tableName);
        return compileStatement(sql);
    }

    @Override
    public String getTableName() {
        return tableNameGenerator.generateName(this.entityClass);
    }

    @Override
    public void beginTransaction() {
        String currentDbName = getDbName();
        SqliteOrmFacade.getInstance().beginTransaction(currentDbName);
    }

    @Override
    public void endTransaction() {
        String currentDbName = getDbName();
        SqliteOrmFacade.getInstance().endTransaction(currentDbName);
    }

    @Override
    public void setTransactionSuccessful() {
        String currentDbName = getDbName();
        SqliteOrmFacade.getInstance().setTransactionSuccessful(currentDbName);
    }

    /**
     * Each row needs a new instance from entityClass.newInstance(), which requires a no-argument
     * constructor the code can reach. If creation fails, that row is skipped and the loop moves to
     * the next one. The finally block closes the cursor whether the loop ends normally or not.
     */
    private List<T> readEntities(Class<T> entityClass, Cursor cursor) {
        List<T> entityList = new ArrayList<T>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    T t = null;
                    try {
                        t = entityClass.newInstance();
                        DaoUtils.fillEntity(entityClass, t, cursor);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // A null t means instantiation failed, so nothing is added. A row whose fields
                    // failed to fill is still added.
                    if (t != null)
                        entityList.add(t);
                }
            }
        } catch (IllegalStateException e) {
            // 游标失效时返回已读取的结果
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return entityList;
    }

    /**
     * Every operation in this class gets its database name through this method, and a subclass may
     * override it.
     */
    protected String getDbName() {
        return DaoUtils.getCurrentDbName();
    }


}
