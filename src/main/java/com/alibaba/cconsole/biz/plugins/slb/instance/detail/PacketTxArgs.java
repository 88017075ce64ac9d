/*
 * Request settings for the sent-packets metric on the current instance, with ids copied from the
 * detail activity's monitorArgsEntity; sortId 5 makes it the fifth chart.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 数据包TX
 */
class PacketTxArgs extends MonitorArgsEntity {
    final MonitorArgsList argsList;

    PacketTxArgs(MonitorArgsList argsList) {
        this.argsList = argsList;
        instanceId = argsList.detailActivity.monitorArgsEntity.instanceId;
        pluginId = argsList.detailActivity.monitorArgsEntity.pluginId;
        metric= "PacketTX";
        sortId = "5";
    }
}
