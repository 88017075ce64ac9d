/*
 * Chart arguments for the code2xx metric, with instance and plugin IDs copied from the list's
 * activity; sortId "5" makes it the fifth chart.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

class Code2xxMonitorArgs extends MonitorArgsEntity {

       Code2xxMonitorArgs(DetailMetricList list1) {
            list=list1;
            instanceId = list.activity.monitorArgsEntity.instanceId;
            pluginId = list.activity.monitorArgsEntity.pluginId;
            metric = "code2xx";
            sortId = "5";
        }
    final DetailMetricList list;
    }
