/*
 * Sends one HTTP request with HttpURLConnection and returns the whole response body as bytes. For
 * method 2, buildMultipartBody first encodes every parameter into a single in-memory body, which
 * is then sent with a fixed length. For any other method value the params are ignored and a GET is
 * made. The body is read only on status 200 and is unzipped when the server marks it gzip. Every
 * failure is logged and yields null, and the stream and connection are closed on all paths.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import com.alibaba.motu.crashreporter.log.CrashLogger;
import com.alibaba.motu.crashreporter.utils.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * HTTP 请求：method 1 为 GET，2 为 POST（字段以 multipart/form-data 发送，byte[] 作为文件）。
 * 返回应答内容，失败或非 200 时返回 null。gzip 为 true 时接受 gzip 压缩的应答。
 */
public class RequestSender {
	private static final String BOUNDARY = "MotuCrashReporterBoundary";

	public static byte[] sendRequest(int method, String url, Map<String, Object> params, boolean gzip) {
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Allows 10 s to connect and 30 s of silence between reads.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			if (gzip) {
				connection.setRequestProperty("Accept-Encoding", "gzip");
			}
			if (method == 2) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				byte[] body = buildMultipartBody(params);
				// Fixed-length streaming sends a Content-Length header and spares the connection a
				// second buffered copy of the body.
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			} else {
				connection.setRequestMethod("GET");
			}

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				CrashLogger.d("request failure, code:", Integer.toString(connection.getResponseCode()));
				return null;
			}
			in = connection.getInputStream();
			// Decided by the response header, not the gzip argument, so a plain reply is read as
			// is even when gzip was asked for.
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Stops when read returns -1 at end of stream.
			while ((n = in.read(buffer)) > 0) {
				result.write(buffer, 0, n);
			}
			return result.toByteArray();
		} catch (Exception e) {
			CrashLogger.e("send request err: " + url, e);
		} finally {
			FileUtils2.close(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	private static byte[] buildMultipartBody(Map<String, Object> params) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				body.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
				// byte[] values become file parts named by their key; all other values are sent as
				// String.valueOf text, so null becomes "null".
				if (entry.getValue() instanceof byte[]) {
					body.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getKey() + "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					body.write((byte[]) entry.getValue());
				} else {
					body.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
					body.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
				}
				body.write("\r\n".getBytes("UTF-8"));
			}
		}
		// Closing delimiter; with null or empty params the body is only this line.
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return body.toByteArray();
	}
}
