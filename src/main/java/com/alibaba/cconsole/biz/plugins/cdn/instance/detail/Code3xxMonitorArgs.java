/*
 * Chart arguments for the code3xx metric, with instance and plugin IDs copied from the list's
 * activity; sortId "6" makes it the sixth chart.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

class Code3xxMonitorArgs extends MonitorArgsEntity {

       Code3xxMonitorArgs(DetailMetricList list1) {
            list=list1;
            instanceId = list.activity.monitorArgsEntity.instanceId;
            pluginId = list.activity.monitorArgsEntity.pluginId;
            metric = "code3xx";
            sortId = "6";
        }
    final DetailMetricList list;
    }
