/*
 * Request settings for the active-connection metric on the current instance, with ids copied from
 * the detail activity's monitorArgsEntity; sortId 6 makes it the sixth chart.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 活跃连接数
 */
class ActiveConnectionArgs extends MonitorArgsEntity {
    final MonitorArgsList argsList;

    ActiveConnectionArgs(MonitorArgsList argsList) {
        this.argsList = argsList;
        instanceId = argsList.detailActivity.monitorArgsEntity.instanceId;
        pluginId = argsList.detailActivity.monitorArgsEntity.pluginId;
        metric= "ActiveConnection";
        sortId = "6";
    }
}
