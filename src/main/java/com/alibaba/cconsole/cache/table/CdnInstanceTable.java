/*
 * Maps the tb_plugins_cdn table of CDN domain entries, stored as six text columns in sort order 1
 * to 6. toEntity turns one row back into a CdnInstanceEntity.
 */
package com.alibaba.cconsole.cache.table;

import android.text.TextUtils;

import com.alibaba.cconsole.rpc.model.plugins.cdn.CdnInstanceEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

/**
 * cdn 域名本地持久化
 *
 */
@DBTable(name = "tb_plugins_cdn")
public class CdnInstanceTable extends BaseTableTemplate{

    @DBColumn(sort = 1, name = CDNTYPE)
    public String cdnType;
    @DBColumn(sort = 2, name = CNAME)
    public String cname;
    @DBColumn(sort = 3, name = DOMAINNAME)
    public String domainName;
    @DBColumn(sort = 4, name = DOMAINSTATUS)
    public String domainStatus;
    @DBColumn(sort = 5, name = OPENINGTIME)
    public String openingTime;
    @DBColumn(sort = 6, name = UID)
    public String uid;

    /**
     * The column names the annotations above refer to, so changing a value here changes the stored
     * column name.
     */
    public static final String CDNTYPE = "cdnType";
    public static final String CNAME = "cname";
    public static final String DOMAINNAME = "domainName";
    public static final String DOMAINSTATUS = "domainStatus";
    public static final String OPENINGTIME = "openingTime";
    public static final String UID = "uid";

    public CdnInstanceEntity toEntity() {
        CdnInstanceEntity entity = new CdnInstanceEntity();
        entity.uid = this.uid;
        entity.cdnType = this.cdnType;
        // A null or empty opening time becomes null. Other text must be a decimal number, such as
        // "123", which is parsed to a Long.
        entity.openingTime = TextUtils.isEmpty(openingTime)? null : Long.valueOf(this.openingTime);
        entity.domainStatus = this.domainStatus;
        entity.domainName = this.domainName;
        entity.cname = this.cname;
        return entity;
    }
}
