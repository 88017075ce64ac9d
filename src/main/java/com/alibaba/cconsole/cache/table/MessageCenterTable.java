/*
 * Maps one row of the tb_message_center table to public fields and turns it into a
 * MessageCenterEntity through toEntity. Each column name is kept in a public constant that the
 * field's DBColumn annotation also uses, so the name is written once. Every column is stored as
 * text, including the unread count and the list of message types.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.cconsole.rpc.model.message.MessageCenterEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

@DBTable(name = "tb_message_center")
public class MessageCenterTable extends BaseTableTemplate {

    /**
     * uid is the only column in this table declared nullable = false.
     */
    public static final String UID = "uid";
    @DBColumn(name = UID, sort = 1, nullable = false)
    public String uid;

    public static final String PLUGIN_ID = "pluginId";
    @DBColumn(name = PLUGIN_ID, sort = 2)
    public String pluginId;

    public static final String ICON = "icon";
    @DBColumn(name = ICON, sort = 3)
    public String icon;

    public static final String TITLE = "title";
    @DBColumn(name = TITLE, sort = 4)
    public String title;

    public static final String BIZ_TYPE = "bizType";
    @DBColumn(name = BIZ_TYPE, sort = 5)
    public String bizType;

    public static final String UNREAD_COUNT = "unreadCount";
    /**
     * unreadCount is kept as text, not as a number, and toEntity copies it unchanged.
     */
    @DBColumn(name = UNREAD_COUNT, sort = 6)
    public String unreadCount;

    public static final String LAST_MESSAGE_CONTENT = "lastMessageContent";
    @DBColumn(name = LAST_MESSAGE_CONTENT, sort = 7)
    public String lastMessageContent;

    public static final String MESSAGE_TYPES = "messageTypes";
    @DBColumn(name = MESSAGE_TYPES, sort = 8)
    public String messageTypes;

    public static final String NAME = "name";
    @DBColumn(name = NAME, sort = 9)
    public String name;

    /**
     * Copies each column into a new entity and transforms only messageTypes; lastMessageContent
     * goes into the entity field named lastestMessageContent.
     */
    public MessageCenterEntity toEntity() {
        MessageCenterEntity entity = new MessageCenterEntity();
        entity.uid = uid;
        entity.bizType = bizType;
        entity.icon = icon;
        entity.lastestMessageContent = lastMessageContent;
        entity.pluginId = pluginId;
        entity.unreadCount = unreadCount;
        entity.title = title;
        // The stored messageTypes string is handed to the new entity's own jsonStr2List, so the
        // list is built from the text saved in this column.
        entity.messageTypes = entity.jsonStr2List(messageTypes);
        entity.name = name;
        return entity;
    }
}
