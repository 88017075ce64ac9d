package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.service.BizServiceManager;
import com.ali.user.mobile.core.util.SDKDialogHelper;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.ui.widget.AUAbsTableView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUCheckboxWithLinkText;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the login SDK's register screen: a phone number and the agreement box turn on the
 * confirm button; confirm opens a register session on the account server (pre-check) and goes on
 * to the SMS code screen ({@link AliUserRegisterSMSActivity_}) with the extras "token",
 * "mobileno" and "countrycode". The region is the default one (+86). The account server asks for
 * no check code (captcha), so the check-code view stays hidden unless a subclass loads an image.
 */
public class AliUserRegisterActivity extends Activity {

    protected AUAbsTableView mChoiceRegion;
    protected TextView mTaobaoProtocol;
    protected Button mBindConfirm;
    protected AUCheckboxWithLinkText mCheckBox;
    protected AUTitleBar mRegisterTitle;
    protected AUInputBox mInputBox;
    protected View mRegisterView;
    protected AUCheckCodeGetter mCheckCode;
    protected String mCountryCode = "86";

    protected void init() {
        mRegisterTitle.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeButtonStatus(isInputRight());
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeButtonStatus(isInputRight());
            }
        });
        mBindConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBindConfirm.setEnabled(false);
                doPreSms();
            }
        });
        mCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckCodeUrlThread();
            }
        });
        mBindConfirm.setEnabled(isInputRight());
        getCountryCode();
    }

    private boolean isInputRight() {
        return mCheckBox.isChecked() && !TextUtils.isEmpty(mInputBox.getText().toString().trim());
    }

    public void changeButtonStatus(boolean isRight) {
        mBindConfirm.setEnabled(isRight);
    }

    public void getCountryCode() {
        mChoiceRegion.post(new Runnable() {
            @Override
            public void run() {
                mChoiceRegion.setText("中国大陆 +" + mCountryCode);
            }
        });
    }

    public void doPreSms() {
        try {
            afterDoPreSms(BizServiceManager.getUserRegisterService().preVerify(mCountryCode, mInputBox.getText().toString().trim()));
        } catch (RpcException e) {
            changeButtonStatus(true);
            SDKDialogHelper.getInstance().rpcExceptionHandler(e);
        }
    }

    public void afterDoPreSms(RegPreVerifyRes result) {
        mBindConfirm.setEnabled(true);
        if (result != null && result.success) {
            Intent intent = AliUserRegisterSMSActivity_.intent(this).get();
            intent.putExtra("token", result.token);
            intent.putExtra("mobileno", mInputBox.getText().toString().trim());
            intent.putExtra("countrycode", mCountryCode);
            startActivity(intent);
        } else if (result != null) {
            Toast.makeText(this, result.memo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for a new check code; the account server of this stand-in hands out none.
     */
    public void getCheckCodeUrlThread() {
        stopAnimation();
    }

    public void getCheckCodeImage(String url) {
        try {
            InputStream in = new URL(url).openStream();
            afterSetImage(Drawable.createFromStream(in, "checkcode"));
            in.close();
        } catch (Exception e) {
            stopAnimation();
        }
    }

    public void afterSetImage(Drawable drawable) {
        mCheckCode.setImageDrawable(drawable);
        mCheckCode.setVisibility(View.VISIBLE);
        stopAnimation();
    }

    public void stopAnimation() {
        mCheckCode.setEnabled(true);
    }
}
