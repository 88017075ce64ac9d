/*
 * Describes the IntranetTX metric query at sort position 6, copying the instance and plugin ids
 * from the activity's shared monitorArgsEntity, so it must be built after those ids are set.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

class IntranetTxMonitorArgs extends MonitorArgsEntity {
    final MonitorArgsList parentList;

    IntranetTxMonitorArgs(MonitorArgsList parentList) {
        super();
        this.parentList = parentList;

        instanceId = parentList.activity.monitorArgsEntity.instanceId;
        pluginId = parentList.activity.monitorArgsEntity.pluginId;
        metric = "IntranetTX";
        sortId = "6";
    }
}
