/*
 * Caches the signed-in user's vouchers in SQLite. merge upserts one voucher keyed by uid and id.
 * queryVoucherByStatus reads the current user's vouchers of one status, latest give_time first.
 * Both writes go through the column map from getContentValuesByEntity.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.VoucherTable;
import com.alibaba.cconsole.rpc.model.VoucherEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class VoucherDao extends BaseCache {

    /**
     * 合并数据
     *
     * @param overrite
     *            同主键是否覆盖
     * @return
     */
    public static boolean merge(final VoucherEntity entity, final boolean overrite, boolean notifyChange) {
        // Overwrites the entity's uid with the current user before the lookup. An existing row is
        // updated only when overrite is true, and a missing one is inserted. Returns true whenever
        // no Throwable was raised, including when the update is skipped, and false after logging.
        if (entity == null) {
            return false;
        }
        try {
            entity.setUid(MainApplication.getmInstance().getCurrentUid());
            final SQLiteDao dao = buildSQLiteDao(VoucherTable.class);
            final String where = getColNameEqualsSqlSegment("uid", "id");
            final String[] whereArgs = new String[] {entity.getUid(),entity.getId()};
            VoucherTable table = (VoucherTable) dao.getEntity(where, whereArgs);
            if (table != null) {// 已存在
                if (overrite) {
                    dao.update(getContentValuesByEntity(entity), where, whereArgs);
                }
            } else {
                dao.insert(getContentValuesByEntity(entity));
            }
            if (notifyChange) {
                notifyChange(VoucherDao.class);
            }
            return true;
        } catch (Throwable e) {
            logError("voucher.merge", e);
        }
        return false;
    }

    /**
     * The status text must equal the stored column value. The result is ordered by give_time
     * descending, and a null row maps to null.
     */
    public static List<VoucherEntity> queryVoucherByStatus(String status) {
        final String where = getColNameEqualsSqlSegment("uid", "status");
        final String[] args = new String[]{MainApplication.getmInstance().getCurrentUid(), status};
        final SQLiteDao dao = buildSQLiteDao(VoucherTable.class);
        return dao.query(where, args, "give_time DESC")
                .each(new Queryable.Fun<VoucherTable, VoucherEntity>() {
                    @Override
                    public VoucherEntity map(VoucherTable voucherTable) {
                        return voucherTable == null ? null : voucherTable.toEntity();
                    }
                });
    }

    /**
     * 实体转ContentValues
     *
     * @param entity
     *            实体
     * @return ContentValues
     */
    public static ContentValues getContentValuesByEntity(VoucherEntity entity) {
        // id and uid are written as well, so an update rewrites the key columns with the same
        // values it matched on.
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("uid", entity.getUid());
        values.put("coupon_no", entity.getCouponNo());
        values.put("scene", entity.getScene());
        values.put("status", entity.getStatus());
        values.put("product", entity.getProduct());
        values.put("total_amount", entity.getTotalAmount());
        values.put("balance_amount", entity.getBalanceAmount());
        values.put("give_time", entity.getGiveTime());
        values.put("expired_time", entity.getExpiredTime());
        return values;
    }
}
