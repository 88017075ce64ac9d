package com.ali.user.mobile.sms.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.core.util.SDKDialogHelper;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.sms.service.ClientSMSService;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;

/**
 * Stand-in for the login SDK's SMS code screen: shows the phone number of the intent extra
 * "mobileno", sends a code to it with the code row's button (the button stays off once the code
 * went out), and leaves the check of the code to the subclass's next step (onClick). A screen
 * that is a login observer closes when the login succeeds.
 */
public class SMSBizActivity extends Activity implements View.OnClickListener {

    protected boolean isLoginObserver;
    protected String mobileNo;
    protected String mCountryCode;
    protected ClientSMSService mClientSMSService = new ClientSMSService();
    protected AUCheckCodeHorizontalView mCheckCodeView;
    protected AUInputBox mCheckCodeInputBox;
    protected Button mNextStep;
    protected TextView mSmsMobileTip;
    private ProgressDialog mProgress;

    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileNo = getIntent().getStringExtra("mobileno");
        mCountryCode = getIntent().getStringExtra("countrycode");
        if (isLoginObserver) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mLoginReceiver, new IntentFilter(AliUserLogin.ACTION_SUCCESS));
        }
    }

    @Override
    protected void onDestroy() {
        if (isLoginObserver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginReceiver);
        }
        super.onDestroy();
    }

    protected void afterViews() {
        mSmsMobileTip.setText(mobileNo);
        mCheckCodeInputBox = mCheckCodeView.getInputBox();
        mNextStep.setOnClickListener(this);
        mCheckCodeView.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckCodeView.getSendButton().setEnabled(false);
                showProgress("");
                sendSmsInBackground(mobileNo, mCountryCode, new SendResultCallback() {
                    @Override
                    public void onSuccess() {
                        mCheckCodeView.getSendButton().setText("已发送");
                    }

                    @Override
                    public void onFail() {
                        mCheckCodeView.getSendButton().setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mNextStep) {
            showProgress("");
            verifySms(mobileNo, mCheckCodeInputBox.getText().toString());
        }
    }

    protected void sendSmsInBackground(String mobile, String countryCode, SendResultCallback callback) {
        try {
            afterSendSms(mClientSMSService.sendSms(null, mobile, "login"), callback);
        } catch (RpcException e) {
            afterSendSms(null, callback);
            SDKDialogHelper.getInstance().rpcExceptionHandler(e);
        }
    }

    protected void afterSendSms(SmsGwRes res, SendResultCallback callback) {
        dismissProgress();
        if (res != null && res.success) {
            callback.onSuccess();
        } else {
            if (res != null) {
                toast(res.msg, 3000);
            }
            callback.onFail();
        }
    }

    protected void verifySms(String mobile, String code) {
        try {
            afterVerifySms(mClientSMSService.verifySms(mobile, code));
        } catch (RpcException e) {
            dismissProgress();
            SDKDialogHelper.getInstance().rpcExceptionHandler(e);
        }
    }

    /**
     * A code that passed closes the screen; a refused one is shown.
     */
    protected void afterVerifySms(SmsGwRes res) {
        dismissProgress();
        if (res != null && res.success) {
            finish();
        } else if (res != null) {
            toast(res.msg, 3000);
        }
    }

    public void showProgress(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgress == null) {
                    mProgress = new ProgressDialog(SMSBizActivity.this);
                }
                mProgress.setMessage(message);
                mProgress.show();
            }
        });
    }

    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
        });
    }

    /**
     * @param duration in milliseconds: more than 2 s shows the long toast
     */
    public void toast(final String message, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SMSBizActivity.this, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
