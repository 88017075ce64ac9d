/*
 * Runnable that commits a count of 1.0 for a metric, grouped under a name derived from the target
 * class's package.
 */
package com.alibaba.cconsole.component.d;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;

final class CountTask implements Runnable {
    final Class targetClass;
    final String metricName;

    CountTask(Class targetClass, String metricName) {
        this.targetClass = targetClass;
        this.metricName = metricName;
    }

    @Override
    public void run() {
        String groupName = targetClass.getPackage().getName();

        // Drops the last package segment, strips the app prefix and swaps dots for underscores,
        // e.g. com.alibaba.cconsole.biz.home.activity becomes biz_home; an empty package name
        // gives common_module.
        groupName = TextUtils.isEmpty(groupName) ? "common_module" : groupName.substring(0, groupName.lastIndexOf(".")).replace("com.alibaba.cconsole.", "").replace(".", "_");
        AppMonitor.Counter.commit(groupName, metricName, 1.0);
    }
}
