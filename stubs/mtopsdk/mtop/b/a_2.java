package mtopsdk.mtop.b;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.global.GlobalEnvironment;

/**
 * Stand-in for the Mtop client entry: one instance per process that builds requests sent to the
 * Mtop gateway named by the system property {@code cconsole.mtop.gateway} (see {@link b}).
 */
public class a_2 {

    private static a_2 sInstance;

    private static int sOnlineAppKeyIndex;

    private static int sDailyAppKeyIndex;

    private final Context mContext;

    private EnvModeEnum mEnvMode = EnvModeEnum.ONLINE;

    private a_2(Context context) {
        mContext = context;
    }

    public static synchronized a_2 instance(Context context) {
        if (sInstance == null) {
            sInstance = new a_2(context);
        }
        if (context != null) {
            GlobalEnvironment.getInstance().setGlobalContext(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The client for a channel id (ttid); this stand-in has one client, and the ttid goes with
     * each {@link #build} call.
     */
    public static a_2 instance(Context context, String ttid) {
        return instance(context);
    }

    /**
     * Which of the security guard's app keys the client signs with, online and in daily builds.
     * This stand-in signs nothing: it keeps them only.
     */
    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        sOnlineAppKeyIndex = onlineIndex;
        sDailyAppKeyIndex = dailyIndex;
    }

    /**
     * The environment the client talks to; this stand-in always posts to the gateway of its
     * setting, whatever the environment.
     */
    public a_2 switchEnvMode(EnvModeEnum envMode) {
        mEnvMode = envMode;
        return this;
    }

    public b build(IMTOPDataObject request, String ttid) {
        return new b(request, ttid);
    }
}
