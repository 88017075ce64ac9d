/*
 * Provides sendLog overloads that all lead into one worker. The Map<String, Object> overloads turn
 * each value into a string with toString and pass timestamp 0, which the builder treats as the
 * current time. The Context-only overload also takes the shared CrashEnvironment and internal data
 * and zeroes the configure's logcat counts. The worker builds a RestRequest through
 * TracePostReqBuilder, puts its pairs into a post map, sends it through RequestSender and lets
 * ResultParser decide success. Failures end in false, except conversion errors in the map
 * overloads, which are not caught.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import android.content.Context;

import com.alibaba.motu.crashreporter.CrashReportField;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.crashreporter.CrashEnvironment;
import com.alibaba.motu.crashreporter.log.CrashLogger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTRestReq {
	/**
	 * 对外API 发送日志的方法
	 * 
	 * @param context
	 *            页面上下文对象
	 * @param pageName
	 *            页面名称
	 * @param eventId
	 *            事件Id
	 * @param arg1
	 *            字段arg1
	 * @param arg2
	 *            字段arg2
	 * @param arg3
	 *            字段arg3
	 * @param argsMap
	 *            字段akv辅助map
	 */
	public static boolean sendLog(Context context, String pageName, int eventId, Object arg1, Object arg2, Object arg3, Map<String, Object> argsMap) {
		// 转换Map<String,Object>到Map<String,String>
		HashMap<String, String> requestArgsMap = new HashMap<String, String>();
		// A null argsMap sends no akv map at all; a null value inside a non-null map makes
		// toString throw, and this overload does not catch it.
		if (argsMap == null) {
			return sendLog(context, 0, pageName, eventId, arg1, arg2, arg3, null);
		} else {
			for (Map.Entry<String, Object> entry : argsMap.entrySet()) {
				String key = entry.getKey();
				Object valueObj = entry.getValue();
				String value = valueObj.toString();
				requestArgsMap.put(key, value);
			}
			return sendLog(context, 0, pageName, eventId, arg1, arg2, arg3, requestArgsMap);
		}
	}

	/**
	 * 对外API 发送日志的方法
	 * 
	 * @param context
	 *            页面上下文对象
	 * @param pageName
	 *            页面名称
	 * @param eventId
	 *            事件Id
	 * @param arg1
	 *            字段arg1
	 * @param arg2
	 *            字段arg2
	 * @param arg3
	 *            字段arg3
	 * @param requestArgsMap
	 *            字段akv辅助map
	 */
	public static boolean sendLog(Context context, long logTimestamp, String pageName, int eventId, Object arg1, Object arg2, Object arg3,
			Map<String, String> requestArgsMap) {

		// UT 上报时不采集系统 logcat
		CrashEnvironment crashEnvironment = CrashEnvironment.getInstance();
		ReporterConfigure reporterConfigure = MotuCrashReporter.getInstance().getConfigure();
		if (reporterConfigure != null) {
			// Zeroes both logcat counts on the configure object returned by the reporter, and is
			// skipped when none is set.
			reporterConfigure.enableSysLogcatMaxCount = 0;
			reporterConfigure.enableSysLogcatLinkMaxCount = 0;
		}

		return sendLog(context, crashEnvironment, MotuCrashReporter.getInstance().getInternalData(), logTimestamp, pageName, eventId, arg1, arg2, arg3,
				requestArgsMap);
	}

	public static boolean sendLog(Context context, CrashEnvironment crashEnvironment, Map<CrashReportField, String> internalParams, long logTimestamp, String pageName, int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> requestArgsMap) {
		// Catches Throwable, so errors outside Exception also end in false rather than escaping.
		try {
			CrashLogger.d("TBCrashReporter4Android UTRestAPI start send log!");

			RestRequest restRequestObj = TracePostReqBuilder.buildTracePostReqDataObj(context,
					crashEnvironment, internalParams,
					logTimestamp, pageName, eventId, arg1, arg2, arg3, requestArgsMap);
			if (restRequestObj != null) {
				CrashLogger.d("TBCrashReporter4Android UTRestAPI build data succ!");
			} else {
				CrashLogger.d("TBCrashReporter4Android UTRestAPI build data failure!");
				return false;
			}

			// Only pairs with both a key and data are posted; the builder adds exactly one pair,
			// "resources".
			List<RequestKVPair> list = restRequestObj.getReqKVPairs();
			Map<String, Object> postReqParamMap = new HashMap<String, Object>();
			for (RequestKVPair pair : list) {
				if (pair.getKey() != null && pair.getData() != null) {
					postReqParamMap.put(pair.getKey(), pair.getData());
				}
			}

			// 执行RestRequest
			byte[] resultBytes = RequestSender.sendRequest(2, restRequestObj.getReqUrl(), postReqParamMap, true);

			// A null response or an encoding error yields false; otherwise the result is
			// ResultParser's verdict on the UTF-8 text.
			if (resultBytes != null) {// 结果回来后的处理，调用ResultParser
				try {
					String result = new String(resultBytes, "UTF-8");
					return ResultParser.parseResult(result);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		return false;
	}	

	/**
	 * 对外API 发送日志的方法
	 * 
	 * @param context
	 *            页面上下文对象
	 * @param pageName
	 *            页面名称
	 * @param eventId
	 *            事件Id
	 * @param arg1
	 *            字段arg1
	 * @param arg2
	 *            字段arg2
	 * @param arg3
	 *            字段arg3
	 * @param argsMap
	 *            字段akv辅助map
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static boolean sendLog(Context context, CrashEnvironment crashEnvironment, Map<CrashReportField, String> internalParams, String pageName, int eventId, Object arg1, Object arg2, Object arg3, Map<String, Object> argsMap) {
		HashMap<String, String> requestArgsMap = new HashMap<String, String>();
		// Same conversion as the Context-only overload, but with a caller-supplied environment and
		// internal data and no change to the configure.
		if (argsMap == null) {
			return sendLog(context, crashEnvironment, internalParams, 0, pageName, eventId, arg1, arg2, arg3, null);
		} else {
			for (Map.Entry entry : argsMap.entrySet()) {
				String key = (String) entry.getKey();
				Object valueObj = entry.getValue();
				// A null value makes toString throw out of this method.
				String value = valueObj.toString();
				requestArgsMap.put(key, value);
			}
			return sendLog(context, crashEnvironment, internalParams, 0, pageName, eventId, arg1, arg2, arg3, requestArgsMap);
		}
	}
}
