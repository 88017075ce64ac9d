/*
 * Gesture-pattern unlock screen. `onCreate` loads the saved "Timeout" count, registers with
 * `ActivityRegistry` and wires the pattern view and the two text links to helper listeners that
 * hold this activity. `onResume` sends the user to pattern setup when nothing is stored under the
 * current uid. When the count has reached 5, it redirects to login and clears the stored pattern.
 * `onPause` and Back persist the count while `unlockState` is non-negative. Back also writes
 * "DesrroyTime", either 0 or the current time, which `InitActivity` compares against a 60-second
 * window on the next start.
 */
package com.alibaba.cconsole.biz.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.component.guesturelock.LockPatternView;
import com.alibaba.wireless.cdk.utils.ActivityRegistry;

import java.io.IOException;

public class CheckPassActivity extends Activity {
    String tag = CheckPassActivity.class.getCanonicalName();

    LockPatternView patternView;
    TextView errorMessage;
    Animation shakeAnimation;
    /**
     * Gates persistence: the "Timeout" count is written back only while this is zero or positive.
     */
    int unlockState;
    private TextView forgetPasswordView;
    private TextView reloginView;
    /**
     * In-memory copy of the "Timeout" preference; a value of 5 or more makes `onResume` force a
     * new login.
     */
    int timeout;
    /**
     * Cancelled in `onPause` when set, so no countdown keeps running while the screen is hidden.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Kept so `onBackPressed` can read the "fromActivity" extra.
     */
    Intent intent;
    private String packageName;
    private ActivityManager activityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets `finishAllActivities` on Back close this screen too; `onDestroy`
        // unregisters it.
        ActivityRegistry.registerActivity(this);

        // An absent key yields 0.
        timeout = MainApplication.prefs.getInt("Timeout", 0);

        setContentView(R.layout.activity_lock);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(patternListener);
        patternView.setTactileFeedbackEnabled(true);

        errorMessage = (TextView) findViewById(R.id.error_message);
        shakeAnimation = AnimationUtils
                .loadAnimation(this, R.anim.shake_x);

        forgetPasswordView = (TextView) findViewById(R.id.forget_lock_password);
        reloginView = (TextView) findViewById(R.id.relogin);

        forgetPasswordView.setOnClickListener(new ForgetPasswordClickListener(this));

        reloginView.setOnClickListener(new ReloginClickListener(this));

        intent = getIntent();
        packageName = getPackageName();
        activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The `""` default turns an absent key into an empty string, so both "never set" and "set
        // to empty" take the setup branch.
        if (MainApplication
                .prefs
                .getString(MainApplication.getmInstance().getCurrentUid(), "") != null
                && MainApplication.prefs
                .getString(MainApplication.getmInstance().getCurrentUid(), "")
                .length() > 0) {
            timeout = MainApplication.prefs.getInt("Timeout", 0);
            // Worked case: a stored count of 5 triggers `redirectLogin`, the stored pattern is
            // cleared and the count is reset to 0. A count of 4 leaves the screen as it is.
            if (timeout >= 5) {
                MainApplication.getmInstance().redirectLogin(CheckPassActivity.this);
                try {
                    // If clearing throws `IOException`, the reset on the next line is skipped and
                    // the stored count stays at its old value.
                    MainApplication.getmInstance().getLockPatternUtils()
                            .saveLockPattern(null);
                    MainApplication.prefs.edit().putInt("Timeout", 0).commit();
                    timeout = 0;
                } catch (IOException iot) {
                    iot.printStackTrace();
                }
            }
        } else {
            // With no pattern stored, the user must create one first, and this lock screen is
            // closed.
            startActivity(new Intent(CheckPassActivity.this, GraphicPassSetActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any running countdown so its callbacks do not fire while paused.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (unlockState >= 0)
            MainApplication.prefs.edit().putInt("Timeout", timeout).commit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregisterActivity(this);
    }

    @Override
    public void onBackPressed() {
        if (unlockState >= 0)
            MainApplication.prefs.edit().putInt("Timeout", timeout).commit();

        // No "fromActivity" extra means the lock was shown at app start. Storing 0 makes the next
        // start's 60-second check always fail, and every registered activity is closed.
        if (intent.getStringExtra("fromActivity") == null
                || intent.getStringExtra("fromActivity").length() <= 0) {
            MainApplication.prefs.edit().putLong("DesrroyTime", 0).commit();
            ActivityRegistry.finishAllActivities();
        } else {
            // The current time stored here lets `InitActivity` skip the lock if the app is
            // reopened within 60 seconds.
            MainApplication.prefs.edit().putLong("DesrroyTime", System.currentTimeMillis()).commit();
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    Handler handler = new Handler();
    Runnable resetRunnable = new ResetRunnable(this);

    /**
     * Field initializers run before `onCreate`, so this listener already exists when the pattern
     * view is wired to it.
     */
    protected LockPatternView.OnPatternListener patternListener = new PatternListener(this);

    Runnable clearRunnable = new ClearRunnable(this);

    final void showForgetPasswordDialog() {


        // When this activity is embedded in a parent activity, the dialog is built on the parent's
        // context.
        final Dialog confirmDialog = new Dialog(getParent() == null ? this
                : getParent(), R.style.NoFrameDialog);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is set before the `findViewById` calls below so the description and buttons
        // can be found.
        confirmDialog.setContentView(R.layout.confim_dialog);
        confirmDialog.show();
        ((TextView) confirmDialog.findViewById(R.id.tv_description))
                .setText(R.string.forget_pass_dialog_title);
        Button confirm_btn = (Button) confirmDialog
                .findViewById(R.id.btn_confirm);
        Button cancel_btn = (Button) confirmDialog.findViewById(R.id.btn_cancel);
        // Both buttons receive the dialog so their listeners can dismiss it.
        confirm_btn.setOnClickListener(new DialogConfirmClickListener(this, confirmDialog));
        cancel_btn.setOnClickListener(new DialogCancelClickListener(this, confirmDialog));
    }


    final void showAlertDialog(String des) {

        // Back and outside touches cannot close this dialog, so the confirm button and its
        // `AlertConfirmClickListener` are the way out.
        final Dialog dialog = new Dialog(this,
                R.style.NoFrameDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.tv_description)).setText(des);
        Button btn_confirm = (Button) dialog
                .findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(new AlertConfirmClickListener(this, dialog));
    }
}
