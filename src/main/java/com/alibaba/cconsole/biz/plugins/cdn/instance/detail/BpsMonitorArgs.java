/*
 * BPS metric chart arguments that copy instance and plugin IDs from the list's activity; sortId
 * "2" puts this chart second.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

class BpsMonitorArgs extends MonitorArgsEntity {

       BpsMonitorArgs(DetailMetricList list1) {
            list=list1;
            instanceId = list.activity.monitorArgsEntity.instanceId;
            pluginId = list.activity.monitorArgsEntity.pluginId;
            metric = "BPS";
            sortId = "2";
        }
    final DetailMetricList list;
    }
