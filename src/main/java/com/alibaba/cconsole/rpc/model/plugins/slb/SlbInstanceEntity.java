/*
 * SLB instance record with its id, name, status, address and address type, all as strings.
 * createTime is a boxed Long that stays null when not set, so code reading it must check for null
 * before unboxing or comparing times.
 */
package com.alibaba.cconsole.rpc.model.plugins.slb;

import com.alibaba.cconsole.rpc.model.plugins.CommonInstanceEntity;

public class SlbInstanceEntity extends CommonInstanceEntity {

    /**
     * 负载均衡实例Id
     */
    public String loadBalancerId;

    /**
     * 负载均衡实例名称
     */
    public String loadBalancerName;

    /**
     * 负载均衡实例状态
     */
    public String loadBalancerStatus;

    /**
     * 负载均衡服务的地址
     */
    public String address;

    /**
     * 创建时间
     */
    public Long createTime;

    /**
     * 负载均衡服务地址类型
     */
    public String addressType;
}
