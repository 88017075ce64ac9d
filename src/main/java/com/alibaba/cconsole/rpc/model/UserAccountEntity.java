/*
 * Data holder for account summary values; balances, coupon, consumption and alarm count are all
 * strings, not numbers.
 */
package com.alibaba.cconsole.rpc.model;

public class UserAccountEntity {
    public String aliyunId;
    public String aliyunName;
    public String oweBalance;
    public String aliyunAvatar;
    public String balance;
    public String coupon;
    public String monthConsumption;
    public String alarmCount;
    public String promotionCode;
    public String slogan;
}
