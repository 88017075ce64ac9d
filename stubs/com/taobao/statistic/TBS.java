package com.taobao.statistic;

import android.util.Log;

import java.util.Properties;

/**
 * Stand-in for the user-behaviour statistics SDK: nothing is uploaded; events go to the log under
 * the tag "TBS".
 */
public class TBS {

    private static final String TAG = "TBS";

    public static void updateUserAccount(String nick, String userId) {
        Log.d(TAG, "user account " + nick + " (" + userId + ")");
    }

    /**
     * Custom events.
     */
    public static class Ext {

        public static void commitEvent(String eventName, Properties properties) {
            Log.d(TAG, "event " + eventName + " " + properties);
        }

        public static void commitEventBegin(String eventName, Properties properties) {
            Log.d(TAG, "event begin " + eventName + " " + properties);
        }

        public static void commitEventEnd(String eventName, Properties properties) {
            Log.d(TAG, "event end " + eventName + " " + properties);
        }
    }

    /**
     * Page views and clicks.
     */
    public static class Page {

        public static void enter(String pageName) {
            Log.d(TAG, "page " + pageName);
        }

        public static void buttonClicked(String buttonName) {
            Log.d(TAG, "click " + buttonName);
        }
    }
}
