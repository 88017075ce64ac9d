/*
 * Caches RDS instance entities in a local SQLite table for the current uid. merge finds a row by
 * db_instance_id and uid, inserts it when missing, and overwrites it when update is requested.
 * mergeAll batches merges under one optional notification. queryByRegionId and query read entities
 * back, and deleteByRegionId clears a region. getContentValuesByEntity lists the columns written
 * on insert and update.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.RdsInstanceTable;
import com.alibaba.cconsole.rpc.model.plugins.rds.RdsInstanceEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class RdsPluginDao extends BaseCache {


    /**
     * Deletes the current uid's rows for one region and sends no change notification.
     */
    public static void deleteByRegionId(String regionId) {
        String whereClause = getColNameEqualsSqlSegment("uid", "region_id");
        String[] whereArgs = new String[]{MainApplication.getmInstance().getCurrentUid(), regionId};
        buildSQLiteDao(RdsInstanceTable.class).delete(whereClause, whereArgs);
    }

    /**
     * Assigns the current uid to the entity, which changes the caller's object. Returns true once
     * the write step ends, even if an existing row was kept, and false for null input or a logged
     * Throwable.
     */
    public static boolean merge(RdsInstanceEntity entity, boolean isUpdate, boolean isNeedNotify) {
        if (entity == null) {
            return false;
        }
        try {
            entity.uid = MainApplication.getmInstance().getCurrentUid();
            SQLiteDao<RdsInstanceTable> rdsInstanceTableSQLiteDao = buildSQLiteDao(RdsInstanceTable.class);
            // The key is instance id plus uid, in that order, matching the params array.
            String where = getColNameEqualsSqlSegment("db_instance_id", "uid");
            String[] params = new String[]{
                    entity.dBInstanceId, entity.uid};
            RdsInstanceTable tempCache = rdsInstanceTableSQLiteDao.getEntity(where, params);
            if (null != tempCache) {
                if (isUpdate) {
                    //update
                    rdsInstanceTableSQLiteDao.update(getContentValuesByEntity(entity), where, params);
                }
            } else {
                //insert
                rdsInstanceTableSQLiteDao.insert(getContentValuesByEntity(entity));
            }
            if (isNeedNotify) {
                notifyChange(RdsPluginDao.class);
            }
            return true;
        } catch (Throwable e) {
            logError("message.merge", e);
            return false;
        }
    }

    public static void mergeAll(List<RdsInstanceEntity> rdsInstanceEntities) {
        mergeAll(rdsInstanceEntities,false);
    }

    /**
     * Items are merged with overwrite on and notify off. A failing item is logged and skipped, and
     * a null list throws.
     */
    public static void mergeAll(List<RdsInstanceEntity> rdsInstanceEntities,boolean isNeedNotify) {
        for (RdsInstanceEntity entity : rdsInstanceEntities) {
            merge(entity, true, false);
        }
        if (isNeedNotify) {
            notifyChange(RdsPluginDao.class);
        }
    }

    /**
     * Uses the region and uid filter, with params in the same order as the columns, and maps each
     * row to an entity, turning a null row into null.
     */
    public static List<RdsInstanceEntity> queryByRegionId(String regionId) {
        SQLiteDao<RdsInstanceTable> rdsInstanceTableSQLiteDao = buildSQLiteDao(RdsInstanceTable.class);
        String where = getColNameEqualsSqlSegment("region_id", "uid");
        String[] params = new String[]{regionId, MainApplication.getmInstance().getCurrentUid()};
        return rdsInstanceTableSQLiteDao.query(where, params).each(new Queryable.Fun<RdsInstanceTable, RdsInstanceEntity>() {
            @Override
            public RdsInstanceEntity map(RdsInstanceTable rdsInstanceTable) {
                return null != rdsInstanceTable ? rdsInstanceTable.toEntity() : null;
            }
        });
    }

    /**
     * Uses the same key columns as merge. Returns null if no row exists for this instance id under
     * the current uid.
     */
    public static RdsInstanceEntity query(String DBInstanceId) {
        SQLiteDao<RdsInstanceTable> rdsInstanceTableSQLiteDao = buildSQLiteDao(RdsInstanceTable.class);
        String where = getColNameEqualsSqlSegment("db_instance_id", "uid");
        String[] params = new String[]{DBInstanceId, MainApplication.getmInstance().getCurrentUid()};
        RdsInstanceTable tempCache = rdsInstanceTableSQLiteDao.getEntity(where, params);
        return null != tempCache ? tempCache.toEntity() : null;
    }

    private static void update(ContentValues cv, String whereClause, String[] whereArgs) {
        buildSQLiteDao(RdsInstanceTable.class).update(cv, whereClause, whereArgs);
    }

    /**
     * region_id is written but is not part of the merge key, so an instance that moves region is
     * updated in place and then appears under the new region in queryByRegionId.
     */
    public static ContentValues getContentValuesByEntity(RdsInstanceEntity entity) {
        ContentValues values = new ContentValues();
        values.put("uid", entity.uid);
        values.put("db_instance_description", entity.dBInstanceDescription);
        values.put("db_instance_id", entity.dBInstanceId);
        values.put("db_instance_status", entity.dBInstanceStatus);
        values.put("db_instance_type", entity.dBInstanceType);
        values.put("engine", entity.engine);
        values.put("expire_time", entity.expireTime);
        values.put("createTime", entity.createTime);
        values.put("pay_type", entity.payType);
        values.put("region_id", entity.regionId);
        return values;
    }
}
