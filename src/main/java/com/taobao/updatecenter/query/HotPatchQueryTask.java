/*
 * Fetches hot-patch update info with a plain HTTP GET on a background thread and routes the parsed
 * result to a QueryResultListener. doInBackground runs queryUpdate with the URL given to execute,
 * and onPostExecute passes its Boolean to notifyResult, which calls onFail only for false.
 * queryUpdate parses a 200 response into HotPatchInfoResponse and compares the remote patch
 * version with the local one from the constructor. It then notifies the listener under a fixed
 * group name. setQueryResult must be called before execute for any listener notification to
 * happen.
 */
package com.taobao.updatecenter.query;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.updatecenter.hotpatch.DownloadResultListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.util.MtopConvert;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HotPatchQueryTask extends AsyncTask<String, Void, Boolean> {

	private QueryResultListener resultListener;

	// localPatchVersion
	private int localVersion;

	/**
	 * Optional; when null, the statistics logs for a download notice and for a 302 response are
	 * skipped.
	 */
	private IStatisticsCDNListener statisticsListener;

	/**
	 * Created per queryUpdate call; the finally block shuts down the client's connection manager.
	 */
	private HttpClient httpClient;
	private HttpGet httpGet;
	private HttpResponse httpResponse;

	private DownloadResultListener downloadListener;
	
	@Override
	protected Boolean doInBackground(String... params) {
		return queryUpdate(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}

	/**
	 * Returns true only when the listener was told the group is unsupported, told to query the
	 * next group, or told to download a newer patch. Every other outcome returns false, including
	 * a non-200 status, a parse failure, an already loaded version or any exception, and that
	 * makes notifyResult call onFail.
	 */
	protected Boolean queryUpdate(String... params) {
		Boolean flag = false;
		try {
			// Because the client exists before the URL check, the finally block shuts it down on
			// every path, including an empty URL.
			this.httpClient = new DefaultHttpClient();
			// Only the first parameter is used; calling execute with no arguments throws
			// ArrayIndexOutOfBoundsException, which the catch turns into false.
			String requestUrl = params[0];
			if (TextUtils.isEmpty(requestUrl)) {
				return flag;
			}
			httpGet = new HttpGet(requestUrl);
			httpResponse = httpClient.execute(httpGet);
			if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == 200) {
				BaseOutDo outputDo = MtopConvert.jsonToOutputDO(EntityUtils.toString(
						httpResponse.getEntity(), "utf-8").getBytes(),
						HotPatchInfoResponse.class);
				if (outputDo == null) {
					Log.d("hotPatch", "outputDo == null");
					return false;
				}
				HotPatchInfoResponse hotPatchInfoRes = (HotPatchInfoResponse) outputDo;
				HotPatchResultData result = hotPatchInfoRes.getData();
				if (result == null) {
					Log.d("hotPatch", "result == null");
					return false;
				}
				
			    // An unsupported group returns true, so onFail is not called for it.
			    boolean support = "true".equals(result.getUseSupport());
				if (support == false) {
					if (resultListener != null) {
						Log.d("hotPatch", "notifyToDownload support");
						resultListener.notifyToDownload(
								"android_taobao_hotpatch", false, null);
						return true;
					} else {
						return false;
					}
				}

				HotPatchInfo updateInfo = result.getUpdateInfo();
				if (updateInfo == null) {
					Log.d("hotPatch", "updateList == null");
					if (resultListener != null) {
						Log.d("hotPatch", "notifyToDownload good");
						resultListener
								.queryNextGroup("android_taobao_hotpatch");
						return true;
					} else {
						return false;
					}
				}
				
				// check remote versioncode and local code
				int remoteVersion = Integer.parseInt(updateInfo.getVersion());
				// Example: local 5 with remote 5 or 4 counts as already loaded. The listener moves
				// on to the next group, but false is returned, so onFail is also called. A
				// non-numeric version throws and ends as false.
				if (localVersion >= remoteVersion) {

					Log.d("hotpatch", "the patch has been loaded!");

					/* notify downloadresultlistener a failure */
					if (resultListener != null) {
						Log.d("hotPatch", "notifyToDownload good");
						resultListener.queryNextGroup("android_taobao_hotpatch");
					}

					return false;
				}

				String packageUrl = updateInfo.getPackageUrl();
				int size = 0;
				// A missing size counts as 0, which skips the download.
				if (!TextUtils.isEmpty(updateInfo.getSize())) {
					size = Integer.parseInt(updateInfo.getSize());
				}
				if (!TextUtils.isEmpty(packageUrl) && size > 0) {
					Log.d("hotPatch", "queryResultListener = "
							+ resultListener.getClass());
					if (resultListener != null) {
						Log.d("hotPatch", "notifyToDownload good");
						resultListener.notifyToDownload(
								"android_taobao_hotpatch", true, updateInfo);

						// After a download notice, the remote version is logged under
						// "patchversion" with the same event code used for a 302 response.
						Map<String, String> extPara = new HashMap<String, String>();
						extPara.put("patchversion", updateInfo.getVersion());
						if(statisticsListener != null)
						    statisticsListener.sendLog(22064, extPara);
						return true;
					} else {
						return false;
					}
				} else {
					// An empty URL or non-positive size ends with flag false whether or not a
					// listener is set.
					Log.d("hotPatch", "empty url");
					if (resultListener != null) {
						return false;
					}
				}
			} else if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == 302) {
				// When a 302 status reaches here, its body and status are logged and the query
				// ends as false.
				String responseBody = EntityUtils.toString(
						httpResponse.getEntity(), "utf-8");
				Map<String, String> extPara = new HashMap<String, String>();
				extPara.put("getStatusCode", "302");
				extPara.put("responseBody", responseBody);
				if(statisticsListener != null)
				    statisticsListener.sendLog(22064, extPara);
				
				flag = false;
			} else {
				flag = false;
				if (resultListener != null) {
					return flag;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return flag;

	}

	/**
	 * Only a false result with a download listener set triggers onFail; true results cause no
	 * call.
	 */
	protected void notifyResult(Boolean result) {
		/* notify downloadresultlistener a failure */
		if (!result && downloadListener != null) {
			downloadListener.onFail();
		}
	}
    
	/**
	 * localVerion is the patch version already loaded; remote versions at or below it are treated
	 * as loaded.
	 */
	public HotPatchQueryTask(int localVerion, DownloadResultListener downListener,IStatisticsCDNListener statisticsListener){
		this.localVersion = localVerion;
		this.downloadListener = downListener;
		
		this.statisticsListener = statisticsListener;
	}
	public void setQueryResult(QueryResultListener resultListener) {
		this.resultListener = resultListener;
	}

}
