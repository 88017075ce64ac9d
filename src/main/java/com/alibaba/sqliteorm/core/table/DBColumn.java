package com.alibaba.sqliteorm.core.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is stored in a column.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {

    /** The column name; empty means the field name. */
    String name() default "";

    boolean id() default false;

    int sort() default 0;

    boolean nullable() default true;

    /** "_ali_sqlite_val_" means no default value. */
    String defaultValue() default "_ali_sqlite_val_";

    /** Comma-separated index names this column belongs to. */
    String indexName() default "";

    /** Comma-separated unique index names this column belongs to. */
    String uniqueIndexName() default "";
}
