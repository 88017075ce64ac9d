/*
 * Stores and reads strings in the application's shared preferences, one value per user and key.
 */
package com.alibaba.cconsole.bridge;

import android.content.Context;

import com.alibaba.cconsole.MainApplication;

public class Cache {

    public static final String Cache = "sharedPreference";

    private Context context;

    public Cache(Context context){
        this.context =  context;
    }

    public void put(String key,String vlaue){

        // The stored key is uid + "_" + key, so uid 42 with key "theme" lands under "42_theme".
        MainApplication.prefs.edit().putString(MainApplication.getmInstance().getCurrentUid()+"_"+key, vlaue).apply();
    }

    public String get(String key){

        // A key never stored reads back as an empty string.
        return MainApplication.prefs.getString(MainApplication.getmInstance().getCurrentUid()+"_"+key,"");
    }

}
