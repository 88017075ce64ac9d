/*
 * Formats millisecond timestamps for display in the default locale and time zone. getDateStr gives
 * month-day and adds the year only outside the current year. getDate gives month-day plus hours
 * and minutes. getDefaultSdf chooses a pattern from the age of a timestamp.
 */
package com.alibaba.wireless.cdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

	/** 每天的时间差 */
	private static final long DIFF_OF_TIME_EVERY_DAY = 86400000;

	/**
	 * 输出日期 (MM-dd，非当年时为 yyyy-MM-dd)
	 */
	public static String getDateStr(long time) {

		// Reads the current year first, then reuses the same Calendar for the given time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int curYear = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(time);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		StringBuilder sb = new StringBuilder();
		if (year != curYear) {
			sb.append(year).append("-");
		}

		// Pads single-digit values, so month 3 and day 7 print as 03 and 07.
		if (month < 10) {
			sb.append("0");
		}
		sb.append(month).append("-");
		if (day < 10) {
			sb.append("0");
		}

		sb.append(day);

		return sb.toString();
	}

	/**
	 * 输出日期时间
	 */
	public static String getDate(long time) {
		// A new formatter on each call means no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		return dateFormat.format(time);
	}

	/**
	 * 根据发布时间和当前时间比较 获得合适显示格式
	 * 
	 * @param createTime
	 *            发布时间
	 * @param nowTime
	 *            当前时间
	 */
	public static SimpleDateFormat getDefaultSdf(long createTime, long nowTime) {
		SimpleDateFormat sdf;
		// A gap of up to two days gives HH:mm, more than two and up to six days gives dd / HH:mm,
		// and more gives MM-dd; for example, a gap of 259200000 ms (three days) gives dd / HH:mm.
		// A negative gap, with createTime after nowTime, also gives HH:mm.
		if ((nowTime - createTime) > (DIFF_OF_TIME_EVERY_DAY * 2)
				&& (nowTime - createTime) <= (DIFF_OF_TIME_EVERY_DAY * 6)) {
			sdf = new SimpleDateFormat("dd / HH:mm");
		} else if ((nowTime - createTime) <= (DIFF_OF_TIME_EVERY_DAY * 2)) {
			sdf = new SimpleDateFormat("HH:mm");
		} else if ((nowTime - createTime) > (DIFF_OF_TIME_EVERY_DAY * 6)) {
			sdf = new SimpleDateFormat("MM-dd");
		} else {
			sdf = new SimpleDateFormat("MM-dd");
		}
		return sdf;
	}

}
