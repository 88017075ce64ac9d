/*
 * Search history record for one user, built by the static factory, which trims the title and
 * stores its md5_16 digest as the uniqueness key.
 */
package com.alibaba.cconsole.cache.bean;

import android.text.TextUtils;

import com.alibaba.wireless.cdk.utils.Md5Util;

public class SearchHistoryEntity {
	/**
	 * 用户id
	 */
	public String uid;

	/**
	 * 搜索标识
	 */
	public String title;

	/**
	 * 标识的md5,用于关键词唯一
	 */
	public String titleMd5;

	/**
	 * 搜索关键词(冗余字段)
	 */
	public String condition;

	/**
	 * 创建时间
	 */
	public String createAt;

	/**
	 * 账号修改时间
	 */
	public String modifiedAt;

	public static SearchHistoryEntity getSearchHistroy(String uid,
			final String branch, String title) {
		SearchHistoryEntity entity = new SearchHistoryEntity();
		entity.uid = uid;

		// For a null or empty title, title, titleMd5 and condition all stay null. A
		// whitespace-only title passes this check and is stored as an empty string after trim.
		if (!TextUtils.isEmpty(title)) {
			entity.title = title.trim();
			entity.titleMd5 = Md5Util.getInstance()
					.md5_16(entity.title);
			entity.condition = branch;
		}

		// modifiedAt is epoch milliseconds written as a decimal string; createAt is not set here.
		entity.modifiedAt = System.currentTimeMillis() + "";
		return entity;
	}
}
