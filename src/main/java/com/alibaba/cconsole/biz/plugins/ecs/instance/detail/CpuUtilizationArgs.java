/*
 * Monitor query arguments for the CPU utilization metric, using the same instance and plugin ids
 * as the owner activity's monitorArgsEntity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * CPU使用率
 */
class CpuUtilizationArgs extends MonitorArgsEntity {
    final EcsMonitorArgsList owner;

    CpuUtilizationArgs(EcsMonitorArgsList this$1) {
        this.owner = this$1;
        this.instanceId = this$1.activity.monitorArgsEntity.instanceId;
        this.pluginId = this$1.activity.monitorArgsEntity.pluginId;
        this.metric = "vm.CPUUtilization";
        // sortId is a string. The other metric classes use "2" through "10".
        this.sortId = "1";
    }
}
