/*
 * Asks a remote service whether a hot-patch update exists for one group and reports the outcome
 * through a QueryResultListener. Callers use the one instance from getInstance. setTtid and
 * setQueryResult must be called before queryHotPatchUpdateInfo, because that method reads both
 * fields. The query fills a GetHotpatchUpdateInfoRequest with device and version data, sends it
 * synchronously as a GET and parses the JSON body into HotPatchInfoResponse. It then tells the
 * listener to download, that the group is unsupported, or to query the next group.
 */
package com.taobao.updatecenter.query;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import mtopsdk.mtop.b.a_2;
import mtopsdk.mtop.b.b;
import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.cache.c;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopProgressEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public class HotPatchQuery implements CacheResponseSplitListener,MtopCallback.MtopCacheListener,
		MtopCallback.MtopFinishListener,MtopCallback.MtopHeaderListener,MtopCallback.MtopProgressListener{

	private static HotPatchQuery instance = null;


	// using MTOP
	private String ttid;

	private Application application;

	public static final int REQ_TYPE_QUERY_HOTPATCH_UPDATE_LIST = 1;

	/**
	 * With no listener set, queryHotPatchUpdateInfo notifies nobody and returns false on every
	 * path that completes.
	 */
	private QueryResultListener resultListener;
	
	private HotPatchQuery() {

	}

	public static synchronized HotPatchQuery getInstance() {
		if (instance == null) {
			instance = new HotPatchQuery();
		}

		return instance;
	}

	// using MTOP
	public boolean queryHotPatchUpdateInfo(Application application,
			String mainVersion, String patchVersion, String group,String domain) {
		// Returns true only after the listener was told one of three things: the group is
		// unsupported, to query the next group, or to download a patch with a non-empty URL and
		// positive size. Failed responses only log and return false.
		this.application = application;
		GetHotpatchUpdateInfoRequest req = new GetHotpatchUpdateInfoRequest();
		req.setMainVersion(mainVersion);
		req.setApiLevel(String.valueOf(android.os.Build.VERSION.SDK_INT));
		req.setPatchVersion(patchVersion);
		req.setGroup(group);
		req.setBrand(android.os.Build.MANUFACTURER);
		req.setModel(android.os.Build.MODEL);
		// Yields "10" when Wi-Fi is connected and "1" otherwise, including when connectivity
		// cannot be read.
		req.setNetStatus("wifi".equals(getNetworkType(application))?"10":"1");

	    boolean result = false;
        b mtopBuilder;
        MtopResponse mtopResponse;
	    // Without a ttid the request is built with the fixed value "600000"; with one, the ttid
	    // goes to both a_2.instance and build.
	    if(TextUtils.isEmpty(ttid)) {
            mtopBuilder = a_2.instance(application).build(req, "600000");
        }else{
            mtopBuilder = a_2.instance(application, ttid).build(req, ttid);
        }


	    if(!TextUtils.isEmpty(domain)){
	        mtopBuilder.setCustomDomain(domain);
	    }

        mtopBuilder.reqMethod(MethodEnum.GET);

    	// This class is never registered with the builder; the result is read straight from
    	// syncRequest.
    	mtopResponse = mtopBuilder.syncRequest();
    	if (mtopResponse.isApiSuccess()){
    		Log.d("hotPatch","response result = " + mtopResponse.isApiSuccess());
    		BaseOutDo outputDo = MtopConvert.jsonToOutputDO(mtopResponse.getBytedata(),
    				HotPatchInfoResponse.class);
    		if (outputDo == null) {
    			Log.d("hotPatch", "outputDo == null");
    			return result;
    		}
    		HotPatchInfoResponse hotPatchInfoRes = (HotPatchInfoResponse) outputDo;
    		HotPatchResultData hpResult = hotPatchInfoRes.getData();
    		if (hpResult == null) {
    			Log.d("hotPatch", "result == null");
    			return result;
    		}
    		
    		// Only the exact string "true" counts as supported. Null or any other value reports
    		// the group as unsupported with no patch info, and that still returns true.
    		boolean support = "true".equals(hpResult.getUseSupport());
    		if (support == false) {
    			if (resultListener != null) {
    				Log.d("hotPatch", "notifyToDownload support");
    				resultListener.notifyToDownload(group, false, null);
    			} else {
    				return result;
    			}
    			return true;
    		}

    		HotPatchInfo updateInfo = hpResult.getUpdateInfo();
    		// No update info means nothing to install for this group, so the listener is asked to
    		// continue with the next group.
    		if (updateInfo == null) {
    			Log.d("hotPatch", "updateList == null");
    			if (resultListener != null) {
    				Log.d("hotPatch", "notifyToDownload good");
    				resultListener.queryNextGroup(group);
    				result = true;
    			} else {
    				return result;
    			}
    		} else {
    			String packageUrl = updateInfo.getPackageUrl();
    			int size = 0;
    			// An empty size counts as 0 and blocks the download; a non-numeric size throws
    			// NumberFormatException out of this method.
    			if (!TextUtils.isEmpty(updateInfo.getSize())) {
    				size = Integer.parseInt(updateInfo.getSize());
    			}
    			// Example: a URL with size "2048" notifies a download; size "0" or an empty URL
    			// only logs.
    			if (!TextUtils.isEmpty(packageUrl) && size > 0) {
    				Log.d("hotPatch", "queryResultListener = " + resultListener);
    				if (resultListener != null) {
    					Log.d("hotPatch", "notifyToDownload good");
    					resultListener.notifyToDownload(group, true, updateInfo);
    					result = true;
    				}
    			} else {
    				Log.d("hotPatch", "empty url");
    			}
    		}
    	}else if (mtopResponse.isSessionInvalid()){
    	    // Every failure branch only logs, leaving result false and the listener untouched.
    	    Log.d("hotPatch","isSessionInvalid");
    	}else if(mtopResponse.isSystemError() || mtopResponse.isNetworkError()
    	        || mtopResponse.isExpiredRequest() || mtopResponse.is41XResult() 
    	         || mtopResponse.isApiLockedResult() || mtopResponse.isMtopSdkError()){
    	    Log.d("hotPatch","response result =  wrong known");
    	}else{
    	    Log.d("hotPatch","response result =  wrong");
    	}
		return result;
	}

	public void setTtid(String ttid) {
		this.ttid = ttid;
	}
	@Override
	public void onHeader(MtopHeaderEvent mtopHeader, Object reqContext) {
		
	}

	@Override
	public void onDataReceived(MtopProgressEvent dataEvent, Object reqContext) {
		
	}

	@Override
	public void onFinished(MtopFinishEvent finishEvent, Object reqContext) {
		
	}

	@Override
	public void onCached(MtopCacheEvent cacheEvent, Object reqContext) {
		
	}

	@Override
	public List<c> onSplit(MtopResponse response) {
		return null;
	}
	
	/**
	 * Returns "wifi" only when the Wi-Fi NetworkInfo is CONNECTED. A missing ConnectivityManager,
	 * missing Wi-Fi info, any other state or any exception gives "none". A connected mobile
	 * network therefore also yields "none".
	 */
	private String getNetworkType(Context context) {
		String netStatus = "none";
		try {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn == null) {
				return "none";
			}

			NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo != null) {
				NetworkInfo.State state = networkInfo.getState();
				if (NetworkInfo.State.CONNECTED == state) {
					return "wifi";
				}
			}
		} catch(Exception e) {}

		return netStatus;
	}
	
	public void setQueryResult(QueryResultListener resultListener){
    	this.resultListener = resultListener;
    }
	
}
