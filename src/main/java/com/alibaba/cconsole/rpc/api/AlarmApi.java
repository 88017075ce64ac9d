/*
 * Builds alarm list requests with the shared DOMAIN from ApiBase; the caller sends each one, for
 * example through RpcClient.call.
 */
package com.alibaba.cconsole.rpc.api;

import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cconsole.rpc.constant.ServiceConstants;

public class AlarmApi extends ApiBase {

    /**
     * Pages by alarmState; pageNum and pageSize are sent as given, with no range check.
     */
    public ServiceRequest getAlarmByState(String alarmState, long pageNum, long pageSize) {
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_cms_alarm_listByAlarmState")
                .setVersion(ServiceConstants.ALARM_LIST_BY_STATE_VERSION)
                .addParameters("alarmState", alarmState)
                .addParameters("pageNum", pageNum)
                .addParameters("pageSize", pageSize);
    }

    /**
     * Narrows the list by pluginId and the dimensions text, which are sent unchanged, plus the
     * same paging pair.
     */
    public ServiceRequest getAlarmByInstance(long pluginId, String dimensions, long pageNum, long pageSize) {
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("biz_cms_alarm_listByInstance")
                .setVersion(ServiceConstants.ALARM_LIST_BY_INSTANCE_VERSION)
                .addParameters("pluginId", pluginId)
                .addParameters("dimensions", dimensions)
                .addParameters("pageNum", pageNum)
                .addParameters("pageSize", pageSize);
    }

}
