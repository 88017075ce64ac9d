package com.alipay.android.monitor.log;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the behaviour log writer: nothing is uploaded; each entry goes to the log under the
 * tag "BehaviourLog".
 */
public class c {

    public static void writeLog(Context context, d entry) {
        Log.d("BehaviourLog", entry.behaviourIdEnum + " " + entry.viewID + " " + entry.seed);
    }
}
