/*
 * OCS instance record with capacity, bandwidth and status held as strings. createTime is a boxed
 * Long that stays null when not set, so callers must check for null before unboxing.
 */
package com.alibaba.cconsole.rpc.model.plugins.ocs;

import com.alibaba.cconsole.rpc.model.plugins.CommonInstanceEntity;

public class OcsInstanceEntity extends CommonInstanceEntity {

    /**
     * 规格大小
     */
    public String capacity;

    /**
     * 带宽大小
     */
    public String bandwidth;

    /**
     * 实例状态
     */
    public String instanceStatus;

    /**
     * 创建时间
     */
    public Long createTime;
}
