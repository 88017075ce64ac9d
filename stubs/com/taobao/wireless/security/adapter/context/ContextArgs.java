package com.taobao.wireless.security.adapter.context;

import android.content.Context;

/**
 * Stand-in for the security guard's context arguments: the app's package name and data folder.
 */
public class ContextArgs {

    public static String[] build(Context context) {
        return new String[] {context.getPackageName(), context.getApplicationInfo().dataDir};
    }
}
