/*
 * Records a new gesture pattern in two steps, drawing it and then drawing it again to confirm. The
 * screen is driven by the `Stage` values through `updateStage`, which sets the header text,
 * enables or disables input, resets the display mode and then runs a per-stage action.
 * `HelpScreen` and `FirstChoiceValid` chain straight on to `Introduction` and `NeedToConfirm`.
 * Drawn patterns arrive through `NewPatternListener`, which holds this activity. `ChoiceConfirmed`
 * saves the pattern through `LockPatternUtils`, resets "Timeout" and stamps "DesrroyTime". The
 * stage ordinal and the chosen pattern are saved in the instance state and restored in `onCreate`.
 */
package com.alibaba.cconsole.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.component.guesturelock.GestureLockUtils;
import com.alibaba.cconsole.component.guesturelock.LockPatternView;
import com.alibaba.cconsole.component.guesturelock.LockPatternView.DisplayMode;
import com.alibaba.cconsole.widget.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GraphicPassSetActivity extends BaseActivity {

    /**
     * Bundle keys used by `onSaveInstanceState` and read back in `onCreate`.
     */
    private static final String KEY_UI_STAGE = "uiStage";
    private static final String KEY_PATTERN_CHOICE = "chosenPattern";
    /**
     * Every stage passes this as its `emptyMessageId`.
     */
    private static final int ID_EMPTY_MESSAGE = -1;

    protected TextView mHeaderText;
    protected TextView mResetPassText;
    LockPatternView mLockPatternView;
    /**
     * Stays null until a first pattern is accepted. When set, it fills the preview grid and is
     * saved through `GestureLockUtils.patternToString`.
     */
    protected List<LockPatternView.Cell> mChosenPattern = null;

    Stage mUiStage = Stage.Introduction;

    /**
     * A single toast is reused, so a new message replaces the visible text instead of queuing
     * another toast.
     */
    private Toast mToast;
    /**
     * A 3x3 grid indexed `[row][column]`, matching `Cell.getRow()` and `getColumn()`.
     */
    private View[][] mPreviewViews = new View[3][3];

    private void showToast(CharSequence message) {
        if (mToast == null) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    /**
     * Each stage bundles a header string resource, an empty-message id and whether drawing is
     * accepted.
     */
    protected enum Stage {

        Introduction(R.string.lock_enter_info_label1,
                ID_EMPTY_MESSAGE, true),

        HelpScreen(R.string.lockpattern_settings_help_how_to_record,
                ID_EMPTY_MESSAGE, false),

        ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short,
                ID_EMPTY_MESSAGE, true),

        FirstChoiceValid(R.string.lockpattern_pattern_entered_header,
                ID_EMPTY_MESSAGE, false),

        NeedToConfirm(R.string.lock_enter_info_label2,
                ID_EMPTY_MESSAGE, true),

        ConfirmWrong(R.string.lock_ensure_error,
                ID_EMPTY_MESSAGE, true),

        ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header,
                ID_EMPTY_MESSAGE, false);

        /**
         * `leftMode` is stored as `emptyMessageId`, and `patternEnabled` as `inputEnabled`.
         */
        Stage(int headerMessage,
                      int leftMode, boolean patternEnabled) {
            this.headerResId = headerMessage;
            this.inputEnabled = patternEnabled;
            this.emptyMessageId = leftMode;
        }

        final int headerResId;

        final boolean inputEnabled;

        final int emptyMessageId;
    }

    public static void actionNewInstance(Activity activity) {

        // A null activity is ignored rather than used to start the screen.
        if (activity != null) {
            activity.startActivity(new Intent(activity, GraphicPassSetActivity.class));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setup);
        mLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        mHeaderText = (TextView) findViewById(R.id.gesturepwd_create_text);

        mResetPassText = (TextView) findViewById(R.id.reset_password_text);

        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);


        initPreviewViews();

        if (savedInstanceState == null) {
            // `HelpScreen` itself chains back to `Introduction`, so a fresh start ends in
            // `Introduction` with input enabled.
            updateStage(Stage.Introduction);
            updateStage(Stage.HelpScreen);
        } else {
            final String patternString = savedInstanceState.getString(KEY_PATTERN_CHOICE);
            if (patternString != null) {
                mChosenPattern = GestureLockUtils.stringToPattern(patternString);
            }
            // The ordinal relies on enum declaration order. A missing key reads as 0, which is
            // `Introduction`.
            updateStage(Stage.values()[savedInstanceState.getInt(KEY_UI_STAGE)]);
        }
    }

    private void initPreviewViews() {
        mPreviewViews = new View[3][3];
        mPreviewViews[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
        mPreviewViews[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
        mPreviewViews[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
        // The layout ids run 0 to 8 row by row: id n goes to `[n / 3][n % 3]`, so preview_5 goes
        // to `[1][2]`.
        mPreviewViews[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
        mPreviewViews[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
        mPreviewViews[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
        mPreviewViews[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
        mPreviewViews[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
        mPreviewViews[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);


    }

    private void updatePreviewViews() {
        // Only the cells in the pattern are marked; the other cells keep their current background.
        if (mChosenPattern != null) {
            Log.i("way", "updating preview views");
            for (LockPatternView.Cell cell : mChosenPattern) {
                mPreviewViews[cell.getRow()][cell.getColumn()].setBackgroundResource(R.drawable.gesture_create_grid_selected);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_UI_STAGE, mUiStage.ordinal());
        if (mChosenPattern != null) {
            outState.putString(KEY_PATTERN_CHOICE, GestureLockUtils.patternToString(mChosenPattern));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the help stage returns to `Introduction`. Menu on `Introduction` calls
        // `HelpScreen`, which immediately chains back, so the visible end state is again
        // `Introduction`.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 &&
                mUiStage == Stage.HelpScreen) {
            updateStage(Stage.Introduction);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU && mUiStage == Stage.Introduction) {
            updateStage(Stage.HelpScreen);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void updateStage(Stage stage) {
        mUiStage = stage;

        // Only the too-short header is formatted, with 4 as its argument.
        if (stage == Stage.ChoiceTooShort) {
            mHeaderText.setText(getResources().getString(
                    stage.headerResId, 4));
        } else {
            mHeaderText.setText(stage.headerResId);
        }
        if (stage.inputEnabled) {
            mLockPatternView.enableInput();
        } else {
            mLockPatternView.disableInput();
        }

        // The mode is reset to `Correct` first, so only the stages that set `Wrong` below show the
        // error colour.
        mLockPatternView.setDisplayMode(DisplayMode.Correct);


        switch (mUiStage) {
            case Introduction:
                mLockPatternView.clearPattern();
                break;
            case HelpScreen:
                mLockPatternView.clearPattern();
                mLockPatternView.setDisplayMode(DisplayMode.Correct);
                // This is a recursive call: the header and input state of `HelpScreen` are
                // overwritten by those of `Introduction` before control returns.
                updateStage(mUiStage = Stage.Introduction);
                break;
            case ChoiceTooShort:
                mLockPatternView.setDisplayMode(DisplayMode.Wrong);
                postClearPatternRunnable();
                break;
            case FirstChoiceValid:
                // `FirstChoiceValid` never stays current; its header is replaced at once by the
                // `NeedToConfirm` header.
                updateStage(mUiStage = Stage.NeedToConfirm);
                break;
            case NeedToConfirm:
                mLockPatternView.clearPattern();
                // The first pattern is shown in the preview grid while the user redraws it.
                updatePreviewViews();
                break;
            case ConfirmWrong:
                mLockPatternView.setDisplayMode(DisplayMode.Wrong);
                // The wrong pattern is cleared 2 seconds later, and the reset link becomes active
                // with `ResetPassClickListener`.
                postClearPatternRunnable();
                mResetPassText.setText(R.string.reset_password_forreset);
                mResetPassText.setOnClickListener(new ResetPassClickListener(this));
                break;
            case ChoiceConfirmed:
                // If saving fails, the save method switches back to `Introduction`, and the
                // preference writes below still run after it returns.
                saveChosenPatternAndFinish();
                MainApplication
                        .prefs
                        .edit()
                        .putLong("DesrroyTime",
                                System.currentTimeMillis()).commit();
                // Resetting the count to 0 and stamping the current time lets `InitActivity` skip
                // the lock screen on a start within the next 60 seconds.
                MainApplication.prefs.edit().putInt("Timeout", 0).commit();
                mLockPatternView.setDisplayMode(DisplayMode.Correct);
                break;
        }


    }

    Runnable mClearPatternRunnable = new ClearPatternRunnable(this);

    private void postClearPatternRunnable() {
        // Removing any pending copy first means repeated wrong attempts restart the 2000 ms delay
        // instead of stacking clears.
        mLockPatternView.removeCallbacks(mClearPatternRunnable);
        mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
    }

    /**
     * When the pattern cannot be saved, a failure toast shows and drawing starts again.
     * Without a non-empty "fromActivity" extra the main screen opens. With one, finishing returns
     * to the calling screen.
     */
    private void saveChosenPatternAndFinish() {

        try {
            MainApplication.getmInstance().getLockPatternUtils()
                    .saveLockPattern(mChosenPattern);
        } catch (IOException e) {
            e.printStackTrace();
            showToast(getString(R.string.lock_setup_failed));
            updateStage(Stage.Introduction);
            return;
        }

        showToast(getString(R.string.lock_setup_success));

        final Intent intent = getIntent();

        if (intent.getStringExtra("fromActivity") == null
                || intent.getStringExtra("fromActivity").length() <= 0) {

            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new NewPatternListener(this);

    private final List<LockPatternView.Cell> mAnimatePattern = new ArrayList<LockPatternView.Cell>();

}
