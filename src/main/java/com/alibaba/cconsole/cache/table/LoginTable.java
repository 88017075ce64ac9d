/*
 * Maps the tb_app_login table, which holds one login's session credentials and user identity in
 * eight columns. It has no conversion method, so callers read the public fields directly.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

/**
 * Columns are numbered by sort from 1 to 8. sid, nick, userId and havanaId are non-nullable, and
 * the rest may be null.
 */
@DBTable(name = "tb_app_login")
public class LoginTable extends BaseTableTemplate {

    /**
     * 用户临时凭证
     */
    @DBColumn(sort = 1, name = SID, nullable = false)
    public String sid;

    /**
     * 用户临时凭证
     */
    @DBColumn(sort = 2, name = ECODE, nullable = true)
    public String ecode;

    /**
     * 用户昵称
     */
    @DBColumn(sort = 3, name = NICK, nullable = false)
    public String nick;

    /**
     * alibaba id
     */
    @DBColumn(sort = 4, name = USER_ID, nullable = false)
    public String userId;

    /**
     * aliyun id
     */
    @DBColumn(sort = 5, name = HAVANA_ID, nullable = false)
    public long havanaId;

    /**
     * 登陆时间
     */
    @DBColumn(sort = 6, name = LOGIN_TIME, nullable = true)
    public long loginTime;

    /**
     * 自动登陆 token
     */
    @DBColumn(sort = 7, name = AUTOLOGIN_TOKEN, nullable = true)
    public String autoLoginToken;

    /**
     * 过期时间
     */
    @DBColumn(sort = 8, name = EXPIRES, nullable = true)
    public long expires;

    /**
     * Column names used by the annotations above. They match the Java field names exactly, unlike
     * the snake_case names in several other tables.
     */
    public static final String SID = "sid";
    public static final String ECODE = "ecode";
    public static final String NICK = "nick";
    public static final String USER_ID = "userId";
    public static final String HAVANA_ID = "havanaId";
    public static final String LOGIN_TIME = "loginTime";
    public static final String AUTOLOGIN_TOKEN = "autoLoginToken";
    public static final String EXPIRES = "expires";

}
