package com.alibaba.cconsole.biz.login;

import android.content.Intent;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.component.guesturelock.LockPatternView;

import java.util.List;

/**
 * Checks the pattern drawn on the lock screen. A match resets the miss count and goes on: to the
 * main screen, or back to the settings screen that asked (result 1001 / 1002 for the switch,
 * gesture setup for a change). A miss counts up, shakes the hint and clears the drawing; the fifth
 * miss asks the user to sign in again.
 */
final class PatternListener implements LockPatternView.OnPatternListener {
    final CheckPassActivity activity;

    PatternListener(CheckPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        activity.patternView.removeCallbacks(activity.clearRunnable);
    }

    @Override
    public void onPatternCleared() {
        activity.patternView.removeCallbacks(activity.clearRunnable);
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (MainApplication.getmInstance().getLockPatternUtils().checkPattern(pattern)) {
            activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            activity.timeout = 0;
            MainApplication.prefs.edit().putInt("Timeout", 0)
                    .putLong("DesrroyTime", System.currentTimeMillis()).commit();
            String exec = activity.intent.getStringExtra("Exec");
            if ("mPassword_switch_On".equals(exec)) {
                activity.setResult(1001);
            } else if ("mPassword_switch_Off".equals(exec)) {
                activity.setResult(1002);
            } else if ("Pass_change".equals(exec)) {
                Intent intent = new Intent(activity, GraphicPassSetActivity.class);
                intent.putExtra("fromActivity", activity.intent.getStringExtra("fromActivity"));
                activity.startActivity(intent);
            } else {
                MainActivity.launch(activity);
            }
            activity.finish();
        } else {
            activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            activity.timeout++;
            MainApplication.prefs.edit().putInt("Timeout", activity.timeout).commit();
            if (activity.timeout >= 5) {
                activity.patternView.disableInput();
                activity.showAlertDialog(activity.getString(R.string.lock_error_relogin));
            } else {
                activity.errorMessage.setText(activity.getString(R.string.lock_error_times, 5 - activity.timeout));
                activity.errorMessage.startAnimation(activity.shakeAnimation);
                activity.patternView.postDelayed(activity.clearRunnable, 1000);
                activity.handler.removeCallbacks(activity.resetRunnable);
                activity.handler.postDelayed(activity.resetRunnable, 2000);
            }
        }
    }
}
