/*
 * Caches promotion records for the signed-in user in a local SQLite table, accessed through the
 * entity's getters and setters. merge keys a record on uid and used_ali_uid, then inserts it or
 * optionally overwrites it, and can notify listeners. query returns every cached record for the
 * current uid. getContentValuesByEntity is the column mapping used for both insert and update.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.PromotionTable;
import com.alibaba.cconsole.rpc.model.promotion.PromotionEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class PromotionDao extends BaseCache {


    /**
     * Sets the entity's uid to the current uid first. Returns true after the write step, even if
     * an existing record was left alone, and false for null input or any logged Throwable.
     */
    public static boolean merge(PromotionEntity entity, boolean isUpdate, boolean isNeedNotify) {
        if (entity == null) {
            return false;
        }
        try {
            //store under the current uid
            entity.setUid(MainApplication.getmInstance().getCurrentUid());
            SQLiteDao<PromotionTable> notifySQLiteDao = buildSQLiteDao(PromotionTable.class);
            // One row is kept per used_ali_uid value under a uid, so two entries with the same
            // used_ali_uid collapse into one row.
            String where = getColNameEqualsSqlSegment("uid", "used_ali_uid");
            String[] params = new String[]{
                    entity.getUid(), entity.getUsedAliuid()};
            PromotionTable tempCache = notifySQLiteDao.getEntity(where, params);
            if (null != tempCache) {
                if (isUpdate) {
                    //update
                    notifySQLiteDao.update(getContentValuesByEntity(entity), where, params);
                }
            } else {
                //insert
                notifySQLiteDao.insert(getContentValuesByEntity(entity));
            }
            if (isNeedNotify) {
                notifyChange(PromotionDao.class);
            }
            return true;
        } catch (Throwable e) {
            logError("promotion.merge", e);
            return false;
        }
    }

    public static List<PromotionEntity> query() {
        SQLiteDao<PromotionTable> notifyDao = buildSQLiteDao(PromotionTable.class);
        String where = getColNameEqualsSqlSegment("uid");
        String[] params = new String[]{MainApplication.getmInstance().getCurrentUid()};
        // No sort order is passed, and a null row maps to null.
        return notifyDao.query(where, params).each(new Queryable.Fun<PromotionTable, PromotionEntity>() {
            @Override
            public PromotionEntity map(PromotionTable entity) {
                return null != entity ? entity.toEntity() : null;
            }
        });
    }

    /**
     * Writes both key columns, uid and used_ali_uid, together with the order and rebate fields, so
     * an update rewrites every listed column.
     */
    public static ContentValues getContentValuesByEntity(PromotionEntity entity) {
        ContentValues values = new ContentValues();
        values.put("uid", entity.getUid());
        values.put("rebate_time", entity.getRebateTime());
        values.put("used_ali_uid", entity.getUsedAliuid());
        values.put("used_alikp", entity.getUsedAlikp());
        values.put("used_time", entity.getUsedTime());
        values.put("used_avatar", entity.getUsedAvatar());
        values.put("expect_amount", entity.getExpectAmount());
        values.put("expect_time", entity.getExpectTime());
        values.put("order_id", entity.getOrderId());
        values.put("rebate_amount", entity.getRebateAmount());
        values.put("order_amount", entity.getOrderAmount());
        return values;
    }

}
