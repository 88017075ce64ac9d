/*
 * Stores the list of regions available to each plugin for the signed-in uid in a local SQLite
 * table. merge identifies a row by region_id, uid and plugin_id, then inserts it or optionally
 * overwrites it. mergeAll applies merge across a list with one optional notification. queryAll
 * reads a plugin's regions back, and getContentValuesByEntity maps a row to the columns written.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

/**
 * 阿里云所属地域
 */
public class RegionDao extends BaseCache {

    /**
     * Sets the table object's uid to the current uid before lookup. Returns true after the write
     * step, even when an existing row was skipped, and false for null input or a logged Throwable.
     */
    public static boolean merge(RegionTable regionTable, boolean isUpdate, boolean isNeedNotify) {
        if (regionTable == null) {
            return false;
        }
        try {
            regionTable.uid = MainApplication.getmInstance().getCurrentUid();
            SQLiteDao<RegionTable> userAdvertisementDao = buildSQLiteDao(RegionTable.class);
            // plugin_id is part of the key, so the same region id can be stored once for each
            // plugin under one uid.
            String where = getColNameEqualsSqlSegment("region_id", "uid", "plugin_id");
            String[] params = new String[]{
                    regionTable.regionId,regionTable.uid,regionTable.pluginId};

            RegionTable tempCache = userAdvertisementDao.getEntity(where, params);
            if (null != tempCache) {
                if (isUpdate) {
                    //update
                    userAdvertisementDao.update(getContentValuesByEntity(regionTable), where, params);
                }
            } else {
                //insert
                userAdvertisementDao.insert(getContentValuesByEntity(regionTable));
            }
            if (isNeedNotify) {
                notifyChange(RegionDao.class);
            }
            return true;
        } catch (Throwable e) {
            logError("message.merge", e);
            return false;
        }
    }

    public static void mergeAll(List<RegionTable> regionTables) {
        mergeAll(regionTables,false);
    }

    /**
     * Each row is merged with overwrite on and without its own notification, so at most one
     * notification is sent, after the loop.
     */
    public static void mergeAll(List<RegionTable> regionTables,boolean isNeedNotify) {
        for (RegionTable regionTable : regionTables) {
            merge(regionTable, true, false);
        }
        if (isNeedNotify) {
            notifyChange(RegionDao.class);
        }
    }

    /**
     * Filters by the current uid and the given plugin id, and returns the stored table objects
     * unchanged, with no conversion.
     */
    public static List<RegionTable> queryAll(String pluginId) {
        SQLiteDao<RegionTable> regionTableDao = buildSQLiteDao(RegionTable.class);
        String where = getColNameEqualsSqlSegment("uid","plugin_id");
        String[] params = new String[]{MainApplication.getmInstance().getCurrentUid(),pluginId};
        return regionTableDao.query(where, params)
                .each(new Queryable.Fun<RegionTable, RegionTable>() {
                    @Override
                    public RegionTable map(RegionTable regionTable) {
                        return regionTable;
                    }
                });
    }

    private static void update(ContentValues cv, String whereClause, String[] whereArgs) {
        buildSQLiteDao(RegionTable.class).update(cv, whereClause, whereArgs);
    }

    /**
     * Only region_name lies outside the key, so it is the one column an update actually changes.
     */
    public static ContentValues getContentValuesByEntity(RegionTable entity) {
        ContentValues values = new ContentValues();
        values.put("uid", entity.uid);
        values.put("region_id", entity.regionId);
        values.put("region_name", entity.regionName);
        values.put("plugin_id", entity.pluginId);
        return values;
    }

}
