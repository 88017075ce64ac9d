/*
 * Holds the gesture-lock state in MainApplication.prefs under the key names declared below, plus a
 * singleton list of listeners told when the lock is opened or a new pattern is set up. Static
 * helpers read and write the switch, the saved key and the forgot flag. isNeedShowLock and
 * hasLockProtect combine these to decide whether the lock screen must appear. The listener list is
 * only touched while synchronized on the list itself.
 */
package com.alibaba.cconsole.component.guesturelock;

import android.app.Activity;
import android.content.Context;

import com.alibaba.cconsole.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class LockManager {
    public static String LOCK = "lock";
    public static String LOCK_SWITCH_KEY = "lock_switch_key";
    public static String LOCK_KEY = "lock_key";
    public static String FIRST_LOGIN_KEY = "is_first_login_success";
    public static String LOCK_FORGOT_KEY = "lock_forgot_key";
    
    private static LockManager instance;
    
    /**
     * Created lazily on first call and kept for the life of the process.
     */
    public static LockManager getInstance(){
        if(instance == null){
            instance = new LockManager();
        }return instance;
    }
    
    public interface OnLockListener {   //解锁后结果的回调
        // 解锁成功
        void onUnLocked();
        // 解锁失败
        void onLockFail();
        // 忘记密码
        void onLostPassword();
        
        //锁设置完成
        void onSetupFinished();
    }
    
    private List<OnLockListener> listeners = new ArrayList<OnLockListener>();
    
    private LockManager(){
        
    }
    
    public void addOnLockListener(OnLockListener listener){
        synchronized (listeners) {
            // Null and already-registered listeners are ignored, so each listener is notified at
            // most once per event.
            if(listener!=null&&!listeners.contains(listener)){
                listeners.add(listener);
            }
        }
    }
    
    public void removeOnLockListener(OnLockListener listener){
        synchronized (listeners) {
            if(listener!=null&&listeners.contains(listener)){
                listeners.remove(listener);
            }
        }
    }
    
    public void unLock(){
        synchronized (listeners) {
            // Callbacks run in registration order while the list lock is held.
            for(OnLockListener listener:listeners){
                if(listener==null){
                    listeners.remove(listener);
                    continue;
                }
                listener.onUnLocked();
            }
        }
    }
    
    public void lockSetupFinish(){
        synchronized (listeners) {
            for(OnLockListener listener:listeners){
                if(listener==null){
                    listeners.remove(listener);
                }
                listener.onSetupFinished();
            }
        }
    }

    /**
     * 是否需要创建手势密码
     */
    public static boolean isNeedSetupLock(Context context){
        // Returns true until FIRST_LOGIN_KEY has been stored as true.
        return !MainApplication.prefs.getBoolean(FIRST_LOGIN_KEY, false);
    }
    
    public static String getLockKey(Context context){
        return MainApplication.prefs.getString(LOCK_KEY, null);
    }
    
    public static void clearLockKey(Context context){
        MainApplication.prefs.edit().remove(LOCK_KEY).commit();
    }
    
    public static void resetLock(Context context){
        // Clears every key in the shared preferences, not only the lock keys.
        MainApplication.prefs.edit().clear().commit();
    }
    
    /**
     *
     * @param context
     * @param lock True is open lock, false is close lock.
     */
    public static void switchLock(Context context, boolean lock){
        MainApplication.prefs.edit().putBoolean(LOCK_SWITCH_KEY, lock).commit();
    }
    
    public static boolean isLockOpen(Context context){
        return MainApplication.prefs.getBoolean(LOCK_SWITCH_KEY, false);
    }

    //是否需要显示手势密码
    public static boolean isNeedShowLock(Context context) {
        // Both are needed: the switch must be on and a key string must be stored, so a missing key
        // means no lock screen even with the switch on.
        return isLockOpen(context) && getLockKey(context) != null;
    }
    
    //是否忘记手势密码  true为开启
    public static boolean isForgotKey(Context context) {
        return MainApplication.prefs.getBoolean(LOCK_FORGOT_KEY, false);
    }
    
    //忘记手势密码  true为开启
    public static void forgotKey(Context context) {
        // The flag is written after the clear; in the other order the clear would erase it.
        resetLock(context);
        MainApplication.prefs.edit().putBoolean(LOCK_FORGOT_KEY, true).commit();
    }
    
    //清除忘记手势密码标记
    public static void clearForgotKey(Context context) {
        MainApplication.prefs.edit().remove(LOCK_FORGOT_KEY).commit();
    }

    /**
     * 判断当前是否有手势密码的保护
     */
    public static boolean hasLockProtect(Context context){

        boolean isLocked = false;

        // With the forgot flag set this reports protection without opening the lock screen.
        // Otherwise, when a lock must be shown, it starts LockActivity, which requires context to
        // be an Activity because of the cast.
        if (LockManager.isForgotKey(context)) {
            isLocked = true;
        } else {
            if (LockManager.isNeedShowLock(context)) {
                isLocked = true;
                LockActivity.actionNewLockActivity((Activity) context);

            } else {
                isLocked = false;
            }
        }

        return isLocked;
    }
    
    
}
