package mtopsdk.common.util;

import android.util.Log;

/**
 * Stand-in for the Mtop SDK's logger: writes to the Android log.
 */
public class TBSdkLog {

    public static boolean isPrintLog() {
        return true;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
