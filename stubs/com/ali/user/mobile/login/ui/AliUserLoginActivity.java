package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ali.user.mobile.common.api.AliUserLogin;

/**
 * Stand-in for the login SDK's sign-in screen: shows the fragment of {@link AliUserLogin#mUIConfig}.
 * Back cancels the sign-in (broadcast com.ali.user.sdk.login.CANCEL).
 */
public class AliUserLoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment;
            try {
                fragment = AliUserLogin.mUIConfig.customFragment.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create the login fragment", e);
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        AliUserLogin.sendLoginBroadcast(AliUserLogin.ACTION_CANCEL);
        super.onBackPressed();
    }
}
