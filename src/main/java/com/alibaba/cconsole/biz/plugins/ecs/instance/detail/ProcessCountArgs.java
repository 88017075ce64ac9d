/*
 * Monitor query arguments for the process count metric, with instance and plugin ids copied from
 * the owner activity's monitorArgsEntity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 进程数
 */
class ProcessCountArgs extends MonitorArgsEntity {
    final EcsMonitorArgsList owner;

    ProcessCountArgs(EcsMonitorArgsList this$1) {
        this.owner = this$1;
        this.instanceId = this$1.activity.monitorArgsEntity.instanceId;
        this.pluginId = this$1.activity.monitorArgsEntity.pluginId;
        this.metric = "vm.ProcessCount";
        // This class has the highest sortId, "10", which is stored as a string.
        this.sortId = "10";
    }
}
