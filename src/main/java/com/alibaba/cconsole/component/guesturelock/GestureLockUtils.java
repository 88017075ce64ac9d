package com.alibaba.cconsole.component.guesturelock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.cconsole.MainApplication;

import java.io.IOException;
import java.util.List;

/**
 * Keeps the gesture pattern of each user: the pattern text is stored in the default prefs under
 * the key of the user's uid, read when the call is made. The login and lock screens test that key
 * to tell whether a pattern is set.
 */
public class GestureLockUtils {

    private final Context mContext;

    public GestureLockUtils(Context context) {
        mContext = context;
    }

    /**
     * Stores the pattern for the current user; null removes it.
     *
     * @throws IOException when the prefs could not be written
     */
    public void saveLockPattern(List<LockPatternView.Cell> pattern) throws IOException {
        String uid = MainApplication.getmInstance().getCurrentUid();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        if (pattern == null) {
            editor.remove(uid);
        } else {
            editor.putString(uid, patternToString(pattern));
        }
        if (!editor.commit()) {
            throw new IOException("cannot write the lock pattern");
        }
    }

    /**
     * True when the pattern is the current user's stored one.
     */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String stored = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(MainApplication.getmInstance().getCurrentUid(), "");
        return stored.length() > 0 && stored.equals(patternToString(pattern));
    }

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        return LockPatternView.patternToString(pattern);
    }

    public static List<LockPatternView.Cell> stringToPattern(String string) {
        return LockPatternView.stringToPattern(string);
    }
}
