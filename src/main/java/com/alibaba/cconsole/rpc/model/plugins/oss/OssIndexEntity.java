/*
 * One region's OSS instances: RegionEntity's user and region fields plus the instance list.
 */
package com.alibaba.cconsole.rpc.model.plugins.oss;

import com.alibaba.cconsole.rpc.model.plugins.RegionEntity;

import java.util.List;

public class OssIndexEntity extends RegionEntity {

    public List<OssInstanceEntity> instances;
}
