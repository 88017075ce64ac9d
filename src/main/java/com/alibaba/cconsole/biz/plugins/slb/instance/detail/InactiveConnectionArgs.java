/*
 * Request settings for the inactive-connection metric on the current instance, with ids copied
 * from the detail activity's monitorArgsEntity; sortId 7 makes it the last chart.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 非活跃连接数
 */
class InactiveConnectionArgs extends MonitorArgsEntity {
    final MonitorArgsList argsList;

    InactiveConnectionArgs(MonitorArgsList argsList) {
        this.argsList = argsList;
        instanceId = argsList.detailActivity.monitorArgsEntity.instanceId;
        pluginId = argsList.detailActivity.monitorArgsEntity.pluginId;
        metric= "InactiveConnection";
        sortId = "7";
    }
}
