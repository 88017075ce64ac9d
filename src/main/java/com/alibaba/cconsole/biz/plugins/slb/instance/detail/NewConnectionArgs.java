/*
 * Request settings for the new-connection metric on the current instance, with ids copied from the
 * detail activity's monitorArgsEntity; sortId 3 makes it the third chart.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * 新建连接数
 */
class NewConnectionArgs extends MonitorArgsEntity {
    final MonitorArgsList argsList;

    NewConnectionArgs(MonitorArgsList argsList) {
        this.argsList = argsList;
        instanceId = argsList.detailActivity.monitorArgsEntity.instanceId;
        pluginId = argsList.detailActivity.monitorArgsEntity.pluginId;
        metric= "NewConnection";
        sortId = "3";
    }
}
