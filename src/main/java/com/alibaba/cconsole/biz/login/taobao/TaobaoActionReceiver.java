/*
 * Shows a short toast for each of three login broadcast actions: success, cancel and fail. Any
 * other action is ignored.
 */
package com.alibaba.cconsole.biz.login.taobao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows a toast for the login result broadcasts.
 *
 */
public class TaobaoActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is dropped before getAction is read.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Actions are matched as exact strings, and each branch shows its message with
        // LENGTH_SHORT.
        if (action.equals("com.ali.user.sdk.login.SUCCESS")) {
            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
        }else if (action.equals("com.ali.user.sdk.login.CANCEL")) {
            Toast.makeText(context, "登录取消", Toast.LENGTH_SHORT).show();
        } else if (action.equals("com.ali.user.sdk.login.FAIL")) {
            Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }
}
