/*
 * Shared base of the CDN, ECS, OCS, OSS, RDS and SLB instance entities, holding their common user,
 * instance and region identifiers.
 */
package com.alibaba.cconsole.rpc.model.plugins;

public class CommonInstanceEntity {

    /**
     * 用户ID
     */
    public String uid;

    /**
     * 服务实例Id
     */
    public String instanceId;

    /**
     * 服务实例名称
     */
    public String instanceName;

    /**
     * 服务的RegionID
     */
    public String regionId;
}
