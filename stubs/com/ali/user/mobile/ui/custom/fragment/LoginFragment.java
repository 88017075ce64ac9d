package com.ali.user.mobile.ui.custom.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.rpc.AccountRpc;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.google.gson.JsonObject;

/**
 * Stand-in for the login SDK's sign-in fragment: account, password and a login button. The
 * layout is the app's, named by the bundle key "key_fragment_login"; it holds the views with the
 * ids alimember_login_account, alimember_login_password, alimember_login_button and
 * alimember_login_message. Sign-in posts {"loginId","password"} to the login server named by the
 * system property cconsole.login.server; the session it returns ({"success":true,"model":{...}})
 * is handed to the registered login caller as the login result's data.
 */
public class LoginFragment extends Fragment {

    private static final String TAG = "AliUserLogin";

    private EditText mAccountInput;
    private EditText mPasswordInput;
    private Button mLoginButton;
    private TextView mMessageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        String layoutName = savedInstanceState == null ? null : savedInstanceState.getString("key_fragment_login");
        int layoutId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        View view = inflater.inflate(layoutId, container, false);
        mAccountInput = (EditText) view.findViewById(viewId(context, "alimember_login_account"));
        mPasswordInput = (EditText) view.findViewById(viewId(context, "alimember_login_password"));
        mLoginButton = (Button) view.findViewById(viewId(context, "alimember_login_button"));
        mMessageView = (TextView) view.findViewById(viewId(context, "alimember_login_message"));
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return view;
    }

    private static int viewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void login() {
        String account = mAccountInput.getText().toString().trim();
        String password = mPasswordInput.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mMessageView.setText("请输入账号和密码");
            return;
        }
        mLoginButton.setEnabled(false);
        mMessageView.setText("登录中…");
        new LoginTask(account, password).execute();
    }

    private void onLoginResult(UnifyLoginRes result, String error) {
        final FragmentActivity activity = getActivity();
        AbsNotifyFinishCaller finishCaller = new AbsNotifyFinishCaller() {
            @Override
            public void notifyFinish() {
                if (activity != null) {
                    activity.finish();
                }
            }
        };
        if (result != null) {
            AliUserLogin.getLoginCaller().filterLogin(result, finishCaller);
        } else {
            mLoginButton.setEnabled(true);
            mMessageView.setText(error);
            AliUserLogin.getLoginCaller().failLogin(finishCaller);
        }
    }

    /**
     * Sends the sign-in call off the UI thread and hands the outcome back on it.
     */
    private class LoginTask extends AsyncTask<Void, Void, UnifyLoginRes> {

        private final String mLoginId;
        private final String mPassword;
        private String mError;

        LoginTask(String loginId, String password) {
            mLoginId = loginId;
            mPassword = password;
        }

        @Override
        protected UnifyLoginRes doInBackground(Void... params) {
            String server = System.getProperty("cconsole.login.server");
            if (TextUtils.isEmpty(server)) {
                mError = "登录服务不可用";
                return null;
            }
            try {
                JsonObject request = new JsonObject();
                request.addProperty("loginId", mLoginId);
                request.addProperty("password", mPassword);
                JsonObject reply = AccountRpc.call("", request, JsonObject.class);
                if (!reply.has("success") || !reply.get("success").getAsBoolean() || !reply.has("model")) {
                    mError = reply.has("message") ? reply.get("message").getAsString() : "登录失败";
                    return null;
                }
                UnifyLoginRes result = new UnifyLoginRes();
                result.data = reply.get("model").toString();
                return result;
            } catch (Exception e) {
                Log.e(TAG, "login failed", e);
                mError = "网络不给力，请稍后再试";
                return null;
            }
        }

        @Override
        protected void onPostExecute(UnifyLoginRes result) {
            onLoginResult(result, mError);
        }
    }
}
