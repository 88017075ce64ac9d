/*
 * Monitor query arguments for the disk write metric, with instance and plugin ids copied from the
 * owner activity's monitorArgsEntity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 磁盘写入
 */
class DiskWriteArgs extends MonitorArgsEntity {
    final EcsMonitorArgsList owner;

    DiskWriteArgs(EcsMonitorArgsList this$1) {
        this.owner = this$1;
        this.instanceId = this$1.activity.monitorArgsEntity.instanceId;
        this.pluginId = this$1.activity.monitorArgsEntity.pluginId;
        this.metric = "vm.DiskIOWrite";
        // sortId "3" is stored as a string, right after disk read's "2".
        this.sortId = "3";
    }
}
