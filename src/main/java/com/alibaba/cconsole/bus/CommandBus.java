package com.alibaba.cconsole.bus;

import android.content.Context;

/**
 * Thin front for LocalBroadcastHub. A handler's category is its group, so unregist(category) drops
 * every receiver registered under that category.
 */
public class CommandBus {
	
	private static final CommandBus instance = new CommandBus();
	
	private CommandBus(){};

	public static CommandBus getInstance() {
		return instance;
	}
	
	/**
	 * 发送命令
	 * @param context
	 * @param cmd
	 */
	public void send(Context context, Command cmd){
		LocalBroadcastHub.getInstance().send(context, cmd);
	}
	
	/**
	 * 注册消息总线接收者
	 * @param context
	 * @param msgId
	 * @param handler
	 */
	public void regist(Context context, String msgId, CommandHandler handler){
		// handler must not be null, because getCategory is called before the hub checks for null.
		LocalBroadcastHub.getInstance().regist(context, handler.getCategory(), msgId, handler);
	}
	
	/**
	 * 注销消息总线接收者
	 * @param context
	 * @param category
	 */
	public void unregist(Context context, String category){
		LocalBroadcastHub.getInstance().unregist(context, category);
	}
	
}
