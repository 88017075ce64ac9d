/*
 * Describes the InternetTX metric query at sort position 4, copying the instance and plugin ids
 * from the activity's shared monitorArgsEntity, so it must be built after those ids are set.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

class InternetTxMonitorArgs extends MonitorArgsEntity {
    final MonitorArgsList parentList;

    InternetTxMonitorArgs(MonitorArgsList parentList) {
        super();
        this.parentList = parentList;

        instanceId = parentList.activity.monitorArgsEntity.instanceId;
        pluginId = parentList.activity.monitorArgsEntity.pluginId;
        metric = "InternetTX";
        sortId = "4";
    }
}
