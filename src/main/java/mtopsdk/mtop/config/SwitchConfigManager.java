/*
 * Registers the mtopsdk_android_switch broadcast receiver and keeps ApiManager's security API set
 * and per-API configs in step with switch values and local storage.
 * initConfigReceiverAndLoadLocalConfig is the startup path: it registers receivers, then loads
 * local settings and stored API configs. Later broadcasts reach SwitchConfigReceiver, which reruns
 * updataSecurityAppKeyApiList on the thread pool. updataAndStoreApiConfig updates a config in
 * memory at once and hands persistence to StoreApiConfigTask, which writes to the store named by
 * getApiConfigStoreName, the same store loadLocalApiConfigs reads.
 */
package mtopsdk.mtop.config;

import android.content.Context;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.global.ApiManager;
import mtopsdk.mtop.global.GlobalEnvironment;
import mtopsdk.mtop.util.MtopExecutors;

/**
 * <p>Title: SwitchConfigManager.java </p>
 * 
 */
public class SwitchConfigManager {

    /**
     * Volatile, so the double-checked locking in getInstance cannot let another thread see a
     * partly constructed instance.
     */
    private static volatile SwitchConfigManager instance  = null;
    /**
     * Static, so the receiver stored by a registration is the one unRegisterSwitchConfigReceiver
     * later removes; each registration call replaces it.
     */
    private static SwitchConfigReceiver         receiver  = null;
    private final String logTag = "mtopsdk.SwitchConfigManager";

    private SwitchConfigManager() {

    }
    public static SwitchConfigManager getInstance() {
        if (instance == null){
            synchronized (SwitchConfigManager.class) {
                if (instance == null) {
                    instance = new SwitchConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * register SwitchConfigReceiver
     * @param context
     * @param actionname
     */
    public void registerSwitchConfigReceiver(Context context, String actionname) {
        if (context == null) {
            TBSdkLog.e(logTag, "[registerSwitchConfigReceiver] Context is null");
            return;
        }
        receiver = new SwitchConfigReceiver();
        try {
            if (StringUtils.isBlank(actionname)) {
                TBSdkLog.e(logTag, "[registerSwitchConfigReceiver] actionName is blank");
                return;
            }
            IntentFilter intentFilter = new IntentFilter(actionname);
            // Registration errors are caught and logged, so callers never get an exception from
            // this method.
            context.registerReceiver(receiver, intentFilter);
            TBSdkLog.d(logTag,"registerSwitchConfigReceiver succeed.actionName=" + actionname);

        } catch (Exception e) {
            TBSdkLog.e(logTag, "registerSwitchConfigReceiver failed", e);
        }
    }

    /**
     * unRegister SwitchConfigReceiver
     * @param context
     */
    public void unRegisterSwitchConfigReceiver(Context context) {
        if (context == null) {
            TBSdkLog.e(logTag, "[unRegisterSwitchConfigReceiver] Context is null");
            return;
        }
        try {
            // The field is cleared only after unregisterReceiver returns, so a failed unregister
            // leaves it set.
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            TBSdkLog.e(logTag, "unRegisterCacheConfigReceiver failed", e);
        }

    }

    /**
     * init SwitchReceiver
     */
    private void initSwitchReceiver() {
        // add the  actionName to mapping
        com.taobao.wswitch.a.a_2.getInstance().addIntentActionNameMapping(new String[]{"mtopsdk_android_switch"});
        // A blank action name for mtopsdk_android_switch means no receiver is registered.
        String actionName = com.taobao.wswitch.a.a_2.getInstance().getIntentActionName("mtopsdk_android_switch");
        if (StringUtils.isNotBlank(actionName)) {
            registerSwitchConfigReceiver(GlobalEnvironment.getInstance().getGlobalContext(), actionName);
        }
    }


    /**
     * init Local Switch Config Setting 
     */
    private void initLocalSwitchSetting() {
        updataSecurityAppKeyApiList();
        TBSdkLog.d(logTag,"initLoaclSwitchSetting succeed.");
    }

    /**
     * init ApiConfig、CacheConfig、SwitchConfig receiver and load local config
     */
    public void initConfigReceiverAndLoadLocalConfig(){
        // Receivers are registered before any local settings are read; after that, cache settings,
        // the security API list and stored API configs are loaded in that order.
        CacheConfigManager.getInstance().initCacheConfigReceiverRegister();
        initSwitchReceiver();
        CacheConfigManager.getInstance().initLoaclCacheSetting();
        initLocalSwitchSetting();
        loadLocalApiConfigs();
    }
    
    /**
     * updata SecurityAppKey  ApiList 
     */
    public void updataSecurityAppKeyApiList() {
        // include some apis for security check by appkey 
        String apiList = com.taobao.wswitch.a.a_2.getInstance().getConfig(GlobalEnvironment.getInstance().getGlobalAppKey(), "mtopsdk_android_switch", "includeApiList", "");
        // Each list is a JSON array of API names. A blank value skips that list, and a parse
        // failure is logged without stopping work on the other list.
        if (StringUtils.isNotBlank(apiList)) {
            try {
                List<String> includeApis = JSON.parseArray(apiList, String.class);
                if (includeApis != null && !includeApis.isEmpty()) {
                    for (String apiName : includeApis) {
                        if(apiName!=null){
                            // Names are lower-cased on both add and remove, so the two lists match
                            // regardless of case. The set is never cleared here, so names added in
                            // earlier runs stay unless they are excluded.
                            ApiManager.getInstance().getSecurityApiSets().add(apiName.toLowerCase());
                        }
                    }
                    TBSdkLog.d(logTag,"parse and include security appkey apiList succeed");
                }
            } catch (Throwable e) {
                TBSdkLog.e(logTag,"[updataSecurityAppKeyApiList]parse and include security appkey apiList error ---" + e.toString());
            }
        }
        // Exclude some apis for security check by appkey 
        String excludeApiList = com.taobao.wswitch.a.a_2.getInstance().getConfig(GlobalEnvironment.getInstance().getGlobalAppKey(), "mtopsdk_android_switch", "excludeApiList", "");
        // Exclusion runs after inclusion, so a name in both lists ends up absent. For example,
        // include ["Mtop.A","mtop.b"] and exclude ["MTOP.B"] add mtop.a and mtop.b, then remove
        // mtop.b.
        if (StringUtils.isNotBlank(excludeApiList)) {
            try {
                List<String> excludeApis = JSON.parseArray(excludeApiList, String.class);
                if (excludeApis != null && !excludeApis.isEmpty()) {
                    for (String apiName : excludeApis) {
                        if(apiName!=null){
                            ApiManager.getInstance().getSecurityApiSets().remove(apiName.toLowerCase());
                        }
                    }
                    TBSdkLog.d(logTag,"parse and exclude security appkey apiList succeed");
                }
            } catch (Throwable e) {
                TBSdkLog.e(logTag,"[updataSecurityAppKeyApiList]parse and exclude security appkey apiList error ---" + e.toString());
            }
        }
    }

    /**
     * updata  Api Config in runtime and store apiconfig
     * @param apiconfig
     */
    public void updataAndStoreApiConfig(ApiConfig apiconfig) {
        if (apiconfig != null && apiconfig.configVersion != null) {
            // The same key is used for the runtime map and for the store, so loadLocalApiConfigs
            // restores each entry under the key it was set with.
            String apiKey = StringUtils.concatStr2LowerCase(apiconfig.apiName, apiconfig.apiVersion);
            if (!StringUtils.isBlank(apiKey)) {
                // The runtime config is replaced synchronously, before persistence is queued, so
                // callers see the new value even if storing fails.
                ApiManager.getInstance().setApiConfig(apiKey, apiconfig);
                if (TBSdkLog.isPrintLog()) {
                    TBSdkLog.d(logTag,"[updataAndStoreApiConfig]updata runtime apiconfig,apiKey="+ apiKey + ",apiconfig=" +apiconfig.toString());
                }
                StoreApiConfigTask apiConfigTask =  new StoreApiConfigTask(this,apiconfig, apiKey); 
                // store the apiconfig
                try {
                    // Storing runs on the pool, away from the caller's thread; a failed submit is
                    // only logged.
                    MtopExecutors.getDefaulThreadPoolExecutor().submit(apiConfigTask);
                } catch (Exception e) {
                    TBSdkLog.e(logTag,"submit storeApiConfigTask to ThreadPool error ---"+ e.toString());
                }
            }
        }

    }
    /**
     * get ApiConfigStoreName
     */
    final String getApiConfigStoreName() {
        // The store name includes the app version, so configs saved under one version are not
        // loaded under another. A version v gives "ApiConfigStore" followed by v; a null version
        // gives plain "ApiConfigStore".
        return GlobalEnvironment.getInstance().getGlobalAppVersion() != null ? "ApiConfigStore" + GlobalEnvironment.getInstance().getGlobalAppVersion() : "ApiConfigStore" ;
    }
    /**
     * load Local Api Configs
     */
    private void loadLocalApiConfigs() {
        Map<String, String> localApiConfigMap = ConfigStoreManager.getInstance().getAllConfigItems(GlobalEnvironment.getInstance().getGlobalContext(),
                                                                                                   getApiConfigStoreName());
        // A null or empty store loads nothing and logs nothing.
        if (localApiConfigMap != null && !localApiConfigMap.isEmpty()) {
            for (Map.Entry<String, String> entry : localApiConfigMap.entrySet()) {
                // Each entry is parsed in its own try, so one corrupt JSON value skips only that
                // entry. Stored keys are used unchanged as runtime keys.
                try {
                    ApiConfig apiConfig = JSON.parseObject(entry.getValue(), ApiConfig.class);
                    if(apiConfig!=null){
                        ApiManager.getInstance().setApiConfig(entry.getKey(), apiConfig);
                    }
                } catch (Exception e) {
                    TBSdkLog.e(logTag,"[initLocalApiConfigSetting] parse apiConfigStr from localStore error.---" + e.toString());
                }
            }
            TBSdkLog.d(logTag,"[initLocalApiConfigSetting]load  apiconfigs from localStore succeed.");
        }

    }
 

}
