package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * TCP连接数
 */
class TcpCountArgs extends MonitorArgsEntity{
    final EcsDetailActivity$1 owner;

    /**
     * Takes instanceId and pluginId from owner's monitorArgsEntity. The metric is TCP connection
     * count, with sortId "9".
     */
    TcpCountArgs(EcsDetailActivity$1 this$1) {
        this.owner = this$1;
        this.instanceId = this$1.this$0.monitorArgsEntity.instanceId;
        this.pluginId = this$1.this$0.monitorArgsEntity.pluginId;
        this.metric = "vm.TcpCount";
        this.sortId = "9";
    }
}
