/*
 * Supplies table names by passing each entity class to DaoUtils.getTableName, with no caching or
 * changes of its own.
 */
package com.alibaba.sqliteorm.core;

import com.alibaba.sqliteorm.core.table.TableEntry;
import com.alibaba.sqliteorm.dao.DaoUtils;

public class DefaultTableNameGenerator implements TableNameGenerator
{

    @Override
    public String generateName(Class<? extends TableEntry> entityClass)
    {
        return DaoUtils.getTableName(entityClass);
    }
}
