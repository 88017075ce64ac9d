/*
 * One region's OCS instances: RegionEntity's user and region fields plus the instance list.
 */
package com.alibaba.cconsole.rpc.model.plugins.ocs;

import com.alibaba.cconsole.rpc.model.plugins.RegionEntity;

import java.util.List;

public class OcsIndexEntity extends RegionEntity {

    public List<OcsInstanceEntity> instances;
}
