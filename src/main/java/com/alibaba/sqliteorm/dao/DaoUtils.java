/*
 * Static helpers for the DAO layer: they read database settings from the OrmConfig singleton, get
 * per-class table metadata and SQL from SqlStatements, and copy one cursor row into an entity by
 * reflection. EntityDao uses fillEntity for each row it reads, and the statement builders to
 * prepare insert and update statements.
 */
package com.alibaba.sqliteorm.dao;

import android.database.Cursor;

import com.alibaba.sqliteorm.OrmConfig;
import com.alibaba.sqliteorm.SqlStatements;
import com.alibaba.sqliteorm.core.table.ColumnInfo;
import com.alibaba.sqliteorm.core.table.TableEntry;

public class DaoUtils {
    public static String getCurrentDbName() {
        return OrmConfig.getInstance().getDbName();
    }

    public static boolean getIsSafe() {
        return OrmConfig.getInstance().getIsSafe();
    }

    public static String getTableName(Class<? extends TableEntry> pojoClass) {
        return SqlStatements.getTableInfo(pojoClass).getTableName();
    }

    static void fillEntity(Class<? extends TableEntry> pojoClass, Object pojoObj, Cursor cursor) {
        // Each ColumnInfo pairs a column name with the entity field it fills and the converter
        // that reads that column's value from the cursor.
        final ColumnInfo[] columnTypes = SqlStatements.getTableInfo(pojoClass).getColumnTypes();
        final int columnCount = columnTypes.length;
        // 列数一致时按位置读取，否则按列名查找
        boolean allColumns = cursor.getColumnCount() == columnCount;

        for (int arrayIndex = 0; arrayIndex < columnCount; ++arrayIndex) {
            ColumnInfo columnInfo = columnTypes[arrayIndex];
            int pojoIndex;
            if (allColumns) {
                pojoIndex = arrayIndex;
            } else {
                pojoIndex = cursor.getColumnIndex(columnInfo.name);
            }
            // getColumnIndex returns -1 for a column the cursor lacks, so the field for that
            // column keeps its current value.
            if (pojoIndex >= 0) {
                try {
                    columnInfo.field.setAccessible(true);
                    final Object obj = columnInfo.fieldConverter.resultToJava(cursor,
                            pojoIndex);
                    // A null from the converter leaves the field as the constructor set it, so a
                    // primitive field is never assigned null.
                    if (null != obj) {
                        columnInfo.field.set(pojoObj, obj);
                    }
                } catch (IllegalAccessException e) {
                    // A failed assignment skips only this field; the loop goes on with the
                    // remaining columns.
                    e.printStackTrace();
                }
            }
        }
    }


    static String buildInsertStatement(Class<? extends TableEntry> pojoClass, String tableName) {
        return SqlStatements.getInsertStatement(pojoClass, tableName);
    }

    static String buildUpdateStatementWhichId(Class<? extends TableEntry> pojoClass, String tableName) {
        // The result is the update statement followed by " where  _id=? ". The id placeholder is
        // last, so the id is bound after the SET values.
        String whereClause = " _id=? ";
        return buildUpdateStatement(pojoClass, tableName, whereClause);
    }

    static String buildUpdateStatement(Class<? extends TableEntry> pojoClass,
                                       String tableName, String whereClause) {
        StringBuilder sb = new StringBuilder(SqlStatements.getUpdateStatement(pojoClass, tableName));
        sb.append(" where ").append(whereClause);
        return sb.toString();
    }

}
