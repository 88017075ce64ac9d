package mtopsdk.mtop.global;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Mtop SDK's global settings: the context the Mtop client was made with
 * ({@link mtopsdk.mtop.b.a_2#instance}), the app key and the app's version name.
 */
public class GlobalEnvironment {

    private static final GlobalEnvironment INSTANCE = new GlobalEnvironment();

    private volatile Context globalContext;

    public static GlobalEnvironment getInstance() {
        return INSTANCE;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public void setGlobalContext(Context context) {
        globalContext = context;
    }

    /**
     * The app key the client signs with: the security guard stand-in holds none, so there is none.
     */
    public String getGlobalAppKey() {
        return null;
    }

    /**
     * @return the app's version name, or null without a context
     */
    public String getGlobalAppVersion() {
        Context context = globalContext;
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
