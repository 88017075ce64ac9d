/*
 * Adds trace fields (version, appId, deviceId, server ip and port, network type, current time in
 * milliseconds) to the caller's params map in place and returns that same map.
 */
package com.alibaba.cchannel.kernel.support;

import android.content.Context;

import com.alibaba.cchannel.config.ServerInfo;

import java.util.Map;

public class PushSDKLog {

    public static Map<String, String> trace(Context context, int appKey, String did, byte version, ServerInfo serverInfo, Map<String, String> params){

        // Prefixed with "a", so version 3 becomes "a3"; params must be non-null.
        params.put("v", "a"+version);
        params.put("appId",appKey+"");
        params.put("deviceId", did );
        params.put("ip_port",serverInfo.ip+"_"+serverInfo.port);
        params.put("netType", NetworkUtils.getNetworkType(context).name());
        params.put("time", System.currentTimeMillis()+"");
        return params;
    }
}
