/*
 * Loads the SDK's client configuration (app id, server list, public key and device id) through
 * three layers: a memory cache, a local JSON file, and a signed POST to the configured URL.
 * loadConfig checks the cache first, then the file. When the file is missing or unusable it forces
 * a full remote fetch; otherwise it fetches only the requested type and merges the non-empty
 * fields into the local copy. Results are written back through saveConfig and kept in cacheConfig.
 * Both file and network JSON pass through parseJson, and Config converts the "ip:port;ip:port"
 * server string to and from a list.
 */
package com.alibaba.cchannel.core.config;

import android.content.Context;
import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.config.ServerInfo;
import com.alibaba.cchannel.core.support.HttpConnectionManager;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.utils.DynamicLibLoaderUtils;
import com.ta.utdid2.device.UTDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String                    TAG                           = "CCP:ConfigManager";
    /**
     * Set only inside loadConfig under the instance lock. Once it is non-null, later loadConfig
     * calls return it without touching the file or the network, whatever type they ask for.
     */
    private Config                                 cacheConfig;
    private Context                                context;
    private String                                 config_url;
    /**
     * version and platformId go into both the request parameters and the local file name, so each
     * combination keeps its own cached file.
     */
    private byte                                   version;
    private int                                    platformId;
    private String                                 appKey;
    private SecurityBox                            securityBox;
    public static final String                     UTF_8                         = "utf-8"; // 文件的编码格式

    public ConfigManager(Context ctx, String url, byte version, int platformId, String appKey, SecurityBox securityBox){
        this.context = ctx;
        this.config_url = url;
        this.version = version;
        this.platformId = platformId;
        this.appKey = appKey;
        this.securityBox = securityBox;
    }

    public enum ConfigType {
        all, // 所有的配置
        server, // 服务器相关的配置
        pubkey, // 公钥等相关的配置

    }

    /**
     * Returns the cached Config, or null when the file holds nothing usable and the remote call
     * fails or returns an incomplete config. A null configType skips the network when a usable
     * local file exists. Example: with a usable local file and type pubkey, if the server answers
     * with only a new pubkey, the merge replaces publicKey, keeps the other local fields and saves
     * the result.
     */
    public synchronized Config loadConfig(ConfigType configType) {
        if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "loadConfig by type:" + configType + ",cacheConfig.deviceId:"
                                                      + (cacheConfig == null ? null : cacheConfig.deviceId));
        Config config = cacheConfig;

        if (config == null) {
            // step 1. first load config from local.
            config = loadConfigFromLocal0();

            // With nothing local to merge into, only a complete remote config can help; this also
            // makes a null argument fetch everything.
            if (config == null) {
                configType = ConfigType.all;
            }
            // step 2. second load config from remote.
            if (configType != null) {
                Config newConfig = loadConfigFromRemote0(configType);
                if (newConfig != null) {
                    if (ConfigType.all.equals(configType)) {
                        // A full fetch replaces the local config only when every field passes
                        // isUsable; otherwise the local one, possibly null, stays.
                        if (isUsable(newConfig)) config = newConfig;
                    } else {
                        // Partial answers carry only some fields, so each field is copied only
                        // when the server sent a non-empty value; optInt gives 0 and optString
                        // gives "" for missing keys.
                        if (newConfig.publicKey != null && !newConfig.publicKey.trim().equals(""))
                            config.publicKey = newConfig.publicKey;
                        if (newConfig.appId != 0) config.appId = newConfig.appId;
                        if (newConfig.servers != null && !newConfig.servers.isEmpty()) config.servers = newConfig.servers;
                        if (newConfig.deviceId != null && !newConfig.deviceId.equals(""))
                            config.deviceId = newConfig.deviceId;
                    }
                    // third save config to local.
                    saveConfig(config);
                }  // else only load local
            }

            // Caching a null result leaves cacheConfig null, so the next call tries the file and
            // the network again.
            cacheConfig = config;
        }
        return config;
    }

    /**
     * appId must be positive, publicKey (after trimming) and deviceId non-empty, and at least one
     * server present.
     */
    private static boolean isUsable(Config c) {
        return c.appId > 0 && c.publicKey != null && !c.publicKey.trim().equals("") && c.servers != null
               && !c.servers.isEmpty() && c.deviceId != null && !c.deviceId.equals("");
    }

    /**
     * Builds the request parameters, adds device info and a signature, posts them, and parses a
     * 200 response body as JSON. Any exception, a null connection or another status code yields
     * null, and the connection is disconnected in every case.
     */
    private Config loadConfigFromRemote0(ConfigType configType) {
        HttpURLConnection connection = null;
        try {
            Map<String, String> params = new HashMap<String, String>();

            params.put("appKey", appKey);
            params.put("deviceType", "2");
            params.put("type", configType.name());
            // deviceId and utdid both carry the same UTDevice identifier.
            params.put("deviceId", UTDevice.getUtdid(context));
            params.put("platformId", String.valueOf(platformId));
            params.put("version", String.valueOf(version));
            params.put("utdid", UTDevice.getUtdid(context));
            params.put("dpa", "1");

            params = SysInfo.getSysInfo(context, params);

            if (ConfigType.all.equals(configType)) {
                // Only a full fetch asks the server to generate a device id.
                params.put("gendeviceId", "true");
            }

            // Signing comes after SysInfo has added deviceInfo, so the signature covers every
            // parameter sent.
            Map<String, String> parameters = SignUtils.generateRequestParameters(context, params);

            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "loadConfigFromRemote by type:" + configType.name() + ",config_url:" + config_url
                                                   + ",parameters:" + parameters);
            connection = HttpConnectionManager.openConnection(config_url, parameters, "POST", context);

            if (connection == null) {
                Log.e(TAG, "failed to  loadConfigFromRemote!");
                return null;
            }
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "fetch remote config status code:" + connection.getResponseCode());

            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                byte[] data = new byte[1024];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                while (true) {
                    // An interrupt stops the read loop; the bytes gathered so far are still
                    // decoded and parsed.
                    if (Thread.interrupted()) {
                        break;
                    }
                    int read = inputStream.read(data);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(data, 0, read);
                }

                String jsonText = new String(byteArrayOutputStream.toByteArray(), UTF_8);
                return parseJson(jsonText);
            }
        } catch (Exception e) {
            if (e instanceof ConnectException) Log.e(TAG, "loadConfigFromRemote failed! (network not available ...)", e);
            else Log.e(TAG, "loadConfigFromRemote failed! error:" + e, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;

    }

    /**
     * Returns a usable Config from the file, or null when the file is absent or incomplete. Any
     * exception while reading or parsing, including a non-numeric port in the server string,
     * deletes the file so the next load goes to the network.
     */
    private Config loadConfigFromLocal0() {
        FileInputStream fis = null;
        Config config = null;
        try {
            File file = getConfigFile();
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "loadConfig from local file:" + file + ",exists:" + file.exists());
            if (file.exists()) {
                byte[] data = new byte[(int)file.length()];
                fis = new FileInputStream(file);
                int read = fis.read(data);
                String jsonText = new String(data, 0, read, UTF_8);
                config = parseJson(jsonText);
                // parseJson never returns null, so an incomplete file yields a Config that has to
                // be dropped here.
                if (!isUsable(config)) {
                    config = null;
                    return null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "fail to loadConfigFromLocal", e);

            File file = getConfigFile();
            if (file != null && file.exists()) {
                Log.w(TAG, "success :" + file.delete() + " delete configFile:" + file);
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return config;

    }

    private File getConfigFile() {
        File cacheDir = DynamicLibLoaderUtils.getCachePath(context);
        // Example: version 3 and platformId 2 give a file named ENV followed by "_3_2_new.cfg" in
        // the cache directory.
        File sourceDir = new File(cacheDir.getAbsolutePath() + File.separator + CloudChannelConstants.ENV + "_" + version + "_"
                                  + platformId + "_new.cfg");
        return sourceDir;
    }

    /**
     * Missing keys become 0 or "" through optInt and optString, so callers test field values
     * rather than null. The "servers" string is expanded by setServerInfo, which can throw
     * NumberFormatException.
     */
    private Config parseJson(String jsonText) throws JSONException {
        JSONObject rObject = new JSONObject(jsonText);
        Config config = new Config();

        config.appId = rObject.optInt("appId");
        // The SecurityBox receives the appId as a side effect of every parse, whether the config
        // is later used or discarded.
        if ((securityBox != null) && (config.appId > 0)) {
            securityBox.storeAppID(config.appId);
        }
        config.setServerInfo(rObject.optString("servers"));
        config.publicKey = rObject.optString("pubkey");
        config.deviceId = rObject.optString("deviceId");

        return config;
    }

    /**
     * Writes the four fields back under the same keys parseJson reads, replacing the file's
     * contents. Configs missing deviceId, publicKey or servers are logged and not written.
     */
    private void saveConfig(Config config) {
        if (config == null || config.deviceId == null || config.deviceId.trim().equals("") || config.publicKey == null
            || config.publicKey.equals("") || config.servers == null || config.servers.isEmpty()) {
            Log.e(TAG, "the config:" + config + " is illegal!");
            return;
        }
        FileOutputStream fos = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", config.appId);
            jsonObject.put("servers", config.getServerInfo());
            jsonObject.put("pubkey", config.publicKey);
            jsonObject.put("deviceId", config.deviceId);

            File file = getConfigFile();

            fos = new FileOutputStream(file, false);
            String jsonText = jsonObject.toString();
            fos.write(jsonText.getBytes(UTF_8));
            fos.flush();
        } catch (Exception e) {
            Log.e(TAG, "fail to save config to local!", e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "fail to close!");
            }

        }
    }

    /**
     * servers starts as an empty list, so callers can test isEmpty without a null check.
     */
    public static class Config {
        public int            appId;
        public List<ServerInfo> servers = new ArrayList<ServerInfo>();
        public String           publicKey;
        public String           deviceId;

        @Override
        public String toString() {
            return "{appId:" + appId + ",servers:" + servers + ",publicKey:" + publicKey + ",deviceId:" + deviceId + "}";
        }

        public void setServerInfo(String servers) {
            if (servers == null) {
                return;
            }
            String[] serverArray = servers.split(";");
            if (serverArray != null && serverArray.length > 0) {
                for (String server : serverArray) {
                    if (server == null || server.trim().equals("")) continue;
                    server = server.trim();

                    String[] ipPort = server.split(":");

                    if ((ipPort.length) > 1) {
                        String portStr = ipPort[1];
                        if (portStr.contains("|")) { // "203.0.113.2:1111|2222"
                            for (String port : portStr.trim().split("\\|")) {
                                ServerInfo s = new ServerInfo(ipPort[0], Integer.valueOf(port));
                                // An entry already contained in the list ends the whole method, so
                                // later entries in the string are not added.
                                if (this.servers.contains(s)) {//config contain same item.
                                    return;
                                }
                                this.servers.add(s);
                            }
                        } else {
                            this.servers.add(new ServerInfo(ipPort[0], Integer.valueOf(ipPort[1])));
                        }
                    }

                }
            }
        }

        public String getServerInfo() { // "203.0.113.4:4444;203.0.113.5:6666"
            StringBuilder builder = new StringBuilder();
            if (servers != null) {
                for (int i = 0; i < servers.size(); i++) {
                    ServerInfo server = servers.get(i);
                    builder.append(server.ip).append(":").append(server.port);
                    if (i < servers.size() - 1) {
                        builder.append(";");
                    }
                }
            }
            return builder.toString();
        }
    }

}
