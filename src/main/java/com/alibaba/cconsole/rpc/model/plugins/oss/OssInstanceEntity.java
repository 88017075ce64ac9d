package com.alibaba.cconsole.rpc.model.plugins.oss;

import com.alibaba.cconsole.rpc.model.plugins.CommonInstanceEntity;

/**
 * One OSS entry. createTime is a boxed Long, null when unset.
 */
public class OssInstanceEntity extends CommonInstanceEntity {

    /**
     * object name
     */
    public String name;

    /**
     * object ACL
     */
    public String acl;

    /**
     * gmt time creation
     * 创建时间(utc ms)
     */
    public Long createTime;
}
