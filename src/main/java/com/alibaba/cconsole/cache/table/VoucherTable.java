/*
 * Maps one row of tb_app_voucher, holding a voucher's amounts, times, product, scene and status,
 * into a VoucherEntity. The fields are private and this class has no accessors, so toEntity is the
 * only shown way to read them. Amounts and times are kept as text and are never parsed here.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.cconsole.rpc.model.VoucherEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

@DBTable(name = "tb_app_voucher")
public class VoucherTable extends BaseTableTemplate {

    public static final String UID = "uid";
    @DBColumn(name = UID, nullable = false, sort = 1)
    private String uid;

    public static final String COUPON_NO = "coupon_no";
    @DBColumn(name = COUPON_NO, sort = 2)
    private String couponNo;

    public static final String BALANCE_AMOUNT = "balance_amount";
    @DBColumn(name = BALANCE_AMOUNT, sort = 3)
    private String balanceAmount;

    public static final String TOTAL_AMOUNT = "total_amount";
    @DBColumn(name = TOTAL_AMOUNT, sort = 4)
    private String totalAmount;

    public static final String GIVE_TIME = "give_time";
    @DBColumn(name = GIVE_TIME, sort = 5)
    private String giveTime;

    public static final String EXPIRED_TIME = "expired_time";
    @DBColumn(name = EXPIRED_TIME, sort = 6)
    private String expiredTime;

    public static final String PRODUCT = "product";
    @DBColumn(name = PRODUCT, sort = 7)
    private String product;

    public static final String SCENE = "scene";
    @DBColumn(name = SCENE, sort = 8)
    private String scene;

    public static final String STATUS = "status";
    @DBColumn(name = STATUS, sort = 9)
    private String status;

    /**
     * id is an ordinary column with sort 10 and is not marked non-nullable; uid is the only column
     * that carries that flag.
     */
    public static final String ID = "id";
    @DBColumn(name = ID, sort = 10)
    private String id;

    /**
     * Chains the entity's setters to copy all ten fields in one expression, passing each value
     * exactly as stored.
     */
    public VoucherEntity toEntity() {
        return new VoucherEntity()
                .setId(id)
                .setUid(uid)
                .setCouponNo(couponNo)
                .setBalanceAmount(balanceAmount)
                .setExpiredTime(expiredTime)
                .setGiveTime(giveTime)
                .setProduct(product)
                .setScene(scene)
                .setStatus(status)
                .setTotalAmount(totalAmount);
    }
}
