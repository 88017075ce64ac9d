/*
 * Chart arguments for the codeOther metric, with instance and plugin IDs copied from the list's
 * activity; sortId "9" makes it the ninth chart.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

class CodeOtherMonitorArgs extends MonitorArgsEntity {

       CodeOtherMonitorArgs(DetailMetricList list1) {
            list=list1;
            instanceId = list.activity.monitorArgsEntity.instanceId;
            pluginId = list.activity.monitorArgsEntity.pluginId;
            metric = "codeOther";
            sortId = "9";
        }
    final DetailMetricList list;
    }
