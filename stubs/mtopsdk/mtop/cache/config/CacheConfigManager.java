package mtopsdk.mtop.cache.config;

/**
 * Stand-in for the Mtop cache settings: this Mtop stand-in keeps no reply cache, so there is no
 * cache setting to receive or load.
 */
public class CacheConfigManager {

    private static final CacheConfigManager INSTANCE = new CacheConfigManager();

    public static CacheConfigManager getInstance() {
        return INSTANCE;
    }

    public void initCacheConfigReceiverRegister() {
    }

    public void initLoaclCacheSetting() {
    }
}
