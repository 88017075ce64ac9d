/*
 * Maps one row of tb_app_promotions and turns it into a PromotionEntity. The fields are private
 * and this class has no accessors, so toEntity is the only shown way to read them out. All values,
 * including times and amounts, are kept as text.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.cconsole.rpc.model.promotion.PromotionEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

@DBTable(name = "tb_app_promotions")
public class PromotionTable extends BaseTableTemplate {

    public static final String UID = "uid";
    @DBColumn(name = UID, nullable = false, sort = 1)
    private String uid;

    public static final String USED_ALI_UID = "used_ali_uid";
    @DBColumn(name = USED_ALI_UID, sort = 2)
    private String usedAliuid;

    public static final String USED_ALIKP = "used_alikp";
    @DBColumn(name = USED_ALIKP, sort = 3)
    private String usedAlikp;

    public static final String USED_AVATAR = "used_avatar";
    /**
     * usedAvatar carries sort 11 although it is declared fourth; the sort values 4 to 10 belong to
     * the fields declared after it.
     */
    @DBColumn(name = USED_AVATAR, sort = 11)
    private String usedAvatar;

    public static final String USED_TIME = "used_time";
    @DBColumn(name = USED_TIME, sort = 4)
    private String usedTime;

    public static final String EXPECT_TIME = "expect_time";
    @DBColumn(name = EXPECT_TIME, sort = 5)
    private String expectTime;

    public static final String REBATE_TIME = "rebate_time";
    @DBColumn(name = REBATE_TIME, sort = 6)
    private String rebateTime;

    public static final String ORDER_ID = "order_id";
    @DBColumn(name = ORDER_ID, sort = 7)
    private String orderId;

    public static final String ORDER_AMOUNT = "order_amount";
    @DBColumn(name = ORDER_AMOUNT, sort = 8)
    private String orderAmount;

    public static final String EXPECT_AMOUNT = "expect_amount";
    @DBColumn(name = EXPECT_AMOUNT, sort = 9)
    private String expectAmount;

    public static final String REBATE_AMOUNT = "rebate_amount";
    @DBColumn(name = REBATE_AMOUNT, sort = 10)
    private String rebateAmount;

    /**
     * Chains the entity's setters, which return the entity, so the whole copy is one expression.
     * Every value is passed as stored, and no time or amount is parsed.
     */
    public PromotionEntity toEntity() {
        return new PromotionEntity()
                .setUid(uid)
                .setExpectAmount(expectAmount)
                .setExpectTime(expectTime)
                .setOrderAmount(orderAmount)
                .setOrderId(orderId)
                .setRebateAmount(rebateAmount)
                .setUsedAlikp(usedAlikp)
                .setUsedAliuid(usedAliuid)
                .setUsedAvatar(usedAvatar)
                .setUsedTime(usedTime)
                .setRebateTime(rebateTime);
    }
}
