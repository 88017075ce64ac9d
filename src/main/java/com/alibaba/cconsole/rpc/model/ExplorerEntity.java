/*
 * Data holder for an explorer item; all nine fields, flags included, are public strings.
 */
package com.alibaba.cconsole.rpc.model;

public class ExplorerEntity {
    public String uid;
    public String name;
    public String id;
    public String desc;
    public String coverUrl;
    public String visible;
    public String targetTitle;
    public String targetNeedLogin;
    public String targetUrl;
}
