/*
 * Parses the collection server's reply as JSON and returns true only when its "success" field
 * equals "success"; null, other values and unparsable text all give false.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import com.alibaba.motu.crashreporter.log.CrashLogger;

import org.json.JSONObject;

/**
 * 解析收集服务器的应答：{"success":"success"} 表示已接收
 */
public class ResultParser {
	public static boolean parseResult(String result) {
		if (result == null) {
			return false;
		}
		try {
			return "success".equals(new JSONObject(result).optString("success"));
		} catch (Exception e) {
			CrashLogger.e("parse result err: " + result, e);
		}
		return false;
	}
}
