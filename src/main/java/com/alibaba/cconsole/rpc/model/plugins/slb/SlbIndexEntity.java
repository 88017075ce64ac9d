/*
 * One region's SLB instances: RegionEntity's user and region fields plus the instance list.
 */
package com.alibaba.cconsole.rpc.model.plugins.slb;

import com.alibaba.cconsole.rpc.model.plugins.RegionEntity;

import java.util.List;

public class SlbIndexEntity extends RegionEntity {

    public List<SlbInstanceEntity> instances;
}
