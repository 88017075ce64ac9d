/*
 * Collects an MFA verification code after login and then sends the user on. `launch` passes the
 * uid as the "uid" extra, and `onCreate` reads it back before building the view. `initView`
 * attaches a `VerifyCodeTextListener`, which holds this activity, to the code field.
 * `loginSuccessRedirect` opens the main screen when a non-empty string is stored in prefs under
 * the current uid, and otherwise opens gesture-pattern setup.
 */
package com.alibaba.cconsole.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.ui.edittext.LatticeEditText;

public class CheckMFAActivity extends BaseActivity {

    LatticeEditText mEtVerifyCode;
    private String uid;

    public static void launch(Activity activity, String uid) {
        Intent intent = new Intent(activity, CheckMFAActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkmfa);
        // This is null when the activity was started without the "uid" extra, for example other
        // than through `launch`.
        uid = getIntent().getStringExtra("uid");

        initView();
    }

    private void initView() {
        ((Header) findViewById(R.id.common_header)).setTitle(getString(R.string.mfa_code_title));
        mEtVerifyCode = (LatticeEditText) findViewById(R.id.et_verify_code);
        mEtVerifyCode.setOnTextChangedListener(new VerifyCodeTextListener(this));
    }

    final void loginSuccessRedirect() {
        // The `""` default means an absent key fails the length check, so a user with nothing
        // stored goes to pattern setup.
        if (MainApplication
                .prefs
                .getString(MainApplication.getmInstance().getCurrentUid(), "") != null
                && MainApplication.prefs
                .getString(MainApplication.getmInstance().getCurrentUid(), "")
                .length() > 0) {
            startActivity(new Intent(CheckMFAActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(CheckMFAActivity.this,
                    GraphicPassSetActivity.class));
        }
        // Finishing removes the code-entry screen from the back stack, so Back from the next
        // screen does not return here.
        finish();
    }

}
