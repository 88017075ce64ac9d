/*
 * Persists one ApiConfig in the background. run serializes the config to JSON and saves it, under
 * the given key, into the store named by SwitchConfigManager.getApiConfigStoreName, which is where
 * loadLocalApiConfigs reads it back.
 */
package mtopsdk.mtop.config;

import com.alibaba.fastjson.JSON;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.GlobalEnvironment;

/**
 * The store apiConfig  task for SwitchConfigManager
 *
 */
class StoreApiConfigTask implements Runnable {

    final SwitchConfigManager manager;
    final ApiConfig apiconfig;
    final String apiKey;
    StoreApiConfigTask(SwitchConfigManager manager,ApiConfig apiconfig, String apiKey) {
        this.manager = manager;
        this.apiconfig = apiconfig;
        this.apiKey = apiKey;
    }
    @Override
    public void run() {
        try {
            // Serialization happens when the task runs, not when it is built, so the stored JSON
            // reflects the object's fields at that moment.
            String apiConfigJson = JSON.toJSONString(apiconfig);
            if (StringUtils.isNotBlank(apiConfigJson)) {
                ConfigStoreManager.getInstance().saveConfigItem(GlobalEnvironment.getInstance().getGlobalContext(), manager.getApiConfigStoreName(), apiKey, apiConfigJson);
                if (TBSdkLog.isPrintLog()) {
                    TBSdkLog.d("mtopsdk.SwitchConfigManager","[updataAndStoreApiConfig]store apiconfig succeed,apiKey="+ apiKey + ",apiConfigJson=" +apiConfigJson);
                }
            }

        } catch (Exception e) {
            // A failure here is only logged; the runtime config the manager already set is not
            // touched.
            TBSdkLog.e("mtopsdk.SwitchConfigManager","[updataAndStoreApiConfig] serialize and store apiConfig error --- " + e.toString());
        }
    }

}
