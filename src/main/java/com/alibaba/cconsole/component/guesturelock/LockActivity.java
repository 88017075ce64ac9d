/*
 * Screen that asks for the saved gesture pattern before letting the user in. The pattern is read
 * from lock.txt, which LockSetupActivity writes; with no saved pattern the activity closes at
 * once. A match notifies LockManager's listeners and opens LockSetupActivity in modify mode, or
 * MainActivity otherwise. Five misses or the forgot link reset the lock through
 * LockManager.forgotKey and stop the update service. The lock_action extra picks the mode and is
 * read again when an existing instance gets a new intent.
 */
package com.alibaba.cconsole.component.guesturelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.wireless.cdk.utils.FileUtil;

import java.util.List;

public class LockActivity extends BaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener{
    private static final String TAG = "LockActivity";

    public static final int ACTION_NONE = 0;
    public static final int ACTION_MODIFY = 1;
    public static final String EXTRA_ACTION = "lock_action";

    /**
     * ACTION_MODIFY means the pattern is entered again before changing it: success then leads to
     * setup, and Back behaves normally.
     */
    private int mAction = ACTION_NONE;

    public static void actionNewLockActivity(Activity context, int action){
        if(context != null){
            Intent intent = new Intent(context, LockActivity.class);
            intent.putExtra(EXTRA_ACTION, action);
            context.startActivity(intent);
        }
    }

    public static void actionNewLockActivity(Activity context){
        actionNewLockActivity(context, ACTION_NONE);
    }


    /**
     * Counts Back presses in lock mode; it is never reset, so only the first two presses have an
     * effect.
     */
    private int clickCount = 0;

    private LockPatternView lockPatternView;
    private TextView mErrorView;

    private List<LockPatternView.Cell> lockPattern;

    private View mLostPasswordView;

    /**
     * Wrong tries allowed before the lock is reset; also used to show how many tries remain.
     */
    private static int MAX_WRONG_COUNT = 5;
    private int mInputCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String patternString = FileUtil.readFileAsString(getApplicationContext(), "lock.txt");

        if(TextUtils.isEmpty(patternString)) {
            Log.d("ScreenListener", "patternString is null, so this activity must finish");
            // Nothing is inflated on this path, so mErrorView and lockPatternView stay null and no
            // pattern listener is set.
            finish();
        } else {
            lockPattern = LockPatternView.stringToPattern(patternString);

            setContentView(R.layout.activity_lock);

            mErrorView = (TextView) findViewById(R.id.error_message);
            mLostPasswordView = findViewById(R.id.forget_lock_password);
            mLostPasswordView.setOnClickListener(this);


            lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
            lockPatternView.setOnPatternListener(this);
            mAction = getIntent().getIntExtra(EXTRA_ACTION, ACTION_NONE);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mAction = intent.getIntExtra(EXTRA_ACTION, ACTION_NONE);
    }

    @Override
    public void onPatternStart() {
        Log.d("LockActivity", "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        Log.d("LockActivity", "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d("LockActivity", "onPatternCellAdded");
    }


    private void forgotPassword() {
        // forgotKey clears every stored preference and then sets the forgot flag, so the lock
        // stays off until a new one is set up.
        LockManager.forgotKey(this);

        //停止手势密码更新
        LockLauncher.stopUpdateService(this);

        finish();
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d("LockActivity", "onPatternDetected");
        // List.equals compares cell by cell in order, using each cell's equals, so the same cells
        // drawn in a different order do not match.
        if(pattern.equals(lockPattern)){
            //解锁成功处理
            LockManager.getInstance().unLock();
            if(mAction == ACTION_MODIFY){
                LockSetupActivity.actionNewInstance(this);
            } else {
                MainActivity.launch(this);
            }

            finish();

        } else {
            mInputCount++;
            Toast.makeText(getApplicationContext(), R.string.lockpattern_error, Toast.LENGTH_SHORT).show();
            // Shows the tries left, e.g. after the second miss 5 - 2 = 3; on the fifth miss it
            // shows 0 and forgotPassword finishes the screen.
            mErrorView.setText(getResources().getString(R.string.lock_error_times, MAX_WRONG_COUNT - mInputCount));
            mErrorView.setVisibility(View.VISIBLE);
            if(mInputCount >= MAX_WRONG_COUNT){
                forgotPassword();
            }
            lockPatternView.clearPattern();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_lock_password:
                forgotPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(mAction == ACTION_MODIFY) {
            super.onBackPressed();
        } else {
            clickCount ++;

            if(clickCount == 1) {
                Toast.makeText(getApplicationContext(),"再按一次退出", Toast.LENGTH_SHORT).show();
            } else if (clickCount == 2) {
                    // The second press opens MainActivity with the home category and CLEAR_TOP
                    // instead of leaving the lock screen through Back.
                    Intent main = new Intent();
                    main.addCategory(Intent.CATEGORY_HOME);
                    main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    main.setClass(this,MainActivity.class);
                    startActivity(main);
            } 
        }
    }
}
