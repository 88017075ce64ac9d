/*
 * Caches one message-center row for each current uid and pluginId in a local SQLite table, holding
 * display fields and an unread count per plugin. merge and mergeAll write entries, query and
 * queryAll read them back for the current user, getTotalUnreadCount adds up the positive unread
 * counts, and updateUnreadCount changes one plugin's count in place. The key selection is built
 * once into SQL_COMMON_WHERE at class load, while merge and query rebuild the same selection on
 * each call.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.MessageCenterTable;
import com.alibaba.cconsole.rpc.model.message.MessageCenterEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class MessageCenterDao extends BaseCache {
    /**
     * The column constants are compile-time constants, so using them here before their declaration
     * still gives their values; the uid itself goes in the arguments, so this string stays valid
     * when the user changes.
     */
    private static final String SQL_COMMON_WHERE = getColNameEqualsSqlSegment(MessageCenterDao._uid,MessageCenterDao._pluginId);
 
	/**
	 * The uid is forced to the current user, then the row for uid and pluginId is updated when
	 * update is true or inserted when absent. Returns true unless the entity is null or a
	 * Throwable is logged.
	 */
	public static boolean merge(MessageCenterEntity entity, boolean update,
                                boolean notify) {
        if (entity == null) {
            return false;
        }
        boolean result = false;
        try {
            entity.uid = MainApplication.getmInstance().getCurrentUid();
            SQLiteDao biz = buildSQLiteDao(MessageCenterTable.class);
            String selection = getColNameEqualsSqlSegment(_uid,_pluginId);
            String[] selectionArgs = new String[] {entity.uid,entity.pluginId};
            MessageCenterTable last = (MessageCenterTable) biz.getEntity(selection,selectionArgs);
            if (last != null) {
                if (update) {
                    biz.update(getContentValuesByEntity(entity), selection,
                                selectionArgs );
                }
            } else {
                biz.insert(getContentValuesByEntity(entity));
            }
            if (notify) {
                notifyChange(MessageCenterDao.class);
            }
            result = true;
        } catch (Throwable ex) {
            logError("message.merge", ex);
        }
        return result;
    }
	
	public static void mergeAll(List<MessageCenterEntity> list){
		mergeAll(list,false);
	}
	
	/**
	 * Items are merged with notices off and one notice follows the loop when notify is true;
	 * failures of single items are only logged.
	 */
	public static void mergeAll(List<MessageCenterEntity> list,boolean notify){
		for(MessageCenterEntity entity : list){
			merge(entity,true,false);
		}
		if (notify) {
            notifyChange(MessageCenterDao.class);
        }
	}
	
	  /**
	   * Returns null when the current user has no row for this pluginId.
	   */
	  public static MessageCenterEntity query(String pluginId) {
	        String selection = getColNameEqualsSqlSegment(_uid,_pluginId);
	        String[] selectionArgs = new String[]{MainApplication.getmInstance().getCurrentUid(),pluginId};
	        MessageCenterTable entity = buildSQLiteDao(MessageCenterTable.class).getEntity(selection,selectionArgs);
	        return entity == null ? null : entity.toEntity();
	    }

	  /**
	   * Returns every row of the current user in no set order, each converted by toEntity.
	   */
	  public static List<MessageCenterEntity> queryAll() {
		  	String selection = getColNameEqualsSqlSegment(_uid);
		  	String[] selectionArgs = new String[]{MainApplication.getmInstance().getCurrentUid()};
	        return buildSQLiteDao(MessageCenterTable.class).query(selection,selectionArgs)
	                .each(new Queryable.Fun<MessageCenterTable, MessageCenterEntity>() {
	                    @Override
	                    public MessageCenterEntity map(MessageCenterTable entity) {
	                        return entity == null ? null : entity.toEntity();
	                    }
	                });
	    }
	
  
     /**
     * 查询消息未读数
     */
    public static int getTotalUnreadCount() {
       // Only rows with a positive unreadCount of the user signed in now are added up.
       String SQL_TOAL_UNREADMESSAGE = "unreadCount>0 AND uid='"
            + MainApplication.getmInstance().getCurrentUid() + "'";
       // Passes null as the selection arguments, because the filter already contains its values.
       return  buildSQLiteDao(MessageCenterTable.class).sum("unreadCount", SQL_TOAL_UNREADMESSAGE, null);
    }
	    
    /**
     * The count is stored as the string passed in. The result of updateValues is discarded, so
     * this returns true even when no row matched.
     */
    public static boolean updateUnreadCount(String pluginId,String unreadCount,boolean notify){
    	ContentValues values = new ContentValues();
    	values.put(_unreadCount,unreadCount);
    	updateValues(values,SQL_COMMON_WHERE,new String[]{MainApplication.getmInstance().getCurrentUid(), pluginId},notify);
    	return true;
    }
	  
    /**
     * Returns true only when at least one row changed; the notice, when asked for, is sent either
     * way.
     */
    private static boolean updateValues(ContentValues values, String whereClause,
            String[] whereArgs, boolean notify) {
        int update = buildSQLiteDao(MessageCenterTable.class).update(values, whereClause,
                whereArgs);
        if (notify) {
            notifyChange(MessageCenterDao.class);
        }
        return update > 0;
    }
    
    
    final static String _uid = "uid";
    final static String _bizType = "bizType";
    final static String _icon = "icon";
    final static String _lastestMessageContent = "lastMessageContent";
    final static String _messageTypes = "messageTypes";
    final static String _pluginId = "pluginId";
    final static String _title = "title";
    final static String _name = "name";
    final static String _unreadCount = "unreadCount";
    /**
     * The messageTypes list is turned into one JSON string column by list2Jsonstr, and
     * lastestMessageContent is stored under the column lastMessageContent.
     */
    public static ContentValues getContentValuesByEntity(MessageCenterEntity entity) {
        ContentValues values = new ContentValues();
        values.put(_uid, entity.uid);
        values.put(_bizType, entity.bizType);
        values.put(_icon, entity.icon);
        values.put(_lastestMessageContent, entity.lastestMessageContent);
        values.put(_messageTypes, entity.list2Jsonstr(entity.messageTypes));
        values.put(_pluginId, entity.pluginId);
        values.put(_unreadCount, entity.unreadCount);
        values.put(_title, entity.title);
        values.put(_name, entity.name);
        return values;
    }

}
