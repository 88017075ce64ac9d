/*
 * Maps the tb_plugins_ecs table, which stores the list-level fields of ECS instances as twelve
 * text columns, and converts each row back to an EcsInstanceEntity. The column names are defined
 * once as constants and reused in the annotations, and the sort values fix the column order.
 */
package com.alibaba.cconsole.cache.table;

import android.text.TextUtils;

import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

/**
 * ecs 服务器实例信息本地持久化
 *
 */
@DBTable(name = "tb_plugins_ecs")
public class EcsInstanceTable extends BaseTableTemplate{

    @DBColumn(sort = 1, name = CREATETIME)
    public String createTime;
    @DBColumn(sort = 2, name = EXPIREDTIME)
    public String expiredTime;
    @DBColumn(sort = 3, name = INSTANCEID)
    public String instanceId;
    @DBColumn(sort = 4, name = INSTANCENAME)
    public String instanceName;
    @DBColumn(sort = 5, name = INSTANCESTATUS)
    public String instanceStatus;
    @DBColumn(sort = 6, name = INSTANCETYPE)
    public String instanceType;
    @DBColumn(sort = 7, name = PUBLICIPADDRESS)
    public String publicIpAddress;
    @DBColumn(sort = 8, name = INNERIPADDRESS)
    public String innerIpAddress;
    @DBColumn(sort = 9, name = REGIONID)
    public String regionId;
    @DBColumn(sort = 10, name = INSTANCECHARGETYPE)
    public String instanceChargeType;
    @DBColumn(sort = 11, name = IMAGEID)
    public String imageId;
    @DBColumn(sort = 12, name = UID)
    public String uid;


    public static final String CREATETIME = "create_time";
    public static final String EXPIREDTIME = "expired_time";
    public static final String INSTANCEID = "instance_id";
    public static final String INSTANCENAME = "instance_name";
    public static final String INSTANCESTATUS = "instance_status";
    public static final String INSTANCETYPE = "instance_type";
    public static final String PUBLICIPADDRESS = "public_ipaddress";
    public static final String INNERIPADDRESS = "inner_ipaddress";
    public static final String REGIONID = "region_id";
    /**
     * The stored column name is instancec_hargetype, spelled exactly as here.
     */
    public static final String INSTANCECHARGETYPE = "instancec_hargetype";
    public static final String IMAGEID = "image_id";
    public static final String UID = "uid";


    public EcsInstanceEntity toEntity() {
        EcsInstanceEntity entity = new EcsInstanceEntity();
        entity.uid = this.uid;
        // A null or empty time becomes null. Any other text must parse as a decimal long, or
        // Long.valueOf throws.
        entity.createTime = TextUtils.isEmpty(createTime)? null : Long.valueOf(this.createTime);
        entity.expiredTime = TextUtils.isEmpty(expiredTime)? null : Long.valueOf(this.expiredTime);
        entity.innerIpAddress =  this.innerIpAddress.split(",");
        entity.instanceId = this.instanceId;
        entity.instanceName = this.instanceName;
        entity.instanceStatus = this.instanceStatus;
        entity.publicIpAddress =   this.publicIpAddress.split(",");
        entity.regionId = this.regionId;
        entity.instanceType = this.instanceType;
        entity.instanceChargeType = this.instanceChargeType;
        entity.imageId = this.imageId;
        return entity;
    }
}
