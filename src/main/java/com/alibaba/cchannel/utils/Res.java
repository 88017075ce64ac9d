package com.alibaba.cchannel.utils;

import android.content.Context;

/**
 * Finds the app's resources by name.
 */
public class Res {

    private final Context context;

    private Res(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Res getInstance(Context context) {
        return new Res(context);
    }

    /**
     * @return the id of res/raw/&lt;name&gt;, 0 if there is none
     */
    public int raw(String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /**
     * @return the id of res/drawable/&lt;name&gt;, 0 if there is none
     */
    public int drawable(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
