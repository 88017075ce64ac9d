/*
 * Click handler for the gesture lock switch. It records a "ClickEnableGestureLock" count, then
 * starts CheckPassActivity for result with request code 1000. The "fromActivity" extra names the
 * caller, and the "Exec" extra says whether the switch now reads on or off.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.cconsole.biz.login.CheckPassActivity;
import com.alibaba.cconsole.component.d.CountReporter;

class GestureLockEnableListener implements View.OnClickListener {

    final PasswordSettingActivity activity;

    GestureLockEnableListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CountReporter.count(getClass(), "ClickEnableGestureLock");

        Intent intent = new Intent(activity, CheckPassActivity.class);
        intent.putExtra("fromActivity", "PasswordSettingActivity");
        if (activity.mPassword_switch.isChecked()) {
            intent.putExtra("Exec", "mPassword_switch_On");
        } else {
            intent.putExtra("Exec", "mPassword_switch_Off");
        }
        activity.startActivityForResult(intent, 1000);
    }
}
