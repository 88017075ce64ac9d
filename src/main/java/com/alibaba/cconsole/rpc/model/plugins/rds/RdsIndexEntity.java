/*
 * One region's RDS instances: RegionEntity's user and region fields plus the instance list.
 */
package com.alibaba.cconsole.rpc.model.plugins.rds;

import com.alibaba.cconsole.rpc.model.plugins.RegionEntity;

import java.util.List;

public class RdsIndexEntity extends RegionEntity {

    public List<RdsInstanceEntity> instances;
}
