/*
 * Request settings for the received-packets metric on the current instance, with ids copied from
 * the detail activity's monitorArgsEntity; sortId 4 makes it the fourth chart.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 数据包RX
 */
class PacketRxArgs extends MonitorArgsEntity {
    final MonitorArgsList argsList;

    PacketRxArgs(MonitorArgsList argsList) {
        this.argsList = argsList;
        instanceId = argsList.detailActivity.monitorArgsEntity.instanceId;
        pluginId = argsList.detailActivity.monitorArgsEntity.pluginId;
        metric= "PacketRX";
        sortId = "4";
    }
}
