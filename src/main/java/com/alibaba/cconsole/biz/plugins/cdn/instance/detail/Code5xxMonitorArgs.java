/*
 * Chart arguments for the code5xx metric, with instance and plugin IDs copied from the list's
 * activity; sortId "8" makes it the eighth chart.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

class Code5xxMonitorArgs extends MonitorArgsEntity {

       Code5xxMonitorArgs(DetailMetricList list1) {
            list=list1;
            instanceId = list.activity.monitorArgsEntity.instanceId;
            pluginId = list.activity.monitorArgsEntity.pluginId;
            metric = "code5xx";
            sortId = "8";
        }
    final DetailMetricList list;
    }
