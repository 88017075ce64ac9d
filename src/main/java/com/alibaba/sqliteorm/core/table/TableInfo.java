/*
 * Turns an entity class into its table metadata. toTableInfo reads the DBTable annotation for the
 * table name, extractColumns gathers DBColumn fields across the class hierarchy and sorts them,
 * and the result keeps the class, the name and the ordered columns. Either step returns null when
 * its annotation is missing. The column order fixes binding positions and cursor reading order in
 * BaseTableEntry.
 */
package com.alibaba.sqliteorm.core.table;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TableInfo is used for getting basic informations of a class.<br>
 * including: table name, colum information , data class, etc.
 */
public class TableInfo<T extends TableEntry> {
    private ColumnInfo[] columns;

    private String tableName;

    private Class<T> dataClass;

    private String[] columnNames;

    public TableInfo(Class<T> dataClass, String tableName, ColumnInfo[] columns) {
        this.dataClass = dataClass;
        this.tableName = tableName;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * 返回ColumnInfo 数组
     */
    public ColumnInfo[] getColumnTypes() {
        // Returns the internal array itself, so every caller shares the same sorted order.
        return columns;
    }


    public Class<T> getDataClass() {
        return dataClass;
    }

    public String[] getColumnNames() {
        // Built on the first call and reused afterwards.
        if (null == columnNames) {
            final int N = columns.length;
            columnNames = new String[N];
            for (int i = 0; i < N; i++) {
                columnNames[i] = columns[i].name;
            }
        }
        return columnNames;
    }

    /**
     * 将对象class转换为TableInfo对象
     */
    public static <T extends TableEntry> TableInfo<T> toTableInfo(Class<T> dataObjClazz) {

        DBTable table = dataObjClazz.getAnnotation(DBTable.class);
        if (table == null) {
            Log.w("TableInfo", dataObjClazz.getName() + " has no Annotation DBTable");
            return null;
        }

        String tableName = table.name();
        if (tableName == null || tableName.length() == 0) {
            // A blank table name falls back to the lowercased simple class name, for example
            // UserEntry becomes userentry.
            tableName = dataObjClazz.getSimpleName().toLowerCase();
        }

        ColumnInfo[] extractColumns = extractColumns(dataObjClazz);
        if (extractColumns == null) {
            return null;
        }
        return new TableInfo<T>(dataObjClazz, tableName, extractColumns);
    }

    public static ColumnInfo[] extractColumns(Class<? extends TableEntry> dataObjClazz) {

        List<ColumnInfo> out = new ArrayList<ColumnInfo>();
        Class<?> clazz = dataObjClazz;
        // Walks from the class up through every superclass, so inherited columns such as _id in
        // BaseTableEntry are collected after the subclass's own fields.
        while (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                ColumnInfo cInfo = ColumnInfo.fieldToColumn(f);
                if (cInfo != null) {
                    out.add(cInfo);
                }
            }
            clazz = clazz.getSuperclass();
        }

        if (out.isEmpty()) {
            Log.e("TableInfo", "No fields have a DBColumn annotation in " + dataObjClazz.getName());
            return null;
        } else {
            ColumnInfo[] arr = out.toArray(new ColumnInfo[out.size()]);
            // 排序
            Arrays.sort(arr, new ColumnSortComparator());
            return arr;
        }
    }
}
