/*
 * Monitor query arguments for the disk utilization metric, using the instance and plugin ids of
 * the owner activity's monitorArgsEntity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 磁盘使用率
 */
class DiskUtilizationArgs extends MonitorArgsEntity {
    final EcsMonitorArgsList owner;

    DiskUtilizationArgs(EcsMonitorArgsList this$1) {
        this.owner = this$1;
        this.instanceId = this$1.activity.monitorArgsEntity.instanceId;
        this.pluginId = this$1.activity.monitorArgsEntity.pluginId;
        this.metric = "vm.DiskUtilization";
        // This class uses sortId "8". Disk read and write use "2" and "3".
        this.sortId = "8";
    }
}
