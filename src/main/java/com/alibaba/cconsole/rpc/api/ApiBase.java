/*
 * Holds environment values shared by the API classes; setEnvArgs changes them for every request
 * built afterwards.
 */
package com.alibaba.cconsole.rpc.api;

public abstract class ApiBase {
    protected static String DOMAIN="1175";
    protected static String BID="26842";
    protected static String APPID="1175";

    public static void setEnvArgs(String domain,String bid,String appid){
        DOMAIN=domain;
        BID=bid;
        APPID=appid;
    }

}
