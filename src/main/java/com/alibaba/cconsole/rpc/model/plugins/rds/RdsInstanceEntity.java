package com.alibaba.cconsole.rpc.model.plugins.rds;

import com.alibaba.cconsole.rpc.model.plugins.CommonInstanceEntity;

/**
 * One RDS instance. dBInstanceId is a separate field from the inherited instanceId and is set on
 * its own. Status, type and pay type are plain strings, so values outside the listed ones pass
 * through unchecked.
 */
public class RdsInstanceEntity extends CommonInstanceEntity {

    /**
     * 实例连接名称，不能超过 64 个字符，支持大小写英文字母和数字，必须以大小写英文字母开头
     */
    public String dBInstanceDescription;

    /**
     * 数据库类型 :目前支持MySQL, SQLServer;
     */
    public String engine;

    /**
     * 资源状态：
     * Creating: 创建中， Running: 资源可用， Deleting: 删除中
     */
    public String dBInstanceStatus;

    /**
     * 实例规格类型([详细]
     * "mysql.s1.small",<br/>
     * "mysql.s1.medium",<br/>
     * "mysql.s2.large",<br/>
     * "mysql.s2.xlarge",<br/>
     * "mysql.s3.large",<br/>
     * "mysql.s3.xlarge",<br/>
     * "mysql.s3.2large",<br/>
     * "sqlserver.s2.2large"
     */
    public String dBInstanceType;

    /**
     * 付费类型 : Subscription 预付费 , Postpaid 后付费
     */
    public String payType;

    /**
     * 创建时间
     */
    public Long createTime;

    /**
     * 过期时间（到期时间）
     */
    public Long expireTime;

    /**
     * 实例Id
     */
    public String dBInstanceId;
}
