/*
 * Builds monitoring requests: metric data over a time range, the followed-metric list and its
 * charts, instances to follow, and adding or removing a follow. Each method makes a new
 * ServiceRequest with the shared DOMAIN, its resource name and version constant, and passes the
 * given strings and numbers on unchanged.
 */
package com.alibaba.cconsole.rpc.api;

import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cconsole.rpc.constant.ServiceConstants;

public class MonitorApi extends ApiBase {

    /**
     * 查询一个指标项在时间范围内的监控数据
     *
     * @param pluginId   插件ID
     * @param metric     指标项
     * @param startTime  起始时间
     * @param endTime    结束时间
     */
    public ServiceRequest getMonitorData(String pluginId, String dimensions, String metric, long startTime, long endTime) {
        // startTime and endTime are sent as raw longs; no ordering or range check is done here,
        // and dimensions is sent alongside the documented parameters.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_cms_metric_instance")
                .setVersion(ServiceConstants.MONITOR_NORMAL_VERSION)
                .addParameters("pluginId", pluginId)
                .addParameters("dimensions", dimensions)
                .addParameters("metric", metric)
                .addParameters("startTime", startTime)
                .addParameters("endTime", endTime);
    }

    /**
     * 用户关注列表
     */
    public ServiceRequest getFollowList(String pluginId) {
        // Takes only pluginId, the same parameter that getFollowInstance and addMetricFollow send.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_cms_userMetric_index")
                .setVersion(ServiceConstants.FOLLOW_LIST_VERSION)
                .addParameters("pluginId",pluginId);
    }

    /**
     * 关注列表图表
     */
    public ServiceRequest getFollowTable(String userMetricId) {
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_cms_metric_index")
                .setVersion(ServiceConstants.FOLLOW_TABLE_VERSION)
                .addParameters("userMetricId",userMetricId);
    }
    /**
     * 查询实例列表
     */
    public ServiceRequest getFollowInstance(String pluginId){
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_cms_listInstance")
                .setVersion(ServiceConstants.INSTANCE_LIST_IN_FOLLOW_VERSION)
                .addParameters("pluginId",pluginId);
    }

    /**
     * 监控-关注-添加
     */
    public ServiceRequest addMetricFollow(String pluginId,String metric,String dimensions){
        // Sends pluginId, metric and dimensions under the same parameter names that getMonitorData
        // uses.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_cms_userMetric_add")
                .setVersion(ServiceConstants.ADD_METRIC_FOLLOW_VERSION)
                .addParameters("pluginId",pluginId)
                .addParameters("metric",metric)
                .addParameters("dimensions",dimensions);
    }

    /**
     * 取消关注
     */
    public ServiceRequest delMetricFollow(String id){
        // Removal is by a single id string, not by the pluginId, metric and dimensions that
        // addMetricFollow sends.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_cms_userMetric_del")
                .setVersion(ServiceConstants.DEL_FOLLOW_TABLE_VERSION)
                .addParameters("id",id);
    }


}
