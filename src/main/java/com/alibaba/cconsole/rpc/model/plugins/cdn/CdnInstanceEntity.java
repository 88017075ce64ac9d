/*
 * CDN accelerated-domain record. It adds the domain, its status, business type and CNAME to the
 * shared instance identifiers. openingTime is a boxed Long, so it stays null when not set, and
 * callers must check for null before unboxing.
 */
package com.alibaba.cconsole.rpc.model.plugins.cdn;

import com.alibaba.cconsole.rpc.model.plugins.CommonInstanceEntity;

public class CdnInstanceEntity extends CommonInstanceEntity {

    /**
     * 加速域名
     */
    public String domainName;

    /**
     * 加速域名状态,如"online"
     */
    public String domainStatus;

    /**
     * 加速域名业务类型,如"图片小文件"
     */
    public String cdnType;

    /**
     * 加速域名所对应的CNAME地址
     */
    public String cname;

    /**
     * 开通日期
     */
    public Long openingTime;
}
