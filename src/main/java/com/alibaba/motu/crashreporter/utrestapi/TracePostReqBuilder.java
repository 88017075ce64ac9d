/*
 * Builds the binary upload for one trace event. buildTracePostReqDataObj turns device and app data
 * into a "||"-delimited session string and the event fields into a second "||"-delimited line. It
 * hands both to buildCompressedBody, which length-prefixes them, compresses them through native
 * code and wraps the result in a fixed header. A 4-byte checksum of that body is then prepended,
 * and the bytes are attached to a RestRequest under the key "resources". Fields pass through
 * valueOrDash first, so a blank value never leaves its slot empty; any failure yields null instead
 * of a request.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import android.content.Context;
import android.os.Build;

import com.alibaba.motu.crashreporter.CrashReportField;
import com.alibaba.motu.crashreporter.CrashEnvironment;
import com.alibaba.motu.crashreporter.log.CrashLogger;
import com.alibaba.motu.crashreporter.utils.ByteUtils;
import com.alibaba.motu.crashreporter.utils.CpuUtils;
import com.alibaba.motu.crashreporter.utils.StringUtils2;
import com.alibaba.motu.crashreporter.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.usertrack.android.utils.NDKUtils;

public class TracePostReqBuilder {	
	/**
	 * Set once when the class is loaded, and its text becomes the session ID, so every event sent
	 * from one process carries the same ID.
	 */
	private static long startTime = System.currentTimeMillis();

	/**
	 * Returns null when the session string is null or when any step throws, including when
	 * compression failed and bodyPart is null where its length is read.
	 */
	public static RestRequest buildTracePostReqDataObj(Context context, CrashEnvironment crashEnvironment, Map<CrashReportField, String> internalParams, 
			long logTimestamp, String pageName,
			int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> requestArgsMap) {
		
		try {
			// 生成sessionString字段
			String sessionString = _generateSessionString(context, crashEnvironment, internalParams);
			if (sessionString != null) {
				CrashLogger.d("TBCrashReporter4Android UTRestAPI _generateSessionString succ!");
			} else {
				CrashLogger.d("TBCrashReporter4Android UTRestAPI _generateSessionString failure!");
				return null;
			}
			
			// 组装事件数据段
			if(logTimestamp <= 0){
				// A zero or negative timestamp means now, which is how the sendLog overloads that
				// pass 0 get the current time.
				logTimestamp = System.currentTimeMillis();
			}
			String logTimeString = logTimestamp+"";
			String timeString = TimeUtils.getFullTimeString(logTimestamp);

			// Each event field is made non-blank and stripped of separators so the eight
			// "||"-joined slots below stay aligned; for example, a page name "a|b" becomes "ab".
			pageName = valueOrDash(pageName);
			arg1 = valueOrDash(StringUtils2.convertObjectToString(arg1));
			arg2 = valueOrDash(StringUtils2.convertObjectToString(arg2));
			arg3 = valueOrDash(StringUtils2.convertObjectToString(arg3));
			String akv = StringUtils2.convertMapToString(requestArgsMap);
			akv = valueOrDash(akv);

			// 压缩body段
			String contentArray = String.format("%s||%s||%s||%s||%s||%s||%s||%s",
					timeString, logTimeString, pageName, eventId, arg1, arg2, arg3, akv);
			byte[] bodyPart = buildCompressedBody(context, sessionString, contentArray);

            // 组装最终要上传的数据，大包数据的头部
            byte[] fixedHeadCache = new byte[4];// 4个byte，32位，代表校验码
            // The checksum covers the whole body, header included; if bodyPart is null, the length
            // read below throws and the outer catch returns null.
            byte[] checksumBytes = ByteUtils.getIntBytes(Checksum.getValue(bodyPart));
            System.arraycopy(checksumBytes, 0, fixedHeadCache, 0, 4);

            // 组装最终完整数据
            byte[] finalContent = new byte[fixedHeadCache.length + bodyPart.length];
            // Final layout is the 4 checksum bytes followed by the body, so a 40-byte body gives a
            // 44-byte array.
            System.arraycopy(fixedHeadCache, 0, finalContent, 0, fixedHeadCache.length);
            System.arraycopy(bodyPart, 0, finalContent, fixedHeadCache.length, bodyPart.length);

            // 构造返回对象
            RestRequest restRequestObj = new RestRequest();
            // The system property motu.collector.url replaces the default host, and the fixed
            // query string is appended after it either way.
            String url = System.getProperty("motu.collector.url", "http://collector.example") + "/rest/ur?ak=YOUR_APP_KEY&av=1.0&c=Statistic%40example.1.0.6&v=1.0&s=YOUR_SIGNATURE&d=YOUR_DEVICE_TOKEN&sv=2.0.5_m3&p=iPhone%20OS&t=1408074775&u=&type=ch4a_rest";
            restRequestObj.setReqUrl(url);
            RequestKVPair kvPair = new RequestKVPair();
            // The worker in UTRestReq posts each pair under its key, so the whole payload travels
            // as the "resources" field.
            kvPair.setKey("resources");
            kvPair.setValue(finalContent);
            restRequestObj.addReqKVPair(kvPair);

            return restRequestObj;
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.d("TBCrashReporter4Android UTRestAPI buildTracePostReqDataObj catch!");
        }
        return null;
    }

	/**
	 * The character class removes every tab, carriage return, line feed and '|' character, so a
	 * value cannot add "||" field breaks; null and empty values come back unchanged.
	 */
	private static String stripSeparators(String value) {
		if (value != null && !"".equals(value)) {
			Pattern pattern = Pattern.compile("[\t\r\n|\\|\\|]*");
			Matcher matcher = pattern.matcher(value);
			value = matcher.replaceAll("");// 去掉关键字符
		}

		return value;
	}

	/**
	 * Blank input becomes "-" so every slot in a "||" record holds something; other input has its
	 * separators stripped, so "x\ty" becomes "xy".
	 */
	private static String valueOrDash(String str) {
		if (StringUtils2.isBlank(str)) {
			str = "-";
		} else {
			str = stripSeparators(str);
		}

		return str;
	}

	/**
	 * Static and synchronized; reads the shared environment fields and the internal data map and
	 * returns one record in which every field, the last included, is followed by "||".
	 */
	private static synchronized String _generateSessionString(Context context, CrashEnvironment crashEnvironment, Map<CrashReportField, String> internalParams) {
		CrashLogger.d("TBCrashReporter4Android UTRestAPI start  _generateSessionString!");

		String resultString = null;

		String mDeviceId = crashEnvironment.imei;
		String imsi = crashEnvironment.imsi;
		String brand = android.os.Build.BRAND;
		String cpuType = CpuUtils.getCpuInfo();
		String cpuCores = crashEnvironment.deviceId;
		String deviceModel = internalParams.get(CrashReportField.DEVICE_MODEL);
		String resolution = internalParams.get(CrashReportField.RESOLUTION);
		String carrier = internalParams.get(CrashReportField.CARRIER);
		String access = internalParams.get(CrashReportField.ACCESS);
		String accessSubType = internalParams.get(CrashReportField.ACCESS_SUBTYPE);

		String appkey = crashEnvironment.appKey;
		String appVersion = crashEnvironment.appVersion;
		String apptag = crashEnvironment.channel;

		String longNick = crashEnvironment.userNick;
		String logonSsoID = "-";
		String country = internalParams.get(CrashReportField.COUNTRY);
		String language = internalParams.get(CrashReportField.LANGUAGE);
		String osName = "Android";
		String osVersion = Build.VERSION.RELEASE;
		String sdkName = "Android-restApi";
		String sdkVersion = "1.0";
		String sessionID = startTime + "";
		String utdid = crashEnvironment.utdid;
		String latAndLon = "";
		String ext = StringUtils2.isBlank(latAndLon) ? "-" : "";

		// Missing map entries and unset environment values turn into "-" here, so they hold their
		// own slot instead of shifting the fields after them.
		mDeviceId = valueOrDash(mDeviceId);
		imsi = valueOrDash(imsi);
		brand = valueOrDash(brand);
		cpuType = valueOrDash(cpuType);
		cpuCores = valueOrDash(cpuCores);
		deviceModel = valueOrDash(deviceModel);
		resolution = valueOrDash(resolution);
		carrier = valueOrDash(carrier);
		access = valueOrDash(access);
		accessSubType = valueOrDash(accessSubType);
		appkey = valueOrDash(appkey);
		appVersion = valueOrDash(appVersion);
		apptag = valueOrDash(apptag);
		longNick = valueOrDash(longNick);
		country = valueOrDash(country);
		language = valueOrDash(language);
		osName = valueOrDash(osName);
		osVersion = valueOrDash(osVersion);
		sdkName = valueOrDash(sdkName);
		sdkVersion = valueOrDash(sdkVersion);
		sessionID = valueOrDash(sessionID);
		utdid = valueOrDash(utdid);
		ext = valueOrDash(ext);

		// 生成SessionString
		resultString = String.format(
				"%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||",
				"5.0.1", mDeviceId, imsi, brand, cpuType, cpuCores, deviceModel, resolution, carrier, access, accessSubType, apptag, appkey, appVersion, "-", longNick, logonSsoID, country, language, osName, osVersion, sdkName, sdkVersion,
				sessionID, utdid, "-", "-", "-", ext);// 字段间以||符号隔开

		CrashLogger.d("TBCrashReporter4Android UTRestAPI end _generateSessionString!");

		return resultString;
	}

	/**
	 * Twelve zero bytes written into the body header between the length fields and the compressed
	 * data.
	 */
	private static final byte[] padBytes = new byte[12];// 12个padding
	/**
	 * Becomes true only after validateAndLoad returns normally, so a failed native load is tried
	 * again on the next call.
	 */
	private static boolean ndkLoaded = false;

    /**
     * Returns null when either input is null, when compression throws or returns null, or when a
     * write fails. On success the layout is a zero int, the compressed length as a short, dataSize
     * as a short, a zero short, the 12 padding bytes and then the compressed data.
     */
    private static byte[] buildCompressedBody(Context context, String sessionString, String contentArray) {
                byte[] body = null;
        
                if (sessionString != null && contentArray != null) {
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    try {
                        byteArrayOutputStream = new ByteArrayOutputStream();

                        byte[] sessionStringArray = sessionString.getBytes("UTF-8");
                        // Each part is written as its UTF-8 byte length followed by its bytes, so
                        // the receiver can split the session record from the content.
                        byteArrayOutputStream.write(ByteUtils.getShortBytes(sessionStringArray.length));
                        byteArrayOutputStream.write(sessionStringArray);

                        byte[] contentArray1 = contentArray.getBytes("UTF-8");
                        byteArrayOutputStream.write(ByteUtils.getShortBytes(contentArray1.length));
                        byteArrayOutputStream.write(contentArray1);

                        int dataSize = 0;

                        // The two payload sizes plus 4; for example, a 100-byte session and
                        // 50-byte content give 154, the length passed to Compress and written into
                        // the header.
                        dataSize = sessionStringArray.length + contentArray1.length + 4;

                        byte[] compressData = null;
                        try {
                            if (!ndkLoaded) {
                                NdkLoader.getInstance(context).validateAndLoad();
                                ndkLoaded = true;
                            }
                            // Compresses the first dataSize bytes of the buffer built above; a
                            // Throwable is caught here, so a missing native library only leaves
                            // compressData null.
                            compressData = NDKUtils.Compress(byteArrayOutputStream.toByteArray(), 0, dataSize, 30*1024);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            CrashLogger.d("TBCrashReporter4Android UTRestAPI buildCompressedBody compress failure: " + e);
                        }

                        if  (compressData != null) {
                            // The stream is reused, and reset drops the uncompressed bytes before
                            // the header and compressed data are written.
                            byteArrayOutputStream.reset();
                            byteArrayOutputStream.write(ByteUtils.getIntBytes(0));
                            byteArrayOutputStream.write(ByteUtils.getShortBytes((short) compressData.length));
                            byteArrayOutputStream.write(ByteUtils.getShortBytes(dataSize));
                            byteArrayOutputStream.write(ByteUtils.getShortBytes(0));
                            byteArrayOutputStream.write(padBytes);
                            byteArrayOutputStream.write(compressData);

                            body = byteArrayOutputStream.toByteArray();
                        }
                    } catch (Exception e) {
                        // 失败时返回null
                    } finally {
                        // Runs on every path once the stream exists.
                        try {
                            if (byteArrayOutputStream != null) {
                                byteArrayOutputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return body;
    }
}
