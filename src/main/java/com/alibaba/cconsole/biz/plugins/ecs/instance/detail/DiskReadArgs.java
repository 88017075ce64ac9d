/*
 * Monitor query arguments for the disk read metric, with instance and plugin ids copied from the
 * owner activity's monitorArgsEntity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 磁盘读取
 */
class DiskReadArgs extends MonitorArgsEntity {
    final EcsMonitorArgsList owner;

    DiskReadArgs(EcsMonitorArgsList this$1) {
        this.owner = this$1;
        this.instanceId = this$1.activity.monitorArgsEntity.instanceId;
        this.pluginId = this$1.activity.monitorArgsEntity.pluginId;
        this.metric = "vm.DiskIORead";
        // sortId "2" is stored as a string, next to "1" for CPU utilization.
        this.sortId = "2";
    }
}
