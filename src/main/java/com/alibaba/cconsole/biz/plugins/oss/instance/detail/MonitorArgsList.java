/*
 * Builds the fixed set of eight metric queries for one detail screen and passes itself to each
 * entry, so each one reads its ids from the owning activity. The add order keeps sortIds ascending
 * from 1 to 8, and OssDetailActivity relies on that order when it inserts each row at index sortId
 * minus 1.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.detail;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;

import java.util.ArrayList;

class MonitorArgsList extends ArrayList<MonitorArgsEntity> {
    final OssDetailActivity activity;

    MonitorArgsList(OssDetailActivity activity) {
        super();
        this.activity = activity;

        add(new GetRequestMonitorArgs(this));
        add(new InternalErrorMonitorArgs(this));
        add(new InternetRxMonitorArgs(this));
        add(new InternetTxMonitorArgs(this));
        add(new IntranetRxMonitorArgs(this));
        add(new IntranetTxMonitorArgs(this));
        add(new PutRequestMonitorArgs(this));
        add(new StorageUtilizationMonitorArgs(this));
    }
}
