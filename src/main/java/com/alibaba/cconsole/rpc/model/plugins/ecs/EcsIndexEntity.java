/*
 * One region's ECS instances: RegionEntity's user and region fields plus the instance list.
 */
package com.alibaba.cconsole.rpc.model.plugins.ecs;

import com.alibaba.cconsole.rpc.model.plugins.RegionEntity;

import java.util.List;

public class EcsIndexEntity extends RegionEntity {

    public List<EcsInstanceEntity> instances;
}
