/*
 * Totals for a user's promotions: the referral code plus the order, expected-commission and
 * received-rebate sums, all as strings. Unlike PromotionEntity, these setters return void, so
 * values must be set one statement at a time rather than chained.
 */
package com.alibaba.cconsole.rpc.model.promotion;

public class PromotionSummaryEntity {

    /**
     * 用户uid
     */
    private String uid;

    /**
     * 推荐码
     */
    private String aliuid;

    /**
     * 推广订单总金额
     */
    private String orderAmount;

    /**
     * 预计提成
     */
    private String expectAmount;

    /**
     * 实际到账
     */
    private String rebateAmount;

    public String getAliuid() {
        return aliuid;
    }

    public void setAliuid(String aliuid) {
        this.aliuid = aliuid;
    }

    /**
     * The totals are stored and returned as given, with no parsing or summing in this class.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getExpectAmount() {
        return expectAmount;
    }

    public void setExpectAmount(String expectAmount) {
        this.expectAmount = expectAmount;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }
}
