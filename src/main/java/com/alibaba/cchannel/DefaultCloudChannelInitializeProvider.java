/*
 * Supplies SIDs for the channel. On first use it loads the configuration through ConfigManager,
 * which gives it the server public key and the device id. After that it returns a cached SID,
 * first from memory and then from SecurityBox, unless a forced refresh is due. A due refresh posts
 * an encrypted, signed request to the SID fetch URL and decrypts the reply. init is synchronized,
 * so callers from the helper's pools never fetch concurrently. lastUpdateTime limits forced
 * fetches to one per MAX_WAITING_TIME. Every failure path returns null instead of throwing.
 */
package com.alibaba.cchannel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cchannel.core.config.ConfigManager;
import com.alibaba.cchannel.core.support.HttpConnectionManager;
import com.alibaba.cchannel.security.encryption.Base64Utils;
import com.alibaba.cchannel.security.encryption.MD5;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DefaultCloudChannelInitializeProvider implements CloudChannelInitializeProvider {

    private static final String TAG              = "CCP:InitializeProvider";
    private final Context context;

    /**
     * 60000 ms window during which a forced request still reuses the cached SID.
     */
    public static final int MAX_WAITING_TIME = 60 * 1000;

    public DefaultCloudChannelInitializeProvider(Context context) {
        this.context = context;
    }

    private String deviceId;
    private String sid;
    private ConfigManager configManager;
    /**
     * Starts at 0, so the first forced call always fetches, because now minus 0 exceeds 60000.
     */
    private volatile long lastUpdateTime;

    @Override
    public synchronized String init(boolean force, Map<String, String> args) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "get new sid by DefaultCloudChannelInitializeProvider init");
        }

        SecurityBox sb = SecurityBoxHolder.getSecurityBox();
        // not init yet
        if (configManager == null) {
            // Built once per instance. If loadConfig returns null, configManager stays null and
            // the next init call retries the whole setup.
            ConfigManager cm = new ConfigManager(context, CloudChannelConstants.get_CONFIG_FETCH_URL(),
                                                 CloudChannelConstants.SDK_VERSION, Platform.ALIYUN.code(),
                                                 sb.getAppKey(), sb);
            ConfigManager.Config c = cm.loadConfig(null);
            if (c == null) {
                return null;
            }
            // The fetched public key must be installed before the encryption steps below use
            // SecurityBox.
            sb.setPublicKey(c.publicKey);

            this.configManager = cm;
            this.deviceId = c.deviceId;
        }

        // reuse the cached sid unless a forced refresh is due
        if (!force || (force && System.currentTimeMillis() - lastUpdateTime < MAX_WAITING_TIME)) {

            if (!TextUtils.isEmpty(sid)) {
                // use mem cache
                return sid;
            }

            // When the memory copy is empty, the SID persisted in SecurityBox is promoted into
            // memory.
            String s = sb.getSID();
            if (!TextUtils.isEmpty(s)) {
                sid = s;
                return sid;
            }
        }

        HttpURLConnection connection = null;
        try {
            // 初始化参数
            Map<String, String> params = new HashMap<String, String>();
            // Plain request body, which becomes JSON before encryption; the platform sent is
            // ALIYUN's code 2.
            Map<String, String> data = new HashMap<String, String>();
            data.put("type", "sid");
            data.put("appKey", sb.getAppKey() + "");
            data.put("deviceId", deviceId);
            data.put("platformId", Platform.ALIYUN.code() + "");

            JSONObject jo = new JSONObject(data);
            String json = jo.toString();
            // 加密
            params.put("seedKey", Base64Utils.encode(sb.getEncryptedSeedKey(false)));
            // The payload is UTF-8 JSON encrypted by SecurityBox and then Base64-encoded for the
            // form parameter.
            params.put("data", Base64Utils.encode(sb.encryptPayload(json.getBytes("UTF-8"))));
            params.put("dpa", "1");
            // 签名
            {
                // MD5 over appKey, appSecret and seedKey joined in that order; changing the order
                // changes the signature.
                String value = sb.getAppKey() + sb.getAppSecret() + sb.getSeedKey();
                MD5 md5 = MD5.getInstance();
                params.put("sign", md5.md5_32(value));
            }
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "fetch sid by data:" + data + ", url:"
                      + CloudChannelConstants.get_SID_FETCH_URL());
            }
            // 发送请求
            connection = HttpConnectionManager.openConnection(CloudChannelConstants.get_SID_FETCH_URL(), params,
                                                              "POST", context);
            // 读取返回
            String responseString = HttpConnectionManager.readContent(connection);
            // A null body logs the HTTP status and returns null without touching lastUpdateTime.
            if (responseString != null) {
                JSONObject jsonObject = new JSONObject(responseString);
                // A reply without "sid" throws JSONException, which the catch below turns into a
                // null result.
                String encryptedSid = jsonObject.getString("sid");
                byte[] response = sb.decryptPayload(Base64Utils.decode(encryptedSid));

                // ISO-8859-1 maps each decrypted byte to exactly one char.
                String sids = new String(response, "ISO-8859-1");
                if (sids == null || sids.trim()
                                        .equals("")) {
                    Log.e(TAG, "fail to fetch sid:" + sids);
                    return null;
                }
                if (Log.isLoggable(TAG, Log.INFO)) {
                    Log.i(TAG, "fetch sid result: success");
                }
                // store sid after fetching.
                lastUpdateTime = System.currentTimeMillis();
                // The SID is persisted before the memory copy is set, and the timestamp is updated
                // only on success, so failed forced fetches are not throttled.
                sb.storeSID(sids);

                this.sid = sids;
                return this.sid;
            } else {
                Log.e(TAG, "fetch sid, but http response is null ,response's code:" + connection.getResponseCode());
                return null;
            }
        } catch (Exception e) {
            // Any exception is logged and control falls through to the final return null.
            Log.e("CCP", "fail to get sid by deviceId" + deviceId + ",appKey:" + sb.getAppKey(), e);
        } finally {
            // Runs on every path, including the early returns inside try.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
