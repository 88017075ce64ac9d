/*
 * Gets a new access token through an auto-login request and then replays the calls that failed.
 * The first caller to report expiry runs the refresh on its own thread. Callers that arrive while
 * a refresh is running each get a new thread, which waits on the shared latch and then redoes its
 * task. This object's monitor guards the refreshing flag and the latch. The finally block clears
 * the flag and releases the latch whether the refresh succeeds or fails.
 */
package com.alibaba.cconsole.rpc.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.info.AppInfo;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.common.Callback;
import com.alibaba.cconsole.rpc.model.LoginModel;
import com.alibaba.cconsole.rpc.model.mtop.MtopLoginAutoLoginRequest;
import com.alibaba.cconsole.rpc.model.mtop.MtopLoginMockLoginResponse;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.CountDownLatch;

import mtopsdk.mtop.util.MtopConvert;

public class DefaultTokenProvider implements TokenProvider {

    private Context context;
    private OAuthTokenStore tokenStore;
    private boolean refreshing;
    CountDownLatch refreshLatch;

    public DefaultTokenProvider(Context context, OAuthTokenStore tokenStore) {
        this.context = context;
        this.tokenStore = tokenStore;
    }

    @Override
    public void onAccessTokenExpired(final RedoTask runnable, final Callback callback) {
        final boolean doRefresh;
        synchronized (this) {
            // A new latch is made only when none exists or the last one was already released, so
            // callers arriving during a refresh share that refresh's latch.
            if (refreshLatch == null || (refreshLatch != null && refreshLatch.getCount() == 0)) {
                refreshLatch = new CountDownLatch(1);
            }
            // Only the caller that moves refreshing from false to true does the refresh. The check
            // and the set happen inside the lock, so two callers cannot both refresh.
            doRefresh = !refreshing;
            if (doRefresh) {
                refreshing = true;
            }
        }
        if (doRefresh) {
            refreshToken(runnable, callback);
        } else {
            Thread thread = new Thread(new RedoRunnable(this, runnable));
            thread.start();
        }
    }

    @Override
    public String getAccessToken() {
        return tokenStore.getAccessToken();
    }

    private void refreshToken(final RedoTask runnable, final Callback callback) {
        Log.d(RpcClient.TAG, "get new token");
        MtopLoginAutoLoginRequest request = new MtopLoginAutoLoginRequest();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // uid is the empty string when no value has been saved.
        String uid = prefs.getString("uid", "");
        request.autoLoginToken = tokenStore.getAutoLoginToken();
        request.userId = uid;
        request.apdid = AppInfo.getInstance().getApdid();
        request.umidToken = AppInfo.getInstance().getUmid();
        request.apiReferer = buildSessionInvalidJson();
        try {
            Object responseData = MtopConvert.mtopResponseToOutputDO(
                    mtopsdk.mtop.b.a_2.instance(DataProviderFactory.getApplicationContext())
                            .build(request, DataProviderFactory.getDataProvider().getTTID()).syncRequest(),
                    MtopLoginMockLoginResponse.class).getData();
            // The public field named model is read from the response data by reflection. Any
            // failure here, in the request or in the redo goes to the catch, which reports logout
            // through the callback.
            LoginModel loginModel = (LoginModel) responseData.getClass().getField("model")
                    .get(responseData);
            tokenStore.storeToken(loginModel);

            // redo task
            runnable.redo();
        } catch (Exception e) {
            callback.onSessionLogout();
        } finally {
            synchronized (this) {
                refreshing = false;
                refreshLatch.countDown();
            }
        }
    }

    private String buildSessionInvalidJson() {
        String jsonStr = "";
        try {
            JSONObject data = new JSONObject();
            data.put("eventName", "SESSION_INVALID");
            jsonStr = data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

}
