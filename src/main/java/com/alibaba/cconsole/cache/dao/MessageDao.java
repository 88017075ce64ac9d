/*
 * Caches pushed messages in a local SQLite table, keyed by current uid and messageId. Writes go
 * through merge or mergeAll. Reads fetch one message, the unread messages overall or of one biz
 * type, or one biz type's messages ordered by push_time. Deletes and read-status updates act on
 * one message, one biz type or every message of the current user; every selection starts with the
 * current uid, so no method touches another user's rows.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.MessageTable;
import com.alibaba.cconsole.rpc.model.message.MessageEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class MessageDao extends BaseCache {
	
	/**
	 * The uid is forced to the current user, then the row for uid and messageId is updated when
	 * update is true or inserted when absent. Returns true unless the entity is null or a
	 * Throwable is logged.
	 */
	public static boolean merge(MessageEntity entity,boolean update,boolean notify){
		 if (entity == null) {
	            return false;
	        }
	        boolean result = false;
	        try {
	            entity.uid = MainApplication.getmInstance().getCurrentUid();
	            SQLiteDao biz = buildSQLiteDao(MessageTable.class);
	            String selection = getColNameEqualsSqlSegment(_uid,_messageId);
	            String[] selectionArgs = new String[] {entity.uid,entity.messageId};
	            MessageTable last = (MessageTable) biz.getEntity(selection,selectionArgs);
	            if (last != null) {
	                if (update) {
	                    biz.update(getContentValuesByEntity(entity), selection,
	                                selectionArgs );
	                }
	            } else {
	                biz.insert(getContentValuesByEntity(entity));
	            }
	            if (notify) {
	                notifyChange(MessageDao.class);
	            }
	            result = true;
	        } catch (Throwable ex) {
	            logError("message.merge", ex);
	        }
	        return result;
	}
	
	public static void mergeAll(List<MessageEntity> list){
		mergeAll(list,false);
	}
	
	/**
	 * Items are merged with update on and notices off, and one notice follows the loop when notify
	 * is true; failures of single items are only logged.
	 */
	public static void mergeAll(List<MessageEntity> list,boolean notify){
		for(MessageEntity entity : list){
			merge(entity,true,false);
		}
		if (notify) {
            notifyChange(MessageDao.class);
        }
	}
	
	 /**
	  * Returns null when the current user has no message with this id.
	  */
	 public static MessageEntity select(String messageId) {
	        String selection = getColNameEqualsSqlSegment(_uid,_messageId);
	        String[] selectionArgs = new String[]{MainApplication.getmInstance().getCurrentUid(),messageId};
	        MessageTable entity = buildSQLiteDao(MessageTable.class).getEntity(selection,selectionArgs);
	        return entity == null ? null : entity.toEntity();
	    }
	 
	
	 /**
	  * The arguments follow the selection's column order: current uid, the string "false" for
	  * is_read, then bizType.
	  */
	 public static List<MessageEntity> selectUnReadMessageByBizType(String bizType){
		 String selection = getColNameEqualsSqlSegment(_uid,_isRead,_bizType);
		 String[] selectionArgs = new String[]{MainApplication.getmInstance().getCurrentUid(),"false",bizType};
		 return buildSQLiteDao(MessageTable.class).query(selection, selectionArgs)
				 .each(new Queryable.Fun<MessageTable, MessageEntity>() {
					  @Override
	                    public MessageEntity map(MessageTable entity) {
	                        return entity == null ? null : entity.toEntity();
	                    }
				});
	 }
	 
	 
	 /**
	  * Returns the unread messages of the current user as a list, not a number; its size gives the
	  * count.
	  */
	 public static List<MessageEntity> selectUnreadMessageCount(){
		 
		 String selection = getColNameEqualsSqlSegment(_uid,_isRead);
		 String[] selectionArgs = new String[]{MainApplication.getmInstance().getCurrentUid(),"false"};
		 return buildSQLiteDao(MessageTable.class).query(selection, selectionArgs)
				 .each(new Queryable.Fun<MessageTable, MessageEntity>() {
					  @Override
	                    public MessageEntity map(MessageTable entity) {
	                        return entity == null ? null : entity.toEntity();
	                    }
				});
	 }
	 
	 
	 /**
	  * Orders by push_time descending, so the largest push time comes first.
	  */
	 public static List<MessageEntity> selectMessageListByBizTypeDesc(String bizType){
		 String selection = getColNameEqualsSqlSegment(_uid,_bizType);
		 String[] selectionArgs = new String[]{MainApplication.getmInstance().getCurrentUid(),bizType};
		 return buildSQLiteDao(MessageTable.class).query(selection, selectionArgs,_pushTime + " DESC")
				 .each(new Queryable.Fun<MessageTable, MessageEntity>() {
					  @Override
	                    public MessageEntity map(MessageTable entity) {
	                        return entity == null ? null : entity.toEntity();
	                    }
				});
	 }
	 
	 
	 
	 /**
	  * Only the entity's messageId is read, and a null entity throws; returns the number of rows
	  * removed.
	  */
	 public static int delete(MessageEntity entity) {
	    	String selection = getColNameEqualsSqlSegment(_uid,_messageId);
	    	String[] selectionArgs = new String[]{MainApplication.getmInstance().getCurrentUid(),entity.messageId};
	    	return buildSQLiteDao(MessageTable.class).delete(selection,selectionArgs);
	    }
	 
	 /**
	  * Removes only the current user's messages and returns how many were deleted.
	  */
	 public static int  deleteAll(){
		String selection = getColNameEqualsSqlSegment(_uid);
		String[] selectionArgs = new String[]{MainApplication.getmInstance().getCurrentUid()};
		return buildSQLiteDao(MessageTable.class).delete(selection,selectionArgs);
	 }
	 
	 /**
	  * Returns the number of the current user's rows deleted for this biz type.
	  */
	 public static int deleteByBizType(String bizType){
		 String selection = getColNameEqualsSqlSegment(_uid,_bizType); 
		 String[] argus = new String[]{MainApplication.getmInstance().getCurrentUid(),bizType};
		 return buildSQLiteDao(MessageTable.class).delete(selection,argus);
	 }
	 
	 /**
	  * Sets is_read to true for the matching row; no change notice is sent and the updated count
	  * is dropped.
	  */
	 public static void updateMessageReadStatusByMessageId(String messageId){
		 String selection = getColNameEqualsSqlSegment(_uid,_messageId);
		 String[] argus = new String[]{MainApplication.getmInstance().getCurrentUid(),messageId};
		 ContentValues values = new ContentValues();
		 values.put(_isRead, true);
		 buildSQLiteDao(MessageTable.class).update(values,selection,argus);
	 }
	 
	 /**
	  * Marks every message of the current user with this biz type as read, without a change
	  * notice.
	  */
	 public static void updateMessageReadStatusByBizType(String bizType){
		 String selection = getColNameEqualsSqlSegment(_uid,_bizType);
		 String[] argus = new String[]{MainApplication.getmInstance().getCurrentUid(),bizType};
		 ContentValues values = new ContentValues();
		 values.put(_isRead, true);
		 buildSQLiteDao(MessageTable.class).update(values, selection, argus);
	 }
	 
    private static void update(ContentValues values, String selection,
            String[] selectionArgs) {
        buildSQLiteDao(MessageTable.class).update(values, selection,
                selectionArgs);
    }
	 
	final static String _bizType = "biz_type";
	final static String _content = "content";
	final static String _isRead = "is_read";
	final static String _messageId = "message_id";
	final static String _messageType = "message_type";
	final static String _pushTime = "push_time";
	final static String _title = "title";
	final static String _uid = "uid";

	/**
	 * All eight columns are written, including uid from the entity, which merge sets to the
	 * current user before calling this.
	 */
	public static ContentValues getContentValuesByEntity(MessageEntity entity) {
		ContentValues values = new ContentValues();
		values.put(_uid,entity.uid);
		values.put(_bizType, entity.bizType);
		values.put(_content, entity.content);
		values.put(_isRead, entity.isRead);
		values.put(_messageId, entity.messageId);
		values.put(_messageType, entity.messageType);
		values.put(_pushTime, entity.pushTime);
		values.put(_title, entity.title);
		return values;
	
	}
}
