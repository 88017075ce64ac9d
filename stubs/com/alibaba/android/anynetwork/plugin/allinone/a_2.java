package com.alibaba.android.anynetwork.plugin.allinone;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.anynetwork.core.ANConfig;
import com.alibaba.android.anynetwork.core.ANContent;
import com.alibaba.android.anynetwork.core.ANRequest;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.core.IAnyNetwork;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mtopsdk.mtop.b.b;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the network SDK's all-in-one transport: an "mtop" request is posted as
 * {"api","v","ttid","data"} JSON to the Mtop gateway named by the system property
 * cconsole.mtop.gateway, through the Mtop stand-in's {@link b#post}. The exchange counts as a
 * success when the gateway answers HTTP 200 with JSON; the body is the gateway's reply.
 */
public class a_2 implements IAnyNetwork {

    private static final String TAG = "AnyNetwork";

    private final Context mContext;

    public a_2(Context context) {
        mContext = context;
    }

    @Override
    public ANContent syncRequest(ANRequest request) {
        if (!"mtop".equals(request.getBaseType())) {
            return new ANContent(false, null);
        }
        try {
            ANConfig config = AnyNetworkManager.getConfig();
            String data = request.getNetworkMtopDataJsonString();
            MtopResponse response = b.post(request.getNetworkMtopApiName(), request.getNetworkMtopApiVersion(),
                    config == null ? "" : config.getNetworkMtopTtid(),
                    data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject());
            return new ANContent(response.getBytedata() != null, response.getBytedata());
        } catch (RuntimeException e) {
            Log.e(TAG, "request failed: " + request.getNetworkMtopApiName(), e);
            return new ANContent(false, null);
        }
    }
}
