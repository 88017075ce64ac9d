package com.alibaba.cconsole.rpc.model.plugins.ecs;

import com.alibaba.cconsole.rpc.model.plugins.CommonInstanceEntity;

/**
 * One ECS instance in a list. The address fields are arrays because an instance can hold several.
 * Per the notes below, classic-network values need conversion before use. The two times are boxed
 * Longs and may be null.
 */
public class EcsInstanceEntity extends CommonInstanceEntity {

    /**
     * ECS内网Ip
     * ECS现存在两种网络 (经典网络和VPC网络)
     * 经典网络:publicIpAddress或者privateIpAddress为域名的特殊格式,需要特殊处理才能得到真实的内网Ip
     * VPC网络：privateIpAddress中有内网Ip,直接使用
     */
    public String[] innerIpAddress;

    /**
     * ECS公网Ip
     * ECS现存在两种网络 (经典网络和VPC网络)
     * 经典网络:ECS的publicIpAddress或者privateIpAddress为域名的特殊格式,需要特殊处理
     * VPC网络: ECS的publicIpAddress为公网Ip地址,直接使用
     */
    public String[] publicIpAddress;

    /**
     * 实例类型 如:ecs.t1.xsmall
     */
    public String instanceType;

    /**
     * 镜像ID
     */
    public String imageId;

    /**
     * 实例状态
     * 现存实例有以下几种状态(Pending, Running, Starting, Stopping, Stopped)
     */
    public String instanceStatus;

    /**
     * 付费类型 Subscription:包年包月, PrePaid按量付费
     */
    public String instanceChargeType;

    /**
     * 创建时间
     */
    public Long createTime;

    /**
     * 过期时间
     */
    public Long expiredTime;
}
