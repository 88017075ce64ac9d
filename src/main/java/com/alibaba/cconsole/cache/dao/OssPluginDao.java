/*
 * Keeps the current user's OSS instance entities in a local SQLite table. merge identifies a row
 * by its name and uid, then inserts or optionally overwrites it; mergeAll repeats that over a list
 * and can send one change notification afterwards. queryAll returns every stored entity for the
 * uid, deleteAll clears them, and getContentValuesByEntity defines the columns written on both
 * insert and update.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.OssInstanceTable;
import com.alibaba.cconsole.rpc.model.plugins.oss.OssInstanceEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

/**
 * Oss插件
 *
 */
public class OssPluginDao extends BaseCache {

    /**
     * Deletes only the current uid's rows and does not notify listeners.
     */
    public static void deleteAll() {
        String where = getColNameEqualsSqlSegment("uid");
        String[] params =  new String[]{MainApplication.getmInstance().getCurrentUid()};
        buildSQLiteDao(OssInstanceTable.class).delete(where, params);
    }
    /**
     * @param isNeedNotify true indicate notify to callback the listener.
     */
    public static boolean merge(OssInstanceEntity entity, boolean isUpdate, boolean isNeedNotify) {
        if (entity == null) {
            return false;
        }
        try {
            //store under the current uid
            entity.uid = MainApplication.getmInstance().getCurrentUid();
            SQLiteDao<OssInstanceTable> ossInstanceDao = buildSQLiteDao(OssInstanceTable.class);
            // The key is name plus uid, not instance_id. Two entities with the same name under one
            // uid map to one row, and an update rewrites that row's instance_id along with the
            // other columns.
            String where = getColNameEqualsSqlSegment("name", "uid");
            String[] params = new String[]{
                    entity.name, entity.uid};

            OssInstanceTable tempCache = ossInstanceDao.getEntity(where, params);
            if (null != tempCache) {
                if (isUpdate) {
                    //update
                    ossInstanceDao.update(getContentValuesByEntity(entity), where, params);
                }
            } else {
                //insert
                ossInstanceDao.insert(getContentValuesByEntity(entity));
            }
            if (isNeedNotify) {
                notifyChange(OssPluginDao.class);
            }
            return true;
        } catch (Throwable e) {
            logError("message.merge", e);
            return false;
        }
    }

    public static void mergeAll(List<OssInstanceEntity> entities) {
        mergeAll(entities, false);
    }
    /**
     * @param isNeedNotify true indicate notify to callback the listener.
     */
    public static void mergeAll(List<OssInstanceEntity> entities, boolean isNeedNotify) {
        // Merges with overwrite on and per-item notify off, so the flag below decides whether one
        // notification goes out for the batch.
        for (OssInstanceEntity temp : entities) {
            merge(temp, true, false);
        }
        if (isNeedNotify) {
            notifyChange(OssPluginDao.class);
        }
    }

    /**
     * Has no region or other filter: every row under the current uid is converted back to an
     * entity, and a null row becomes null.
     */
    public static List<OssInstanceEntity> queryAll() {
        SQLiteDao<OssInstanceTable> ossPluginDao = buildSQLiteDao(OssInstanceTable.class);
        String where = getColNameEqualsSqlSegment("uid");
        String[] params = new String[]{MainApplication.getmInstance().getCurrentUid()};
        return ossPluginDao.query(where, params)
                .each(new Queryable.Fun<OssInstanceTable, OssInstanceEntity>() {
                    @Override
                    public OssInstanceEntity map(OssInstanceTable entity) {
                        return null != entity ? entity.toEntity() : null;
                    }
                });
    }

    /**
     * Writes the name column used by the merge lookup, so an inserted row can be found again by
     * the same name and uid.
     */
    public static ContentValues getContentValuesByEntity(OssInstanceEntity entity) {
        ContentValues values = new ContentValues();
        values.put("instance_id", entity.instanceId);
        values.put("uid", entity.uid);
        values.put("acl", entity.acl);
        values.put("createTime", entity.createTime);
        values.put("region_id", entity.regionId);
        values.put("instance_name", entity.instanceName);
        values.put("name", entity.name);
        return values;
    }

}
