/*
 * Data holder for one voucher whose ten fields are all strings, read by getters and written by
 * setters that each return the same object so calls chain.
 */
package com.alibaba.cconsole.rpc.model;

public class VoucherEntity {
    private String id;
    private String uid;
    private String couponNo;
    /**
     * Amounts and times are kept as the text given; no field is parsed, checked or converted here.
     */
    private String balanceAmount;
    private String totalAmount;
    private String giveTime;
    private String expiredTime;
    private String scene;
    private String product;
    private String status;

    public String getId() {
        return id;
    }

    /**
     * Returning this lets a voucher be filled in one expression, such as new
     * VoucherEntity().setId(id).setStatus(status).
     */
    public VoucherEntity setId(String id) {
        this.id = id;
        return this;
    }
    
    public String getUid() {
        return uid;
    }

    public VoucherEntity setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getCouponNo() {
        return couponNo;
    }

    /**
     * Setters assign without null checks, so passing null clears the field.
     */
    public VoucherEntity setCouponNo(String couponNo) {
        this.couponNo = couponNo;
        return this;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public VoucherEntity setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
        return this;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public VoucherEntity setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public String getGiveTime() {
        return giveTime;
    }

    public VoucherEntity setGiveTime(String giveTime) {
        this.giveTime = giveTime;
        return this;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    /**
     * Expiry is stored as text, so comparing it with giveTime means parsing both strings first.
     */
    public VoucherEntity setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
        return this;
    }

    public String getProduct() {
        return product;
    }

    public VoucherEntity setProduct(String product) {
        this.product = product;
        return this;
    }

    public String getScene() {
        return scene;
    }

    public VoucherEntity setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is free text; no set of allowed values is enforced here.
     */
    public VoucherEntity setStatus(String status) {
        this.status = status;
        return this;
    }
}
