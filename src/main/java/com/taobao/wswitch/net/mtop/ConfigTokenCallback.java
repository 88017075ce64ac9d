/*
 * Handles the reply to a config-token request. On success it parses the returned string into a
 * ConfigToken, stores it in ConfigManager for the groups, and starts a sync through a new
 * ConfigContainer. On an API failure it stores a null token. The token string is read as a map:
 * "t" gives the token and "l" optionally overrides the local cache time.
 */
package com.taobao.wswitch.net.mtop;

import com.taobao.wswitch.constant.ConfigConstants;
import com.taobao.wswitch.core.ConfigManager;
import com.taobao.wswitch.util.ConfigParser;
import com.taobao.wswitch.util.Logger;
import com.taobao.wswitch.util.StringUtil;
import com.taobao.wswitch.model.ConfigMtopResponse;
import com.taobao.wswitch.model.ConfigToken;

import java.util.Map;

import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Config token callback process.
 */
class ConfigTokenCallback extends mtopsdk.mtop.common.c {

    /**
     * Config center GroupName array.
     */
    private final String[] groupNames;

    /**
     * Init config retry count
     */
    private final int retryCount;

    /**
     * Forwarded to the ConfigContainer so the sync request carries the same app version as the
     * token request.
     */
    private String appVersion = "";

	/**
	 * ConfigTokenCallback constructor.
	 *
	 * @param groupNames
	 *            groupNames
	 */
	public ConfigTokenCallback(String[] groupNames, int retryCount, String appVersion) {
		this.groupNames = groupNames;
		this.retryCount = retryCount;
		this.appVersion = appVersion;
	}

    /**
     * Processing config token.
     *
     * @param finishEvent     MtopFinishEvent
     * @param requestContext requestContext
     */
    @Override
    public void onFinished(MtopFinishEvent finishEvent, Object requestContext) {
        super.onFinished(finishEvent, requestContext);
        // With no event or response, neither a token nor a null is stored.
        if (null == finishEvent || null == finishEvent.getMtopResponse()) {
            Logger.Loge("ConfigContainer", "invalid MtopFinishEvent or MtopResponse ");
            return;
        }
        MtopResponse response = finishEvent.getMtopResponse();
        Logger.Logd("ConfigContainer", "ConfigTokenRequest onDataArrive");
        if (response.isApiSuccess()) {
            try {
                //convert mtop result to output json.
                BaseOutDo cfgOutput = mtopsdk.mtop.util.MtopConvert.mtopResponseToOutputDO(response, ConfigMtopResponse.class);
                // A null converted output stores nothing and starts no sync.
                if (cfgOutput != null) {

                    // Non-string data would throw ClassCastException, which is caught below and
                    // only logged.
                    String cfgTokenStr = (String) cfgOutput.getData();

                    ConfigToken tokenBean = parseToken(cfgTokenStr);
                    if (null != tokenBean) {
                        // The token is stored before the sync starts, so ConfigManager holds it by
                        // the time the ConfigContainer runs.
                        ConfigManager.getInstance().setmCfgToken(tokenBean,groupNames);
                        //config token successful, startup config sync process ,resource sync process.
                        if (groupNames != null && groupNames.length > 0) {
                            // retryCount is forwarded so that a later MC_BIZ_UNREGISTER in
                            // ConfigCallback continues the same count rather than restarting it.
                            ConfigContainer container = new ConfigContainer(groupNames, tokenBean.getToken(), retryCount, appVersion);
                            container.syncByDefault();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.Loge("ConfigContainer", e.getMessage());
            }
        } else {
            Logger.Logd("ConfigContainer", "config token register fail!");
            // A failed API call stores null for these groups and starts no sync.
            ConfigManager.getInstance().setmCfgToken(null,groupNames);
        }
    }

    /**
     * parse token from response string.
     *
     * @param tokenStr response string.
     * @return ConfigToken
     */
    private ConfigToken parseToken(String tokenStr) {
        ConfigToken bean = null;

        // A null result here means no token is stored and no sync starts, while any earlier token
        // is left as it is.
        if (StringUtil.isEmpty(tokenStr)) {
            return bean;
        }
        Map<String, String> parseMap = ConfigParser.string2Map(tokenStr);
        if (parseMap == null || parseMap.isEmpty()) {
            return bean;
        }

        // The token value comes from key "t" of the parsed map; without it no ConfigToken is
        // built.
        String tokenMap = parseMap.get("t");
        if (StringUtil.isEmpty(tokenMap)) {
            return bean;
        }
        // Default cache time, replaced only when "l" holds a parseable long.
        long localTime = ConfigConstants.LOCAL_TOKEN_CACHE_TIME;
        String cacheTimeValue = parseMap.get("l");

        if (!StringUtil.isEmpty(cacheTimeValue)) {
            try {
                // Example: "600" gives 600, while a value such as "abc" throws, is logged, and
                // leaves the default in place.
                localTime = Long.valueOf(cacheTimeValue);
            } catch (Exception e) {
                Logger.Loge("ConfigContainer", "cacheTimeValue to long error,detail:" + cacheTimeValue + "," + e.getMessage());
            }

        }

        bean = new ConfigToken(tokenMap, localTime);
        return bean;
    }
}
