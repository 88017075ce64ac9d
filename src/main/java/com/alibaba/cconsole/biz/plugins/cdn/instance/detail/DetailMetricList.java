/*
 * Fixed list of the nine detail metric arguments in sortId order 1 to 9. activity is assigned
 * before any add, because each argument's constructor reads IDs through it. CdnDetailActivity's
 * index-based insert relies on this order.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

import java.util.ArrayList;

class DetailMetricList extends ArrayList<MonitorArgsEntity> {
        DetailMetricList(CdnDetailActivity activity1) {
            activity=activity1;
            add(new QpsMonitorArgs(this));
            add(new BpsMonitorArgs(this));
            add(new HitRateMonitorArgs(this));
            add(new SrcBpsMonitorArgs(this));
            add(new Code2xxMonitorArgs(this));
            add(new Code3xxMonitorArgs(this));
            add(new Code4xxMonitorArgs(this));
            add(new Code5xxMonitorArgs(this));
            add(new CodeOtherMonitorArgs(this));
        }

    final CdnDetailActivity activity;
    }
