/*
 * Persists plugin entries for the signed-in uid in a local SQLite table keyed by uid and
 * plugin_id. merge inserts a missing entry or optionally overwrites an existing one, and update
 * overwrites without the existence check. query fetches one plugin and queryAllByUid lists all of
 * them sorted by plugin id. getContentValuesByEntity supplies the column values for every write.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.PluginTable;
import com.alibaba.cconsole.rpc.model.plugins.PluginEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class PluginDao extends BaseCache {

    /**
     * Overwrites entity.uid with the current uid, then writes. Returns true even when an existing
     * row is skipped because isUpdate is false, and false on null input or a caught, logged
     * Throwable.
     */
    public static boolean merge(PluginEntity entity, boolean isUpdate, boolean isNeedNotify) {
        if (entity == null) {
            return false;
        }
        try {
            //store under the current uid
            entity.uid = MainApplication.getmInstance().getCurrentUid();
            SQLiteDao<PluginTable> accountSQLiteDao = buildSQLiteDao(PluginTable.class);
            String where = getColNameEqualsSqlSegment("uid", "plugin_id");
            String[] params = new String[]{
                    entity.uid, entity.pluginId};

            PluginTable tempCache = accountSQLiteDao.getEntity(where, params);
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
                notifyChange(PluginDao.class);
            }
            return true;
        } catch (Throwable e) {
            logError("plugin.merge", e);
            return false;
        }
    }

    /**
     * Goes straight to update with no lookup first, so when no row matches, nothing is inserted.
     * The result is whatever SQLiteDao.update returns. A null entity throws here, because there is
     * no null check.
     */
    public static int update(PluginEntity entity) {
        SQLiteDao<PluginTable> accountSQLiteDao = buildSQLiteDao(PluginTable.class);
        String where = getColNameEqualsSqlSegment("uid", "plugin_id");
        String[] params = new String[]{
                MainApplication.getmInstance().getCurrentUid(), entity.pluginId};
        // The uid is set before the content values are built, so the stored uid column equals the
        // uid in the where clause.
        entity.uid = MainApplication.getmInstance().getCurrentUid();
        return accountSQLiteDao.update(getContentValuesByEntity(entity), where, params);
    }

    /**
     * Merges each item with overwrite on. No notification is sent at all, and this version takes
     * no notify flag.
     */
    public static void mergeAll(List<PluginEntity> entities) {
        for (PluginEntity temp : entities) {
            merge(temp, true, false);
        }
    }

    public static PluginEntity query(String pluginId) {
        SQLiteDao<PluginTable> accountSQLiteDao = buildSQLiteDao(PluginTable.class);
        String where = getColNameEqualsSqlSegment("uid", "plugin_id");
        String[] params = new String[]{MainApplication.getmInstance().getCurrentUid(), pluginId};
        PluginTable tempCache = accountSQLiteDao.getEntity(where, params);
        // Returns null when the current uid has no row for this plugin id.
        return null != tempCache ? tempCache.toEntity() : null;
    }

    public static List<PluginEntity> queryAllByUid() {
        SQLiteDao<PluginTable> accountSQLiteDao = buildSQLiteDao(PluginTable.class);
        String where = getColNameEqualsSqlSegment("uid");
        String[] params = new String[]{MainApplication.getmInstance().getCurrentUid()};
        // Rows come back ordered by plugin_id ascending, so the list order is stable between
        // calls.
        return accountSQLiteDao.query(where, params, "plugin_id ASC")
                .each(new Queryable.Fun<PluginTable, PluginEntity>() {
                    @Override
                    public PluginEntity map(PluginTable entity) {
                        return null != entity ? entity.toEntity() : null;
                    }
                });
    }

    /**
     * Writes plugin_id and uid, the two key columns, so a row inserted here matches later lookups
     * by the same pair.
     */
    public static ContentValues getContentValuesByEntity(PluginEntity entity) {
        ContentValues values = new ContentValues();
        values.put("uid", entity.uid);
        values.put("icon", entity.icon);
        values.put("name", entity.name);
        values.put("title", entity.title);
        values.put("plugin_id", entity.pluginId);
        return values;
    }

}
