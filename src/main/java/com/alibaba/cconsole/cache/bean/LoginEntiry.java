package com.alibaba.cconsole.cache.bean;

/**
 * Plain holder of one login session. The long fields are 0 when unset.
 */
public class LoginEntiry {

	// 用户登录的淘宝id
	public String userId;
	// 用户登录的token
	public String sid;
	// 用户登录的淘宝昵称
	public String nick;
	// 会话过期时间
	public long expires;
	// 用户登录的淘宝ecode
	public String ecode;
	//首次登录日期
	public long loginTime;
	// 登录的havanaId
	public long havanaId;
	//用于自动
	public String autoLoginToken;

}
