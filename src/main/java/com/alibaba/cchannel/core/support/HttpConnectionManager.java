/*
 * Opens HTTP connections with the query parameters appended to the URL, follows redirects for a
 * limited number of attempts, and resolves through HttpDNSMini when a Context is given.
 * downloadResource runs such a request on an AsyncTask, copies the body to a file and reports the
 * file or the error to a callback. readContent reads the body of a 200 response as text.
 */
package com.alibaba.cchannel.core.support;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.cchannel.rpc.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpConnectionManager {

	private static final String TAG = "CCPhttpClient";
	
	public static HttpURLConnection openConnection(String url, Map<String, String> parameters, String method)
			throws IOException {
		return openConnection(url, parameters, method, 0, null);
	}

	public static HttpURLConnection openConnection(String url, Map<String, String> parameters, String method,
			Context context) throws IOException {
		return openConnection(url, parameters, method, 0, context);
	}

	private static HttpURLConnection openConnection(String url, Map<String, String> parameters, String method,
			int tryCount, Context context) throws IOException {

		// Each redirect raises tryCount, so a request makes at most three attempts; if the third
		// also redirects, the result is null instead of a connection.
		if (tryCount >= 3) {
			return null;
		}

		HttpURLConnection connection = null;

		StringBuilder paramBuilder = new StringBuilder(url.indexOf('?') != -1 ? "&" : "?");

		if (parameters != null) {
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				paramBuilder.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8") + "&");
			}
		}

		url = url + paramBuilder.toString();

		// A Context selects HttpDNS resolution; without one the URL is opened directly.
		if (context != null) {
			connection = HttpDNSMini.getHttpURLConnection(url, context);
			Log.d(TAG, "httpdns connection");
		} else {
			connection = (HttpURLConnection) new URL(url).openConnection();
			Log.d(TAG, "http connection");
		}

		connection.setUseCaches(false);
		// A null method means GET; both timeouts are six seconds.
		connection.setRequestMethod(method == null ? "GET" : method);
		connection.setReadTimeout(6 * 1000);
		connection.setConnectTimeout(6 * 1000);

		connection.connect();
		int code = 0;
		try {
			code = connection.getResponseCode();
			Log.d(TAG, "responseCode: "+code);
		} catch (IOException e) {
			code = connection.getResponseCode();
		}
		
		// A 200 or any code that is not a redirect returns the connection as is, so callers must
		// check the code, as readContent does.
		if (code == HttpURLConnection.HTTP_OK) {

		} else if ((code >= 300 && code <= 303) || code == 307) {
			// follow the redirect, counting the attempt
			String location = connection.getHeaderField("Location");
			connection.disconnect();
			// The parameters are appended again to the redirect target.
			connection = openConnection(location, parameters, method, ++tryCount, context);
		}

		return connection;

	}

	public static interface DownloadCallback {
		public void onDownloaded(File downloadedFile);

		public void onFailed(Exception e);
	}

	public static void downloadResource(final String url, final File targetFile, final DownloadCallback callback) {

		new AsyncTask<String, Integer, Object>() {

			@Override
			protected Object doInBackground(String... params) {

				Object result = null;
				try {
					String requestUrl = params[0];
					// No context is passed, so the download skips HttpDNS, and the null method
					// means GET.
					HttpURLConnection connection = openConnection(requestUrl, null, null, null);

					if (connection == null) {
						result = new Exception(requestUrl + " is not found");
					} else {
						// A non-200 response makes getInputStream throw, and the error reaches the
						// callback through onFailed.
						FileUtils.copyStream(connection.getInputStream(), (new FileOutputStream(targetFile)));
						result = targetFile;
					}
				} catch (IOException ioe) {
					result = ioe;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Runs on the main thread; the result is either the file or the exception from
				// doInBackground.
				if (result != null && callback != null) {
					if (result instanceof File) {
						callback.onDownloaded((File) result);
					} else if (result instanceof Exception) {
						callback.onFailed((Exception) result);
					}
				}
			}
		}.execute(url);

	}

	public static String readContent(HttpURLConnection connection) throws IOException {
		
		String content = null;
		// Returns null for a null connection or for any status other than 200.
		if (connection != null 
				&& connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

			StringBuilder contentBuilder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = null;

			try {
				while ((line = reader.readLine()) != null) {
					// Lines are rejoined with '\n' and the result is trimmed, so the line endings
					// come out uniform and the leading and trailing whitespace is dropped.
					contentBuilder.append(line + "\n");
				}
				content = contentBuilder.toString().trim();
			} finally {
				reader.close();
			}

		}
		
		return content;
	}

}
