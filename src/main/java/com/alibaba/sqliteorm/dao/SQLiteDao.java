/*
 * Declares the operations on one entity type's table: query overloads that narrow by columns,
 * selection, order and limit and return Queryable results; single-entity and raw cursor reads;
 * count, sum and exist checks; inserts, updates and deletes from ContentValues; and compiled
 * statements for inserting rows or updating them by id, optionally against a named table.
 */
package com.alibaba.sqliteorm.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.sqliteorm.SQLiteStatement;

/**
 * Operations on the table of one entity class.
 *
 * @param <T> the entity type
 */
public interface SQLiteDao<T> {

    Queryable<T> query(String selection, String[] selectionArgs);

    Queryable<T> query(String selection, String[] selectionArgs, String orderBy);

    Queryable<T> query(String selection, String[] selectionArgs, String orderBy, String limit);

    Queryable<T> query(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit);

    T getEntity(String selection, String[] selectionArgs);

    Cursor rawQuery(String sql, String[] selectionArgs);

    int count(String columnName, String selection, String[] selectionArgs);

    int sum(String columnName, String selection, String[] selectionArgs);

    boolean exist(String selection, String[] selectionArgs);

    long insert(ContentValues contentValues);

    int update(ContentValues contentValues, String selection, String[] selectionArgs);

    int delete(String where, String[] whereArgs);

    SQLiteStatement compileStatement(String sql);

    SQLiteStatement getUpdateStatementWhichId();

    SQLiteStatement getUpdateStatementWhichId(String tableName);

    SQLiteStatement getInsertStatement();

    SQLiteStatement getInsertStatement(String tableName);

    String getTableName();

    /**
     * Transactions are split into separate begin, mark-successful and end calls rather than one
     * scoped call.
     */
    void beginTransaction();

    void endTransaction();

    void setTransactionSuccessful();
}
