/*
 * Monitor query arguments for the memory utilization metric, using the instance and plugin ids of
 * the owner activity's monitorArgsEntity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 内存使用率
 */
class MemoryUtilizationArgs extends MonitorArgsEntity {
    final EcsMonitorArgsList owner;

    MemoryUtilizationArgs(EcsMonitorArgsList this$1) {
        this.owner = this$1;
        this.instanceId = this$1.activity.monitorArgsEntity.instanceId;
        this.pluginId = this$1.activity.monitorArgsEntity.pluginId;
        this.metric = "vm.MemoryUtilization";
        // sortId "6" follows the two public network metrics, "4" and "5".
        this.sortId = "6";
    }
}
