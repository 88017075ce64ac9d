/*
 * Monitor query arguments for the TCP connection count metric, using the instance and plugin ids
 * of the owner activity's monitorArgsEntity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * TCP连接数
 */
class TcpCountArgs extends MonitorArgsEntity{
    final EcsMonitorArgsList owner;

    TcpCountArgs(EcsMonitorArgsList this$1) {
        this.owner = this$1;
        this.instanceId = this$1.activity.monitorArgsEntity.instanceId;
        this.pluginId = this$1.activity.monitorArgsEntity.pluginId;
        this.metric = "vm.TcpCount";
        // sortId "9" is stored as a string, just before process count's "10".
        this.sortId = "9";
    }
}
