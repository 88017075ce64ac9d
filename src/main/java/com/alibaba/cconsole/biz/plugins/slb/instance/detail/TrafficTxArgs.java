/*
 * Request settings for the sent-traffic metric on the current instance, with ids copied from the
 * detail activity's monitorArgsEntity; sortId 2 makes it the second chart.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 流量 TX
 */
class TrafficTxArgs extends MonitorArgsEntity {
    final MonitorArgsList argsList;

    TrafficTxArgs(MonitorArgsList argsList) {
        this.argsList = argsList;
        instanceId = argsList.detailActivity.monitorArgsEntity.instanceId;
        pluginId = argsList.detailActivity.monitorArgsEntity.pluginId;
        metric= "TrafficTX";
        sortId = "2";
    }
}
