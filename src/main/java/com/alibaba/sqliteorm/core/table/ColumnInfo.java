/*
 * Describes one table column built from a DBColumn-annotated field. It holds the SQL name, the
 * reflected field, a converter chosen by the field's exact Java type, and the nullable, id, sort,
 * default and index settings copied from the annotation. fieldToColumn(Field) is the entry point
 * and skips fields without the annotation. getFieldValue later reads the field's value from an
 * entity for binding.
 */
package com.alibaba.sqliteorm.core.table;

import com.alibaba.sqliteorm.SqlStatements;
import com.alibaba.sqliteorm.core.table.types.BlobConverter;
import com.alibaba.sqliteorm.core.table.types.BooleanConverter;
import com.alibaba.sqliteorm.core.table.types.DoubleConverter;
import com.alibaba.sqliteorm.core.table.types.FieldConverter;
import com.alibaba.sqliteorm.core.table.types.FloatConverter;
import com.alibaba.sqliteorm.core.table.types.IntConverter;
import com.alibaba.sqliteorm.core.table.types.LongConverter;
import com.alibaba.sqliteorm.core.table.types.ShortConverter;
import com.alibaba.sqliteorm.core.table.types.StringConverter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Class containing information about how a table column is stored (the column type).
 */
public class ColumnInfo {
    public static final String SEP_COLON = ":";
    public static final String SEP_COMMA = ",";

    /**
     * Name of the sql column.
     */
    public String name;

    public Field field;
    public FieldConverter fieldConverter;
    public String defaultValue;
    public boolean nullable = true;
    public boolean id;
    public int sort;
    public String[] indexName;
    public String[] uniqueIndexName;

    /**
     * Shared by all columns, filled once in the static block and only read afterwards. Lookups use
     * the exact field type, so an int field matches Integer.TYPE but a boxed Integer field finds
     * no converter.
     */
    private static final Map<Class<?>, FieldConverter> converters = new HashMap<Class<?>, FieldConverter>(8);

    /**
     * Returns null both for a null field value and when reflection fails, after printing the stack
     * trace.
     */
    public Object getFieldValue(Object instance) {
        Object value = null;
        try {
            field.setAccessible(true);
            value = field.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    static {
        converters.put(String.class, new StringConverter());
        converters.put(Boolean.TYPE, new BooleanConverter());
        converters.put(Short.TYPE, new ShortConverter());
        converters.put(Integer.TYPE, new IntConverter());
        converters.put(Long.TYPE, new LongConverter());
        converters.put(Float.TYPE, new FloatConverter());
        converters.put(Double.TYPE, new DoubleConverter());
        converters.put(byte[].class, new BlobConverter());
    }

    public ColumnInfo() {
    }

    public static ColumnInfo fieldToColumn(Field field, DBColumn column) {
        ColumnInfo cinfo = new ColumnInfo();
        cinfo.field = field;
        // The annotation name is passed to SqlStatements.defaultIfBlank, with the field name as
        // the alternative.
        cinfo.name = SqlStatements.defaultIfBlank(column.name(), field.getName());
        FieldConverter converter = converters.get(field.getType());
        // Fails at once for any type outside the eight registered in the static block, for example
        // a Date or a boxed Long field.
        if (null == converter) {
            throw new IllegalArgumentException("Unsupported field type for " + field.getName());
        }

        cinfo.fieldConverter = converter;
        String defaultVal = column.defaultValue();
        // the annotation's placeholder means no default value was given
        if (!"_ali_sqlite_val_".equals(defaultVal)) {
            cinfo.defaultValue = defaultVal;
        }

        cinfo.nullable = column.nullable();
        cinfo.id = column.id();
        cinfo.sort = column.sort();
        cinfo.indexName = splitNames(column.indexName());
        cinfo.uniqueIndexName = splitNames(column.uniqueIndexName());
        return cinfo;
    }

    /**
     * Null or empty input gives an empty array, "a" gives ["a"], and "a,b" gives ["a","b"].
     * String.split drops trailing empty parts, so "a," gives ["a"].
     */
    private static String[] splitNames(String names) {
        if (null == names || names.length() == 0) {
            return new String[0];
        }

        if (names.contains(SEP_COMMA)) {
            return names.split(SEP_COMMA);
        } else {
            return new String[]{names};
        }
    }

    public static ColumnInfo fieldToColumn(Field field) {
        ColumnInfo cinfo = null;
        // Returns null for fields without a DBColumn annotation, so callers can filter them out.
        DBColumn column = field.getAnnotation(DBColumn.class);
        if (column != null) {
            cinfo = fieldToColumn(field, column);
        }
        return cinfo;
    }
}
