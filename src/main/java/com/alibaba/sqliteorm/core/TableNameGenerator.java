package com.alibaba.sqliteorm.core;

import com.alibaba.sqliteorm.core.table.TableEntry;

/**
 * Gives the table name of an entity class.
 */
public interface TableNameGenerator {

    String generateName(Class<? extends TableEntry> entityClass);
}
