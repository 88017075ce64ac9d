/*
 * One shared instance holds a concurrent set of API names and a concurrent config map.
 */
package mtopsdk.mtop.global;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.config.ApiConfig;

/**
 * Stand-in for the Mtop SDK's per-API settings: the APIs checked by app key and each API's config.
 */
public class ApiManager {

    private static final ApiManager INSTANCE = new ApiManager();

    private final Set<String> securityApiSets = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private final Map<String, ApiConfig> apiConfigs = new ConcurrentHashMap<String, ApiConfig>();

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public Set<String> getSecurityApiSets() {
        return securityApiSets;
    }

    public void setApiConfig(String apiKey, ApiConfig apiConfig) {
        apiConfigs.put(apiKey, apiConfig);
    }

    public ApiConfig getApiConfig(String apiKey) {
        return apiConfigs.get(apiKey);
    }
}
