/*
 * One region's CDN instances: RegionEntity's user and region fields plus the instance list.
 */
package com.alibaba.cconsole.rpc.model.plugins.cdn;

import com.alibaba.cconsole.rpc.model.plugins.RegionEntity;

import java.util.List;

public class CdnIndexEntity extends RegionEntity {

    public List<CdnInstanceEntity> instances;
}
