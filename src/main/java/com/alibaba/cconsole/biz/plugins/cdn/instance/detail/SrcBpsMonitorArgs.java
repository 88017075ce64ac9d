package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

/**
 * srcBps chart, sortId 4. Ids are copied from the activity's monitorArgsEntity at construction.
 */
class SrcBpsMonitorArgs extends MonitorArgsEntity {

       SrcBpsMonitorArgs(DetailMetricList list1) {
            list=list1;
            instanceId = list.activity.monitorArgsEntity.instanceId;
            pluginId = list.activity.monitorArgsEntity.pluginId;
            metric = "srcBps";
            sortId = "4";
        }
    final DetailMetricList list;
    }
