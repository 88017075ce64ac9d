package mtopsdk.mtop.b;

import android.content.Context;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Stand-in for the Mtop client entry: one instance per process that builds requests sent to the
 * Mtop gateway named by the system property {@code cconsole.mtop.gateway} (see {@link b}).
 */
public class a_2 {

    private static a_2 sInstance;

    private final Context mContext;

    private a_2(Context context) {
        mContext = context;
    }

    public static synchronized a_2 instance(Context context) {
        if (sInstance == null) {
            sInstance = new a_2(context);
        }
        return sInstance;
    }

    public b build(IMTOPDataObject request, String ttid) {
        return new b(request, ttid);
    }
}
