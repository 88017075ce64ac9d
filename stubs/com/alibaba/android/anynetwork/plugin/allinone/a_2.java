package com.alibaba.android.anynetwork.plugin.allinone;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.anynetwork.core.ANConfig;
import com.alibaba.android.anynetwork.core.ANContent;
import com.alibaba.android.anynetwork.core.ANRequest;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.core.IAnyNetwork;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Stand-in for the network SDK's all-in-one transport: an "mtop" request is posted as
 * {"api","v","ttid","data"} JSON to the Mtop gateway named by the system property
 * cconsole.mtop.gateway. The exchange counts as a success when the gateway answers HTTP 200; the
 * body is the gateway's reply.
 */
public class a_2 implements IAnyNetwork {

    private static final String TAG = "AnyNetwork";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Context mContext;

    public a_2(Context context) {
        mContext = context;
    }

    @Override
    public ANContent syncRequest(ANRequest request) {
        String gateway = System.getProperty("cconsole.mtop.gateway");
        if (gateway == null || gateway.length() == 0 || !"mtop".equals(request.getBaseType())) {
            return new ANContent(false, null);
        }
        HttpURLConnection connection = null;
        try {
            ANConfig config = AnyNetworkManager.getConfig();
            JSONObject body = new JSONObject();
            body.put("api", request.getNetworkMtopApiName());
            body.put("v", request.getNetworkMtopApiVersion());
            body.put("ttid", config == null ? "" : config.getNetworkMtopTtid());
            String data = request.getNetworkMtopDataJsonString();
            body.put("data", data == null ? new JSONObject() : new JSONObject(data));
            connection = (HttpURLConnection) new URL(gateway).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(UTF8));
            out.close();
            if (connection.getResponseCode() != 200) {
                return new ANContent(false, null);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return new ANContent(true, reply.toByteArray());
        } catch (Exception e) {
            Log.e(TAG, "request failed: " + request.getNetworkMtopApiName(), e);
            return new ANContent(false, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
