/*
 * Logs subscribe and publish requests, then hands each one unchanged to a single listener
 * installed by the host. While no listener is set, requests are logged and then dropped.
 */
package com.alibaba.cconsole.bridge;

import android.app.Activity;
import android.util.Log;

public class EventManager {
    public static final String EventManager_BRIDGE = "eventManager";
    private static final String TAG = EventManager.class.getSimpleName();

    private Activity mContext;
    /**
     * Only one listener is held; setting another replaces it, and null turns forwarding off.
     */
    private EventManagerListener eventManagerListener;

    public void setEventManagerListener(EventManagerListener eventManagerListener) {
        this.eventManagerListener = eventManagerListener;
    }

    public EventManager(Activity activity) {
        this.mContext = activity;
    }

    public interface EventManagerListener {
        void subscribe(String topic, String callbackId);

        void publish(String topic, String params);
    }

    /**
     * Topic matching and later delivery to callbackId are left entirely to the listener.
     */
    public void subscribe(String topic, String callbackId){
        Log.d(TAG,"topic:"+topic+"callbackId:"+callbackId);
        if (eventManagerListener != null) {
            eventManagerListener.subscribe(topic, callbackId);
        }
    }

    public void publish(String topic, String params){
        Log.d(TAG,"topic:"+topic+"data:"+params);
        if (eventManagerListener != null) {
            eventManagerListener.publish(topic, params);
        }
    }
}
