/*
 * Caches one TableInfo per entity class for the whole process, reached through getInstance, whose
 * holder class creates the single instance on the first call. getAndSet builds a missing entry
 * with TableInfo.toTableInfo and stores it when it is non-null. Lookup and store are separate
 * steps, so two threads may both build an entry, and the later put wins.
 */
package com.alibaba.sqliteorm.core;

import com.alibaba.sqliteorm.core.table.TableEntry;
import com.alibaba.sqliteorm.core.table.TableInfo;

import java.util.concurrent.ConcurrentHashMap;

public class TableInfoCache
{

    /**
     * ConcurrentHashMap rejects null keys and values, so get, put and remove throw
     * NullPointerException on null.
     */
    private ConcurrentHashMap<Class<?>, TableInfo<?>> cache
            = new ConcurrentHashMap<Class<?>, TableInfo<?>>();

    private TableInfoCache() {

    }

    public TableInfo<?> get(Class<? extends TableEntry> key)
    {
        return cache.get(key);
    }

    public void put(Class<? extends TableEntry> key, TableInfo<? extends TableEntry> value)
    {
        cache.put(key, value);
    }

    public void remove(Class<? extends TableEntry> key)
    {
        cache.remove(key);
    }

    public void clear()
    {
        cache.clear();
    }

    public TableInfo<?> getAndSet(Class<? extends TableEntry> key) {
        TableInfo<?> result = cache.get(key);
        if(result == null)
        {
            TableInfo tableInfo = TableInfo.toTableInfo(key);
            // A null result from toTableInfo is returned but not cached, so the next call tries
            // again.
            if(tableInfo != null)
            {
                put(key, tableInfo);
            }
            result = tableInfo;
        }
        return result;
    }

    public static TableInfoCache getInstance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        public static TableInfoCache sInstance = new TableInfoCache();
    }
}
