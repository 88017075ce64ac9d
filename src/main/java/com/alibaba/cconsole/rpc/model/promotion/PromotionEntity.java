/*
 * Promotion order record holding the order, commission and rebate amounts and times, plus four
 * used* strings. Every value, money and times included, is kept as a String, so no parsing,
 * rounding or formatting happens here. Every setter returns this, so a record can be filled in one
 * chain, e.g. new PromotionEntity().setUid(u).setOrderId(o).setOrderAmount(a). All fields stay
 * null until set.
 */
package com.alibaba.cconsole.rpc.model.promotion;

public class PromotionEntity {
    /**
     * 用户UID
     */
    private String uid;

    /**
     * 订单ID
     */
    private String orderId;

    /**
     * 订单金额
     */
    private String orderAmount;

    /**
     * 提成金额
     */
    private String expectAmount;

    /**
     * 到账金额
     */
    private String rebateAmount;

    /**
     * 成单时间
     */
    private String expectTime;

    /**
     * 返利时间,该字段可能为空
     */
    private String rebateTime;

    /**
     * These four fields are plain strings with chained setters and getters, like the documented
     * fields above.
     */
    private String usedAvatar;
    private String usedTime;
    private String usedAliuid;
    private String usedAlikp;

    public String getUsedAliuid() {
        return usedAliuid;
    }

    /**
     * Returning this rather than void is what allows the chained setter calls.
     */
    public PromotionEntity setUsedAliuid(String usedAliuid) {
        this.usedAliuid = usedAliuid;
        return this;
    }

    public String getUsedAlikp() {
        return usedAlikp;
    }

    public PromotionEntity setUsedAlikp(String usedAlikp) {
        this.usedAlikp = usedAlikp;
        return this;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public PromotionEntity setUsedTime(String usedTime) {
        this.usedTime = usedTime;
        return this;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public PromotionEntity setExpectTime(String expectTime) {
        this.expectTime = expectTime;
        return this;
    }

    public String getRebateTime() {
        return rebateTime;
    }

    /**
     * The rebate time may be absent, so the getter can return null or an empty value, and callers
     * must handle both before using it as a time.
     */
    public PromotionEntity setRebateTime(String rebateTime) {
        this.rebateTime = rebateTime;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public PromotionEntity setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * The amounts come back exactly as stored, so a caller that needs arithmetic must parse them
     * itself and deal with malformed or empty text.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public PromotionEntity setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
        return this;
    }

    public String getExpectAmount() {
        return expectAmount;
    }

    public PromotionEntity setExpectAmount(String expectAmount) {
        this.expectAmount = expectAmount;
        return this;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public PromotionEntity setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
        return this;
    }


    public String getUid() {
        return uid;
    }

    public PromotionEntity setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUsedAvatar() {
        return usedAvatar;
    }

    public PromotionEntity setUsedAvatar(String usedAvatar) {
        this.usedAvatar = usedAvatar;
        return this;
    }

}
