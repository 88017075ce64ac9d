/*
 * Builds JSON strings about the signed-in user and the device for JavaScript callers. Each is
 * wrapped as {"success":true,"message":"","result":{...}}. Usage-count keys are passed on to
 * CountReporter.
 */
package com.alibaba.cconsole.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Sys {

    public static final String SYS_BRIDGE="SYS";

    private Activity mActivity;

    public Sys(Activity activity){
        this.mActivity = activity;
    }


    public String getUserInfo(){
        JSONObject firstJSONObject=new JSONObject();
        JSONObject secondJSONObject=new JSONObject();
        // If a put throws JSONException, the trace is printed and the partly filled object is
        // still returned as text.
        try {
            firstJSONObject.put("success",true);
            firstJSONObject.put("message","");
            // userId is the current uid, and nickname is filled from the user's email.
            secondJSONObject.put("userId",MainApplication.getmInstance().getCurrentUid() );
            secondJSONObject.put("nickname",MainApplication.getmInstance().getUserEmail());
            firstJSONObject.put("result", secondJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return firstJSONObject.toString();
    }


    public String getSysInfo(){

        // getNetworkOperator below returns the MCC+MNC digits of the registered network, or an
        // empty string when none is known.
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        Build bui = new Build();
        String deviceModel=bui.MODEL;
        JSONObject firstJSONObject=new JSONObject();
        JSONObject secondJSONObject=new JSONObject();
        try {
            firstJSONObject.put("success",true);
            firstJSONObject.put("message","");
            secondJSONObject.put("productVersion",AppInfoUtils.getVerName(mActivity));
            secondJSONObject.put("osType","Android");
            secondJSONObject.put("osVersion",Build.VERSION.RELEASE);
            secondJSONObject.put("deviceModel",deviceModel);
            // Resolution is always sent as an empty string.
            secondJSONObject.put("resolution","");
            secondJSONObject.put("networkType",AppInfoUtils.getNetInfo(mActivity));
            secondJSONObject.put("networkOperator",tm.getNetworkOperator());
            firstJSONObject.put("result", secondJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return firstJSONObject.toString();
    }

    public void utLog(String key) {
        // Each call is counted under this class together with the given key.
        CountReporter.count(this.getClass(), key);
    }
}
