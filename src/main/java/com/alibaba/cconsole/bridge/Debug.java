/*
 * Writes each string passed to debug() to the Android info log.
 */
package com.alibaba.cconsole.bridge;

import android.util.Log;

public class Debug {

    public static final String DEBUG="debug";
    public Debug(){

    }

    public void debug(String str){
        Log.i("======", str);
    }

}
