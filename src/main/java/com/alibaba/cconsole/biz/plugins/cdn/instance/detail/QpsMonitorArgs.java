package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * QPS chart, sortId 1. Ids are copied from the activity's monitorArgsEntity at construction.
 */
class QpsMonitorArgs extends MonitorArgsEntity {

       QpsMonitorArgs(DetailMetricList list1) {
            list=list1;
            instanceId = list.activity.monitorArgsEntity.instanceId;
            pluginId = list.activity.monitorArgsEntity.pluginId;
            metric = "QPS";
            sortId = "1";
        }
    final DetailMetricList list;
    }
