/*
 * Does nothing per keystroke. When every digit is filled, it sends the code through RpcClient, and
 * CheckMfaCodeCallback handles the answer.
 */
package com.alibaba.cconsole.biz.login;

import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.wireless.cdk.ui.edittext.LatticeEditText;

/**
 * Sends the MFA code once all its digits are typed (session_checkMfaDeviceCode).
 */
final class VerifyCodeTextListener implements LatticeEditText.OnTextChangedListener {
    final CheckMFAActivity activity;

    VerifyCodeTextListener(CheckMFAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChange(String text) {
    }

    @Override
    public void onFullComplete(String text) {
        RpcClient.call(RequestServices.getProfileRequest().CheckMFA(text), new CheckMfaCodeCallback(activity));
    }
}
