/*
 * Maps one row of tb_messages to fields and copies them into a MessageEntity through toEntity.
 * Column names in the database use snake case and are held in constants that the DBColumn
 * annotations reuse. pushTime is the only column held as a primitive number; the rest are text.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.cconsole.rpc.model.message.MessageEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

/**
 * 我的消息表
 */
@DBTable(name = "tb_messages")
public class MessageTable extends BaseTableTemplate {

    public static final String UID = "uid";
    @DBColumn(name = UID, sort = 1, nullable = false)
    public String uid;

    public static final String PUSH_TIME = "push_time";
    /**
     * Because pushTime is a primitive long, it reads 0 rather than null when it was never
     * assigned.
     */
    @DBColumn(name = PUSH_TIME, sort = 2)
    public long pushTime;

    public static final String MESSAGE_ID = "message_id";
    @DBColumn(name = MESSAGE_ID, sort = 3)
    public String messageId;

    public static final String CONTENT = "content";
    @DBColumn(name = CONTENT, sort = 4)
    public String content;

    public static final String TITLE = "title";
    @DBColumn(name = TITLE, sort = 5)
    public String title;

    public static final String IS_READ = "is_read";
    /**
     * isRead is text rather than boolean and passes to the entity as stored.
     */
    @DBColumn(name = IS_READ, sort = 6)
    public String isRead;

    public static final String BIZ_TYPE = "biz_type";
    @DBColumn(name = BIZ_TYPE, sort = 7)
    public String bizType;

    public static final String MESSAGE_TYPE = "message_type";
    @DBColumn(name = MESSAGE_TYPE, sort = 8)
    public String messageType;

    /**
     * Copies each field straight across; no value is parsed or defaulted here.
     */
    public MessageEntity toEntity() {
        MessageEntity entity = new MessageEntity();
        entity.uid = uid;
        entity.bizType = bizType;
        entity.content = content;
        entity.isRead = isRead;
        entity.messageId = messageId;
        entity.messageType = messageType;
        entity.title = title;
        entity.pushTime = pushTime;
        return entity;
    }

}
