package com.alibaba.cconsole.rpc.model.plugins.ecs;

/**
 * Detail view of one ECS instance: the list fields plus zone, size, charge type and status.
 * cpuCoreCount and memorySize are strings, so parse them before comparing.
 */
public class EcsInstanceDetailEntity extends EcsInstanceEntity {

    /**
     * 可用区Id, 如"cn-hangzhou-a"
     */
    public String zoneId;

    /**
     * cpu核数
     */
    public String cpuCoreCount;

    /**
     * 内存
     */
    public String memorySize;

    /**
     * 状态:
     * Pending状态:表示ECS实例被创建, 处于配置中
     * Running状态:表示ECS实例正在运行
     * Starting状态:表示ECS实例正在开机中
     * Stopping状态:表示ECS实例正在关机中
     * Stopped状态:表示ECS实例已关机
     * Web页面请求实例列表可以看到的状态：
     * '运行中'状态:ECS实例处于Running状态
     * '已关机'状态:ECS实例处于Stopped状态
     * Web页面请求实例详情可以看到的状态
     * ‘配置中’状态：ECS实例处于Pending状态
     * '启动中'状态:ECS实例处于Starting状态
     * ‘关机中’状态:ECS实例处于Stopping状态
     * '运行中'状态:ECS实例处于Running状态
     * '已关机'状态:ECS实例处于Stopped状态
     */
    public String status;

    /**
     * String 网络计费类型 : 取值范围 : PayByBandwidth --按固定带宽 ,PayByTraffic--按使用流量
     */
    public String internetChargeType;
}
