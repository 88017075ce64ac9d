package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * hitRate chart, sortId 3. Ids are copied from the activity's monitorArgsEntity at construction.
 */
class HitRateMonitorArgs extends MonitorArgsEntity {

       HitRateMonitorArgs(DetailMetricList list1) {
            list=list1;
            instanceId = list.activity.monitorArgsEntity.instanceId;
            pluginId = list.activity.monitorArgsEntity.pluginId;
            metric = "hitRate";
            sortId = "3";
        }
    final DetailMetricList list;
    }
