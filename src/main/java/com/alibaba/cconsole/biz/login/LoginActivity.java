/*
 * Hosts the account login component and reacts to its results through local broadcasts. `onCreate`
 * registers a receiver for the SDK's cancel, fail and success actions before starting the login,
 * and `onDestroy` unregisters it. On success, `checkMfaStatus` makes an RPC asking whether MFA is
 * open, with a `ProfileCheckCallback` that holds this activity. `redirectAfterLogin` then opens
 * the main screen when something is stored under the current uid, or pattern setup otherwise. A
 * cancel simply closes the screen.
 */
package com.alibaba.cconsole.biz.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

public class LoginActivity extends Activity {

    @SuppressWarnings("unused")
    private static final String tag = LoginActivity.class.getSimpleName();

    /**
     * 阿里账号登录组件
     */
    private AliUserLogin userLogin;

    /**
     * Kept so `onDestroy` can unregister it; it is set to null afterwards so a second unregister
     * is not attempted.
     */
    private BroadcastReceiver loginReceiver;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 注册广播接收器（登录失败，登录成功，登录取消）
        registerLoginReceiver();
        // Login starts only after the receiver is registered, so its result broadcasts can be
        // received.
        setupLogin();
    }

    @Override
    protected void onDestroy() {
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 注册广播接收器（登录失败，登录成功，登录取消）
     */
    private void registerLoginReceiver() {
        try {
            IntentFilter filters = new IntentFilter();
            filters.addAction("com.ali.user.sdk.login.CANCEL");
            filters.addAction("com.ali.user.sdk.login.FAIL");
            filters.addAction("com.ali.user.sdk.login.SUCCESS");
            filters.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            LocalBroadcastManager
                    .getInstance(getApplicationContext())
                    .registerReceiver(loginReceiver = new BroadcastReceiver() {
                                          @Override
                                          public void onReceive(Context context, Intent intent) {
                                              // The "FAIL" action is registered but has no branch
                                              // here, so a failed login leaves the screen open.
                                              if (intent != null) {
                                                  String action = intent.getAction();
                                                  if (action.equals("com.ali.user.sdk.login.SUCCESS")) {
                                                      // The uid comes from `MainApplication` rather than
                                                      // from the broadcast intent.
                                                      checkMfaStatus(MainApplication.getmInstance().getCurrentUid());
                                                  } else if (action.equals("com.ali.user.sdk.login.CANCEL")) {
                                                      finish();
                                                  }
                                              }
                                          }
                                      }, filters
                    );
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查MFA状态
     */
    final void checkMfaStatus(String nick) {
        // The same activity instance is passed twice, once as `this` and once as
        // `LoginActivity.this`, together with the uid passed in as `nick`.
        RpcClient.call(RequestServices.getProfileRequest().isOpenMFA(), new ProfileCheckCallback(this, LoginActivity.this, nick));
    }

    /**
     * 登陆之后选择图形解锁
     */
    final void redirectAfterLogin() {
        // The same non-empty check as in the other login screens: an absent key reads as `""` and
        // leads to pattern setup.
        if (MainApplication.prefs
                .getString(MainApplication.getmInstance().getCurrentUid(), "")
                != null
                && MainApplication
                .prefs
                .getString(MainApplication.getmInstance().getCurrentUid(),
                        "").length() > 0) {

            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(LoginActivity.this,
                    GraphicPassSetActivity.class));
            finish();
        }
    }

    /**
     * 打开阿里账号登录控件
     */
    private void setupLogin() {
        try {
            // The login component is created once and reused if `setupLogin` runs again.
            if (userLogin == null) {
                userLogin = new AliUserLogin();
            }
            // The application context is passed so the component does not hold this activity.
            userLogin.setupLogn(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
