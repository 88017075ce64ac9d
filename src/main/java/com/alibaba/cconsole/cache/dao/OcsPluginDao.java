/*
 * Stores OCS instance entities in a local SQLite table, scoped to the current user's uid. merge
 * keys a row on uid and instanceId and either inserts it or, when update is requested, overwrites
 * it; mergeAll batches merge calls with a single optional notification. queryByRegionId turns
 * stored rows back into entities, and deleteByRegionId clears one region for the current uid.
 * getContentValuesByEntity is the single column mapping used by insert and update.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.OcsInstanceTable;
import com.alibaba.cconsole.rpc.model.plugins.ocs.OcsInstanceEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class OcsPluginDao extends BaseCache {


    /**
     * Removes every cached row for the current uid in this region and sends no change
     * notification. The array holds the where arguments in column order: uid, then region.
     */
    public static void deleteByRegionId(String regionId) {
        String[] where = new String[]{MainApplication.getmInstance().getCurrentUid(), regionId};
        buildSQLiteDao(OcsInstanceTable.class).delete(getColNameEqualsSqlSegment("uid", "region_id"), where);
    }

    /**
     * Sets entity.uid to the current uid before the lookup. The result is true after the write
     * step even if an existing row was skipped, and false on null input or a caught, logged
     * Throwable.
     */
    public static boolean merge(OcsInstanceEntity entity, boolean isUpdate, boolean isNeedNotify) {
        if (entity == null) {
            return false;
        }
        try {
            entity.uid = MainApplication.getmInstance().getCurrentUid();
            SQLiteDao<OcsInstanceTable> accountSQLiteDao = buildSQLiteDao(OcsInstanceTable.class);
            // The key column is spelled instanceId here, the same name getContentValuesByEntity
            // writes, so the lookup finds rows created by this class's insert.
            String where = getColNameEqualsSqlSegment("uid", "instanceId");
            String[] params = new String[]{
                    entity.uid,
                    entity.instanceId};
            OcsInstanceTable tempCache = accountSQLiteDao.getEntity(where, params);
            if (null != tempCache) {
                if (isUpdate) {
                    //update
                    accountSQLiteDao.update(getContentValuesByEntity(entity), where, params);
                }
            } else {
                //insert
                accountSQLiteDao.insert(getContentValuesByEntity(entity));
            }
            if (isNeedNotify) {
                notifyChange(OcsPluginDao.class);
            }
            return true;
        } catch (Throwable e) {
            logError("message.merge", e);
            return false;
        }
    }

    public static void mergeAll(List<OcsInstanceEntity> entities) {
        mergeAll(entities, false);
    }

    /**
     * @param isNeedNotify 是否通知
     */
    public static void mergeAll(List<OcsInstanceEntity> entities, boolean isNeedNotify) {
        for (OcsInstanceEntity entity : entities) {
            merge(entity, true, false);
        }
        if (isNeedNotify) {
            notifyChange(OcsPluginDao.class);
        }
    }

    public static List<OcsInstanceEntity> queryByRegionId(String regionId) {
        SQLiteDao<OcsInstanceTable> accountSQLiteDao = buildSQLiteDao(OcsInstanceTable.class);
        // The column order, region then uid, matches the order of the params array below.
        String where = getColNameEqualsSqlSegment("region_id", "uid");
        String[] params = new String[]{regionId, MainApplication.getmInstance().getCurrentUid()};
        return accountSQLiteDao.query(where, params).each(new Queryable.Fun<OcsInstanceTable, OcsInstanceEntity>() {
            @Override
            public OcsInstanceEntity map(OcsInstanceTable ocsInstanceTable) {
                // A null row maps to null, so the returned list follows the rows as given.
                return null != ocsInstanceTable ? ocsInstanceTable.toEntity() : null;
            }
        });
    }

    public static ContentValues getContentValuesByEntity(OcsInstanceEntity entity) {
        ContentValues values = new ContentValues();
        values.put("uid", entity.uid);
        values.put("bandwidth", entity.bandwidth);
        values.put("capacity", entity.capacity);
        values.put("instanceId", entity.instanceId);
        values.put("instanceName", entity.instanceName);
        values.put("instanceStatus", entity.instanceStatus);
        values.put("createTime", entity.createTime);
        // region_id is stored but is not part of the merge key, so an instance seen again under
        // another region is updated in place rather than duplicated.
        values.put("region_id", entity.regionId);
        return values;
    }

}
