/*
 * Builds, in its constructor, the fixed list of ten monitor argument entries for an ECS instance
 * detail screen; each entry is created with this list, which also holds the screen's activity.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

import java.util.ArrayList;

class EcsMonitorArgsList extends ArrayList<MonitorArgsEntity> {
    final EcsDetailActivity activity;

    EcsMonitorArgsList(EcsDetailActivity activity) {
        super();
        // The activity is set before the entries are created, so an entry's constructor that reads
        // it through this list sees it and not null.
        this.activity = activity;

        // Keep these in ascending sortId order 1..10, because entries are inserted at index
        // sortId - 1.
        add(new CpuUtilizationArgs(this));
        add(new DiskReadArgs(this));
        add(new DiskWriteArgs(this));
        add(new InternetTxArgs(this));
        add(new InternetRxArgs(this));
        add(new MemoryUtilizationArgs(this));
        add(new LoadAverageArgs(this));
        add(new DiskUtilizationArgs(this));
        add(new TcpCountArgs(this));
        add(new ProcessCountArgs(this));
    }
}
