/*
 * Records a new gesture pattern in two passes: the user draws it, then draws it again to confirm.
 * onPatternDetected sets step and calls updateStep, which acts as a small state machine: 1 resets,
 * 2 asks for confirmation, 3 saves on a match or reports a mismatch, and 4 (a pattern under four
 * cells) only clears the view. A confirmed pattern is stored in the default shared preferences
 * together with the lock switch. It is also written to lock.txt, the file LockActivity reads to
 * check input.
 */
package com.alibaba.cconsole.component.guesturelock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.wireless.cdk.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends Activity implements LockPatternView.OnPatternListener {
    private TextView messageView;
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SETTING = 1;
    public static final int ACTION_MODIFY = 2;
    
    
    //第一个密码
    private List<LockPatternView.Cell> firstPattern;

    private LockPatternView patternView;

    //判断两先后次输入的密码是否相同
    private boolean patternsMatch = false;


    //启动来源
    private int action = ACTION_NONE;
    
    public static void actionNewInstance(Activity act){
        if(act != null){
            Intent intent = new Intent(act,LockSetupActivity.class);
            act.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_lock_setup);
        messageView = (TextView) findViewById(R.id.error_message);
        messageView.setText(getResources().getString(R.string.lock_enter_info_label1));
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        step = 1;
        updateStep();
    }


    private int step;

    private void updateStep() {
        switch (step) {
            case 1:
                firstPattern = null;
                patternsMatch = false;
                break;
            case 2:
                messageView.setText(R.string.lock_enter_info_label2);
                break;
            case 3:
                if (patternsMatch) {
                    // Input stays disabled because the activity finishes right after saving.
                    patternView.disableInput();
                    //保存手势密码
                    SharedPreferences shap= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    shap.edit().putBoolean(LockManager.LOCK_SWITCH_KEY, true).commit();
                    shap.edit().putString(LockManager.LOCK_KEY, LockPatternView.patternToString(firstPattern)).commit();

                    File filesDir = FileUtil.getFilesDir(getApplicationContext());
                    File savePasswordFile = new File(filesDir, "lock.txt");
                    // This file copy is what LockActivity checks at unlock, so the saved string
                    // and the file must hold the same pattern.
                    FileUtil.writeStringToFile(LockPatternView.patternToString(firstPattern), savePasswordFile);

                    //功能管理不进行提示
                    if(ACTION_SETTING != action){
                        Toast.makeText(getApplicationContext(), R.string.lock_setup_success, Toast.LENGTH_SHORT).show();
                        
                        //通知监听者手势密码设置完成
                        LockManager.getInstance().lockSetupFinish();
                    }

                    //从功能管理修改密码成功，需要提示成功信息
                    if(ACTION_MODIFY == action){
                        Toast.makeText(getApplicationContext(), R.string.lock_setup_success, Toast.LENGTH_SHORT).show();
                    }

                    finish();

                    // Returns before the clear and enable steps below, which only serve the cases
                    // that ask for another drawing.
                    return;
                } else {
                    // firstPattern is kept on a mismatch, so the next drawing is compared with the
                    // same first pattern again rather than starting over.
                    Toast.makeText(getApplicationContext(), R.string.lock_ensure_error, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

        // Reached by steps 1, 2 and 4 and by a failed step 3: the view is emptied and reopened for
        // the next drawing.
        patternView.clearPattern();
        patternView.enableInput();
    }


    @Override
    public void onPatternStart() {
        Log.d("LockSetupActivity", "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        Log.d("LockSetupActivity", "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d("LockSetupActivity", "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d("LockSetupActivity", "onPatternDetected");
        
        // Too-short patterns go to step 4, which keeps any first pattern already recorded; e.g. a
        // three-cell confirmation keeps the first drawing and waits for another try.
        if (pattern.size() < 4) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.lockpattern_recording_incorrect_too_short, 4), Toast.LENGTH_SHORT).show();
            step = 4;
            updateStep();
        } else {
            if (firstPattern == null) {
                // Copied so later changes to the list passed in cannot alter the stored first
                // pattern.
                firstPattern = new ArrayList<LockPatternView.Cell>(pattern);
                step = 2;
                updateStep();
                
            } else {
                if(firstPattern.equals(pattern)) {
                    patternsMatch = true;
                } else {
                    patternsMatch = false;
                }
                step = 3;
                updateStep();
            }
        }
    }
}
