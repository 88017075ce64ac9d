/*
 * Sends one crash report through the REST upload path. It picks an event ID from the crash type,
 * reads the current page name by reflection, and passes the report content, metadata and stack
 * trace to UTRestReq.sendLog. It returns that result, or false on any exception.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import com.alibaba.motu.crashreporter.CrashReportSender;
import com.alibaba.motu.crashreporter.CrashEnvironment;
import com.alibaba.motu.crashreporter.generateReporter.CrashReporterData;
import com.alibaba.motu.crashreporter.log.CrashLogger;
import com.alibaba.motu.crashreporter.metadata.MetaDataProvider;

import java.util.HashMap;
import java.util.Map;

public class UTRestReportSender implements CrashReportSender {
	@Override
	public boolean send(CrashReporterData crashReport) {
		try {
			// 按崩溃类型确定事件Id
			int eventId = 1;

			// Type 0 keeps 1, type 1 maps to 61006, type 2 to 61007 and any other type to 0; a
			// null type throws, and send returns false.
			if (crashReport.type.intValue() != 0) {
				if (crashReport.type.intValue() == 1) {
					eventId = 61006;
				} else if (crashReport.type.intValue() == 2) {
					eventId = 61007;
				} else {
					eventId = 0;
				}
			}

			String pageName = getCurPageName();

			Map<String, Object> props = new HashMap<String, Object>();
			String stackTrace = crashReport.toUTCrashMsg;
			if (stackTrace != null) {
				// The stack trace is carried in the key, with a fixed placeholder as its value.
				props.put("StackTrace=====>" + stackTrace, "--invalid--");
			}

			Map<String, String> params = MetaDataProvider.getMetaData();

			Object arg1 = "MOTU_REPORTER_SDK_2.0.0_PRIVATE";
			Object arg2 = crashReport.content;

			// The metadata map goes in as arg3 and props as argsMap, so the overload used turns
			// map values into strings and logs with the current time.
			return UTRestReq.sendLog(CrashEnvironment.getInstance().context, pageName, eventId, arg1,
					arg2, params, props);
		} catch (Exception e) {
			CrashLogger.e("send crashReporter err.", (Throwable) e);
		}

		return false;
	}

	/**
	 * Returns "no_UTShareData_class" when the class is absent, "getUTPageFailure" when the page
	 * call yields null, and null when getInstance yields null or a call throws.
	 */
	private String getCurPageName() {
		try {
			Class<?> UTShareDataClass = null;
			try {
				UTShareDataClass = Class.forName("com.ut.a.a");// UT 的jar没集成进来时类不存在
			} catch (ClassNotFoundException e) {
				// 忽略
			}

			if (UTShareDataClass == null) {
				return "no_UTShareData_class";
			}

			Object instance = ReflectUtils.invokeStaticMethod(UTShareDataClass, "getInstance");
			if (instance != null) {
				Object obj = ReflectUtils.invokeMethod(instance, "getCurPageName");

				if (obj != null) {
					return (String) obj;
				}

				return "getUTPageFailure";
			}
		} catch (Exception e) {
			CrashLogger.e("getUTShareDataCurPageName err.", (Throwable) e);
		}

		return null;
	}
}
