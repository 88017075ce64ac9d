/*
 * Shows the security settings screen: a switch for the gesture lock, an entry to change the
 * gesture password and an entry for a forgotten one. The switch state is stored per user in shared
 * preferences under the current uid plus ".switch" and defaults to on. The checkbox is read from
 * it on creation and again after every activity result. Changing the password goes through the
 * check screen with extras that describe the caller. The forgotten entry opens a confirm dialog
 * whose buttons are handled by separate listeners.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.login.CheckPassActivity;
import com.alibaba.cconsole.component.guesturelock.ConsoleService;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.ui.listitem.ItemView;
import com.alibaba.wireless.cdk.utils.ActivityRegistry;

public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener {

    private ItemView mChangePass;
    private ItemView mForgetPass;
    private Header mHeader;
    private String TAG = "PasswordSettingActivity";
    CheckBox mPassword_switch;

    /**
     * Does nothing when given a null activity, so callers need no check of their own.
     */
    public static void actionNewInstance(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, PasswordSettingActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountReporter.count(getClass(), "PageSecure");
        setContentView(R.layout.activity_password_setting);
        // Registered here and unregistered in onDestroy, so the registry holds this screen only
        // while it is alive.
        ActivityRegistry.registerActivity(this);

        initListViewAttrs();
        renderHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregisterActivity(this);
    }

    private void initListViewAttrs() {
        mChangePass = (ItemView) findViewById(R.id.resetPass);
        mForgetPass = (ItemView) findViewById(R.id.forgetPass);

        mChangePass.setOnClickListener(this);
        mForgetPass.setOnClickListener(this);

        mPassword_switch = (CheckBox) findViewById(R.id.passCheckBox);
        // A missing preference reads as true, so a user who never touched the switch sees it
        // checked.
        mPassword_switch.setChecked(MainApplication.prefs.getBoolean(MainApplication.getmInstance().getCurrentUid() + ".switch", true));
        mPassword_switch.setOnClickListener(new GestureLockEnableListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1000:
                switch (resultCode){
                    //密码开关被打开了
                    case 1001:
                        // commit writes synchronously, so the read in the log line and the
                        // checkbox refresh below already see the new value.
                        MainApplication.prefs.edit().putBoolean(MainApplication.getmInstance().getCurrentUid() + ".switch", true).commit();
                        Log.i(TAG, "PassWord's switch On is " + MainApplication.prefs.getBoolean(MainApplication.getmInstance().getCurrentUid() + ".switch", true));
                        break;
                    //密码开关被关闭了
                    case 1002:
                        MainApplication.prefs.edit().putBoolean(MainApplication.getmInstance().getCurrentUid() + ".switch", false).commit();
                        Log.i(TAG, "PassWord's switch On is " + MainApplication.prefs.getBoolean(MainApplication.getmInstance().getCurrentUid() + ".switch", true));
                        break;
                }
                break;
        }
        // Runs for every request and result code, including unhandled ones, so the checkbox ends
        // in step with the stored preference.
        mPassword_switch.setChecked(MainApplication.prefs.getBoolean(MainApplication.getmInstance().getCurrentUid() + ".switch", true));
        Log.i(TAG, "PassWord's switch isChanged " + MainApplication.prefs.getBoolean(MainApplication.getmInstance().getCurrentUid() + ".switch", true));
    }

    private void renderHeader() {
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.setTitle(getString(R.string.setting_security));
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new PasswordSettingBackListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.resetPass:
                CountReporter.count(getClass(), "ClickResetGestureLock");
                ConsoleService.startService(this);
                Intent intent = new Intent(this, CheckPassActivity.class);
                // The extras name this screen as the caller and mark the run as a password change,
                // for the check screen to read.
                intent.putExtra("fromActivity", "PasswordSettingActivity");
                intent.putExtra("Exec","Pass_change");
                startActivity(intent);
                break;
            case R.id.forgetPass:
                CountReporter.count(getClass(), "ClickForgetGestureLock");
                logoutDialog();
                break;
        }
    }

    private void logoutDialog() {
        // When this activity is hosted inside a parent, the dialog is built on the parent instead.
        Activity activity = this.getParent() == null ? this : this.getParent();
        final Dialog dialog = new Dialog(activity, R.style.NoFrameDialog);
        // Touches outside the dialog do not cancel it, which leaves the two buttons as the
        // intended way out.
        dialog.setCanceledOnTouchOutside(false);
        // A window feature must be requested before setContentView, which is why this call comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confim_dialog);
        dialog.show();
        TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description);
        tv_description.setText(R.string.forget_pass_dialog_title);
        Button confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        // Both listeners receive the dialog so they can dismiss it themselves.
        confirm.setOnClickListener(new PasswordResetConfirmListener(this, dialog));
        cancel.setOnClickListener(new PasswordResetCancelListener(this, dialog));
    }
}
