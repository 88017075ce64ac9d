/*
 * Monitor query arguments for the public network transmit metric, with instance and plugin ids
 * copied from the owner activity's monitorArgsEntity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 公网输出
 */
class InternetTxArgs extends MonitorArgsEntity {
    final EcsMonitorArgsList owner;

    InternetTxArgs(EcsMonitorArgsList this$1) {
        this.owner = this$1;
        this.instanceId = this$1.activity.monitorArgsEntity.instanceId;
        this.pluginId = this$1.activity.monitorArgsEntity.pluginId;
        this.metric = "vm.InternetNetworkTX";
        // sortId "4" comes before receive's "5", though its class and metric are the transmit
        // side.
        this.sortId = "4";
    }
}
