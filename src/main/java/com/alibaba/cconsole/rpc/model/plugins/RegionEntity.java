/*
 * Base of the per-service index entities, giving the user and region for their instance lists.
 */
package com.alibaba.cconsole.rpc.model.plugins;

public class RegionEntity {
    /**
     * 用户ID
     */
    public String uid;

    /**
     * 服务地域Id
     */
    public String regionId;

    /**
     * 服务地域名,如"华东1"
     */
    public String regionName;
}
