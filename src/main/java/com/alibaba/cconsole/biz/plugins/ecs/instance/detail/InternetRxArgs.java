/*
 * Monitor query arguments for the public network receive metric, using the instance and plugin ids
 * of the owner activity's monitorArgsEntity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 公网输入
 */
class InternetRxArgs extends MonitorArgsEntity {
    final EcsMonitorArgsList owner;

    InternetRxArgs(EcsMonitorArgsList this$1) {
        this.owner = this$1;
        this.instanceId = this$1.activity.monitorArgsEntity.instanceId;
        this.pluginId = this$1.activity.monitorArgsEntity.pluginId;
        this.metric = "vm.InternetNetworkRX";
        // sortId "5" places this one after the transmit metric's "4".
        this.sortId = "5";
    }
}
