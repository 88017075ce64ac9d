/*
 * Request settings for the received-traffic metric on the current instance, with ids copied from
 * the detail activity's monitorArgsEntity; sortId 1 makes it the first chart.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 *  流量RX
 */
class TrafficRxArgs extends MonitorArgsEntity {
    final MonitorArgsList argsList;

    TrafficRxArgs(MonitorArgsList argsList) {
        this.argsList = argsList;
        instanceId = argsList.detailActivity.monitorArgsEntity.instanceId;
        pluginId = argsList.detailActivity.monitorArgsEntity.pluginId;
        metric= "TrafficRX";
        sortId = "1";
    }
}
