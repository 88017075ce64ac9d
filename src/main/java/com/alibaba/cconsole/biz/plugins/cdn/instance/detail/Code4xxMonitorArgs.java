/*
 * Chart arguments for the code4xx metric, with instance and plugin IDs copied from the list's
 * activity; sortId "7" makes it the seventh chart.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

class Code4xxMonitorArgs extends MonitorArgsEntity {

       Code4xxMonitorArgs(DetailMetricList list1) {
            list=list1;
            instanceId = list.activity.monitorArgsEntity.instanceId;
            pluginId = list.activity.monitorArgsEntity.pluginId;
            metric = "code4xx";
            sortId = "7";
        }
    final DetailMetricList list;
    }
