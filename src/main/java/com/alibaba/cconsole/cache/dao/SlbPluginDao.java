/*
 * Keeps a per-user local cache of SLB instance rows, keyed by the current uid and loadBalancerId.
 * mergeAll passes each entity to merge with overwrite on and notices off, then sends at most one
 * change notice for the whole batch. Reads and deletes cover one region of the current uid.
 * getContentValuesByEntity maps entity fields to the column names that insert and update share.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.SlbInstanceTable;
import com.alibaba.cconsole.rpc.model.plugins.slb.SlbInstanceEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

/**
 * slb 本地缓存
 *
 */
public class SlbPluginDao extends BaseCache {

    /**
     * 合并所有数据
     *
     * @param list 数据列表
     */
    public static void mergeAll(List<SlbInstanceEntity> list) {
        // Same as the two-argument form with notifyChange false, so listeners hear nothing.
        mergeAll(list, false);
    }

    /**
     * 合并所有数据
     *
     * @param list         数据列表
     * @param notifyChange 通知变更（UI层）
     */
    public static void mergeAll(List<SlbInstanceEntity> list, boolean notifyChange) {
        // Each entity overwrites any stored row with the same key. A failure on one entity is
        // logged inside merge, and the loop carries on with the rest. The single notice at the end
        // avoids one UI refresh per row.
        for (SlbInstanceEntity entity : list) {
            merge(entity, true, false);
        }
        if (notifyChange) {
            notifyChange(SlbPluginDao.class);
        }
    }

    /**
     * 合并数据
     *
     * @param overrite
     *            同主键是否覆盖
     * @return
     */
    public static boolean merge(final SlbInstanceEntity entity, final boolean overrite, boolean notifyChange) {
        // Sets the entity's uid to the current user, then looks up a row by uid and
        // loadBalancerId. It updates that row only when overrite is true, or inserts when none
        // exists. Returns true whenever no Throwable was raised, even if an existing row was left
        // unchanged; otherwise it logs and returns false.
        if (entity == null) {
            return false;
        }
        try {
            entity.uid = MainApplication.getmInstance().getCurrentUid();
            final SQLiteDao dao = buildSQLiteDao(SlbInstanceTable.class);
            final String where = getColNameEqualsSqlSegment("uid", "loadBalancerId");
            final String[] whereArgs = new String[] {entity.uid,entity.loadBalancerId};
            SlbInstanceTable table = (SlbInstanceTable) dao.getEntity(where, whereArgs);
            if (table != null) {// 已存在
                if (overrite) {
                    dao.update(getContentValuesByEntity(entity), where, whereArgs);
                }
            } else {
                dao.insert(getContentValuesByEntity(entity));
            }
            if (notifyChange) {
                notifyChange(SlbPluginDao.class);
            }
            return true;
        } catch (Throwable e) {
            logError("message.merge", e);
        }
        return false;
    }

    /**
     * 获取某个Region的 Slb 列表
     *
     * @param regionId 节点
     * @return
     */
    public static List<SlbInstanceEntity> queryByRegionId(String regionId) {
        // No order clause is passed, so rows come back in the order the DAO returns them. A null
        // row maps to null.
        final String where = getColNameEqualsSqlSegment("region_id", "uid");
        final String[] whereArgs = new String[]{regionId, MainApplication.getmInstance().getCurrentUid()};
        final SQLiteDao dao = buildSQLiteDao(SlbInstanceTable.class);
        return dao.query(where, whereArgs)
            .each(new Queryable.Fun<SlbInstanceTable, SlbInstanceEntity>() {
                @Override
                public SlbInstanceEntity map(SlbInstanceTable slbInstanceTable) {
                    return slbInstanceTable == null ? null : slbInstanceTable.toEntity();
                }
            });
    }

    /**
     * 删除某个Region的 Slb
     * @param regionId
     */
    public static void deleteByRegionId(String regionId) {
        // Removes the current user's rows for that region without returning a count or sending a
        // change notice.
        final String where = getColNameEqualsSqlSegment("uid", "region_id");
        final String[] whereArgs = new String[]{MainApplication.getmInstance().getCurrentUid(), regionId};
        final SQLiteDao dao = buildSQLiteDao(SlbInstanceTable.class);
        dao.delete(where, whereArgs);
    }

    /**
     * 实体转ContentValues
     *
     * @param entity 实体
     * @return ContentValues
     */
    public static ContentValues getContentValuesByEntity(SlbInstanceEntity entity) {
        ContentValues values = new ContentValues();
        values.put("uid", entity.uid);
        values.put("address", entity.address);
        values.put("addressType", entity.addressType);
        // The entity's createTime is stored in the all-lowercase column createtime.
        values.put("createtime", entity.createTime);
        values.put("loadBalancerId", entity.loadBalancerId);
        values.put("loadBalancerName", entity.loadBalancerName);
        values.put("loadBalancerStatus", entity.loadBalancerStatus);
        values.put("region_id", entity.regionId);
        return values;
    }
}
