/*
 * Holds a token string and a URL as plain public fields.
 */
package com.alibaba.cconsole.cache.bean;

public class TokenBean {

    /**
     * 防刷时间戳
     */
    public String token;

    public String url;
}
