/*
 * Builds requests that act on or query single instances. Each method makes a new ServiceRequest
 * with the shared DOMAIN, its own resource name and version constant, and the instance parameters;
 * nothing is sent here.
 */
package com.alibaba.cconsole.rpc.api;

import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cconsole.rpc.constant.ServiceConstants;

public class EcsApi extends ApiBase {

    /**
     * 通过ID启动实例
     */
    public ServiceRequest startInstance(String instanceId) {
        // DOMAIN is read at build time, so a later ApiBase.setEnvArgs does not change a request
        // that was already returned.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_ecs_startInstance")
                .setVersion(ServiceConstants.ECS_START_INSTANCE_VERSION)
                .addParameters("instanceId", instanceId);
    }

    /**
     * 通过ID停止实例
     */
    public ServiceRequest stopInstance(String instanceId) {
        // Same as startInstance except for the resource name and version constant.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_ecs_stopInstance")
                .setVersion(ServiceConstants.ECS_STOP_INSTANCE_VERSION)
                .addParameters("instanceId", instanceId);
    }

    /**
     * 强制重启实例
     */
    public ServiceRequest forceRebootInstance(String instanceId) {
        // Same shape as the other single-instance actions; only the resource name and version
        // constant differ.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_ecs_forceRebootInstance")
                .setVersion(ServiceConstants.ECS_FORCE_REBOOT_VERSION)
                .addParameters("instanceId", instanceId);
    }

    /**
     * 强制停止实例
     */
    public ServiceRequest forceStopInstance(String instanceId) {
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_ecs_forceStopInstance")
                .setVersion(ServiceConstants.ECS_FORCE_SHUTDOWN_VERSION)
                .addParameters("instanceId", instanceId);
    }
    /**
     * The plain reboot request, the counterpart of forceRebootInstance, with its own resource and
     * version constant.
     */
    public ServiceRequest rebootInstance(String instanceId) {
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_ecs_rebootInstance")
                .setVersion(ServiceConstants.ECS_REBOOT_INSRANCE_VERSION)
                .addParameters("instanceId", instanceId);
    }
    /**
     * 查询云ECS实例详细信息
     */
    public ServiceRequest instanceDetail(String regionId,String instanceId,String instanceType,String imageId) {
        // Sends four identifiers side by side; each is passed on as given, with no checks here.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_ecs_detail")
                .setVersion(ServiceConstants.ECS_INSTANCE_DETAIL_VERSION)
                .addParameters("regionId",regionId)
                .addParameters("instanceId",instanceId)
                .addParameters("instanceType",instanceType)
                .addParameters("imageId",imageId);
    }


}
