/*
 * Maps the tb_instance_detail_ecs table, which holds the detailed fields of ECS instances as 17
 * text columns, and converts a row to an EcsInstanceDetailEntity. It repeats the twelve columns of
 * EcsInstanceTable and adds CPU core count, internet charge type, memory size, zone and status. On
 * the way out, time text becomes Long values and comma-joined address lists become arrays.
 */
package com.alibaba.cconsole.cache.table;

import android.text.TextUtils;

import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceDetailEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

/**
 * ecs 服务器实例详细信息
 *
 */
@DBTable(name = "tb_instance_detail_ecs")
public class EcsInstanceDetailTable extends BaseTableTemplate{

    @DBColumn(sort = 1, name = "create_time")
    public String createTime;
    @DBColumn(sort = 2, name = "expired_time")
    public String expiredTime;
    @DBColumn(sort = 3, name = "instance_id")
    public String instanceId;
    @DBColumn(sort = 4, name = "instance_name")
    public String instanceName;
    @DBColumn(sort = 5, name = "instance_status")
    public String instanceStatus;
    @DBColumn(sort = 6, name = "instance_type")
    public String instanceType;
    @DBColumn(sort = 7, name = "public_ipaddress")
    public String publicIpAddress;
    @DBColumn(sort = 8, name = "inner_ipaddress")
    public String innerIpAddress;
    @DBColumn(sort = 9, name = "region_id")
    public String regionId;
    /**
     * The column name is instancec_hargetype exactly as written, matched by the INSTANCECHARGETYPE
     * constant. SQL against this table must use that spelling.
     */
    @DBColumn(sort = 10, name = "instancec_hargetype")
    public String instanceChargeType;
    @DBColumn(sort = 11, name = "image_id")
    public String imageId;
    @DBColumn(sort = 12, name = "uid")
    public String uid;
    @DBColumn(sort = 13, name = "cpu_core_count")
    public String cpuCoreCount;
    @DBColumn(sort = 14, name = "internet_charge_type")
    public String internetChargeType;
    @DBColumn(sort = 15, name = "memory_size")
    public String memorySize;
    @DBColumn(sort = 16, name = "zone_id")
    public String zoneId;
    @DBColumn(sort = 17, name = "status")
    public String status;

    /**
     * These constants hold the same strings as the annotation literals above and must be kept
     * equal to them by hand, because the annotations here do not reference them.
     */
    public static final String CREATETIME = "create_time";
    public static final String EXPIREDTIME = "expired_time";
    public static final String INSTANCEID = "instance_id";
    public static final String INSTANCENAME = "instance_name";
    public static final String INSTANCESTATUS = "instance_status";
    public static final String INSTANCETYPE = "instance_type";
    public static final String PUBLICIPADDRESS = "public_ipaddress";
    public static final String INNERIPADDRESS = "inner_ipaddress";
    public static final String REGIONID = "region_id";
    public static final String INSTANCECHARGETYPE = "instancec_hargetype";
    public static final String IMAGEID = "image_id";
    public static final String UID = "uid";
    public static final String CPUCORECOUNT = "cpu_core_count";
    public static final String INTERNETCHARGETYPE = "internet_charge_type";
    public static final String MEMORYSIZE = "memory_size";
    public static final String ZONEID = "zone_id";
    public static final String STATUS = "status";

    public EcsInstanceDetailEntity toEntity() {
        EcsInstanceDetailEntity entity = new EcsInstanceDetailEntity();
        entity.uid = this.uid;
        // Each time column is parsed only when it is non-empty. Text that is not a decimal number
        // makes Long.valueOf throw NumberFormatException.
        entity.createTime = TextUtils.isEmpty(createTime)? null :Long.valueOf(this.createTime);
        entity.expiredTime =  TextUtils.isEmpty(expiredTime)? null : Long.valueOf(this.expiredTime);
        entity.innerIpAddress =  this.innerIpAddress.split(",");
        entity.instanceId = this.instanceId;
        entity.instanceName = this.instanceName;
        entity.instanceStatus = this.instanceStatus;
        entity.publicIpAddress =   this.publicIpAddress.split(",");
        entity.regionId = this.regionId;
        entity.instanceType = this.instanceType;
        entity.instanceChargeType = this.instanceChargeType;
        entity.imageId = this.imageId;
        entity.status = this.status;
        entity.internetChargeType = this.internetChargeType;
        // CPU core count and memory size stay as text and are passed through without parsing.
        entity.cpuCoreCount = this.cpuCoreCount;
        entity.memorySize = this.memorySize;
        entity.zoneId = this.zoneId;
        return entity;
    }
}
