/*
 * Monitor query arguments for the load average metric, with instance and plugin ids copied from
 * the owner activity's monitorArgsEntity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 平均负载
 */
class LoadAverageArgs extends MonitorArgsEntity {
    final EcsMonitorArgsList owner;

    LoadAverageArgs(EcsMonitorArgsList this$1) {
        this.owner = this$1;
        this.instanceId = this$1.activity.monitorArgsEntity.instanceId;
        this.pluginId = this$1.activity.monitorArgsEntity.pluginId;
        this.metric = "vm.LoadAverage";
        // sortId is "7", placed between memory's "6" and disk utilization's "8".
        this.sortId = "7";
    }
}
