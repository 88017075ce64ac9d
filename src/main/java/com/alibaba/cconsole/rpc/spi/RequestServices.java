/*
 * Static entry point to the RPC service interfaces. init() must run before any getter; otherwise
 * requestFactory is still null and each getter throws a NullPointerException. After init, every
 * getter passes its interface class to the same factory's getService and returns the result.
 */
package com.alibaba.cconsole.rpc.spi;

import com.alibaba.cconsole.rpc.api.AccountSessionApi;
import com.alibaba.cconsole.rpc.api.AlarmApi;
import com.alibaba.cconsole.rpc.api.DiscoveryApi;
import com.alibaba.cconsole.rpc.api.EcsApi;
import com.alibaba.cconsole.rpc.api.InstanceListApi;
import com.alibaba.cconsole.rpc.api.MessageApi;
import com.alibaba.cconsole.rpc.api.MonitorApi;
import com.alibaba.cconsole.rpc.api.PromotionApi;
import com.alibaba.cconsole.rpc.api.VoucherApi;
import com.alibaba.cconsole.rpc.spi.factory.ServiceFactoryImpl;

public class RequestServices {
    /**
     * volatile lets getters on other threads see the factory written by init without taking the
     * lock.
     */
    private volatile static RequestFactory requestFactory;

    /**
     * synchronized with the null check makes repeated or concurrent calls create just one
     * ServiceFactoryImpl and keep it.
     */
    public synchronized static void init() {
        if (requestFactory == null) {
            requestFactory = new ServiceFactoryImpl();
        }
    }

    /**
     * Getter names differ from the interfaces they return, e.g. getPluginRequest returns
     * InstanceListApi and getInternalRequest returns DiscoveryApi.
     */
    public static InstanceListApi getPluginRequest() {
        return requestFactory.getService(InstanceListApi.class);
    }

    public static AccountSessionApi getProfileRequest() {
        return requestFactory.getService(AccountSessionApi.class);
    }

    public static MessageApi getMessageRequest() {
        return requestFactory.getService(MessageApi.class);
    }

    public static DiscoveryApi getInternalRequest() {
        return requestFactory.getService(DiscoveryApi.class);
    }

    public static VoucherApi getVoucherRequest() {
        return requestFactory.getService(VoucherApi.class);
    }

    public static PromotionApi getPromotionRequest() {
        return requestFactory.getService(PromotionApi.class);
    }

    public static MonitorApi getMonitorRequest() {
        return requestFactory.getService(MonitorApi.class);
    }

    public static AlarmApi getAlarmRequest() {
        return requestFactory.getService(AlarmApi.class);
    }

    public static EcsApi getEcsRequest() {
        return requestFactory.getService(EcsApi.class);
    }

}
