/*
 * Counts one occurrence of a metric by queuing a CountTask on the pool from
 * ThreadPoolUtils.getSingleThreadPool instead of committing on the caller's thread.
 */
package com.alibaba.cconsole.component.d;

import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

/**
 *
 * CN : 数据计数上报类
 *
 */
public class CountReporter {
    public static void count(Class targetClass, String metricName) {
        CountTask countTask = new CountTask(targetClass, metricName);
        ThreadPoolUtils.getSingleThreadPool().execute(countTask);
    }
}
