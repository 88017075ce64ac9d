package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.alipay.share.sdk.openapi.e.a_2;

/**
 * Stand-in for the payment app's share SDK factory. No payment app is installed here, so the
 * entry it makes logs the request and reports it as not sent.
 */
public class APAPIFactory {

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean sendReq(a_2 req) {
                Log.d("APAPIFactory", "share not sent, no payment app: " + req.transaction + " "
                        + (req.message == null ? null : req.message.title));
                return false;
            }
        };
    }
}
