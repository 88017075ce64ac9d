/*
 * Builds the seven metric requests of the detail page in sortId order 1 to 7. Each entry copies
 * instanceId and pluginId from the activity's monitorArgsEntity on construction, so those ids must
 * be set first.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

import java.util.ArrayList;

/**
 * 监控信息列表
 */
class MonitorArgsList extends ArrayList<MonitorArgsEntity> {
    final SlbDetailActivity detailActivity;

    MonitorArgsList(SlbDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
        add(new TrafficRxArgs(this));
        add(new TrafficTxArgs(this));
        add(new NewConnectionArgs(this));
        add(new PacketRxArgs(this));
        add(new PacketTxArgs(this));
        add(new ActiveConnectionArgs(this));
        add(new InactiveConnectionArgs(this));
    }
}
