/*
 * Handles start commands passed on by a DynamicService for taps and dismissals of push
 * notifications, chosen by the "action_type" extra. On open it broadcasts NOTIFICATION_OPENED
 * within the app's own package, launches the activity intent carried in the "realIntent" extra,
 * then reports the open. On delete it broadcasts NOTIFICATION_REMOVED with the message id, then
 * reports the deletion. Any other action type, and a null intent, are ignored.
 */
package com.alibaba.cchannel.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.cchannel.core.DynamicService;
import com.alibaba.cchannel.core.ServiceListener;

public class CPushServiceListener implements ServiceListener {

    private DynamicService service;
    private final Context context;


    /**
     * Report codes, narrowed to byte when passed to reportMessage.
     */
    public static final int msg_open = 4;
    public static final int msg_delete = 8;

    public CPushServiceListener(Context context, DynamicService service) {
        this.context = context;
        this.service = service;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStartCommand(Intent intent, int flag, int startId) {
        if (intent == null) {
            return;
        }
        if ("notification_open".equals(intent.getStringExtra("action_type"))) {
            // For opens, the ids and texts travel inside the wrapped launch intent, not the
            // service intent; missing ids default to -1.
            Intent startIntent = intent.getParcelableExtra("realIntent");
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int appID = startIntent.getIntExtra("appID", -1);
            Long msgId = startIntent.getLongExtra("msgId", -1);

            String title = startIntent.getStringExtra("title");
            String summary = startIntent.getStringExtra("summary");
            String extraMap = startIntent.getStringExtra("extraMap");

            //第一步 发广播
            try {
                Intent openIntent = new Intent();
                openIntent.setPackage(context.getPackageName());
                openIntent.setAction("com.alibaba.cchannel.action.NOTIFICATION_OPENED");
                openIntent.putExtra("title", title);
                openIntent.putExtra("summary", summary);
                openIntent.putExtra("extraMap", extraMap);
                // FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12; without it an app in the
                // stopped state would not receive the broadcast.
                if (Build.VERSION.SDK_INT >= 12) {
                    openIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                }
                // Broadcast and launch share one try block, so a failing broadcast also skips
                // startActivity; either failure is logged and shown as a toast.
                context.sendBroadcast(openIntent);

                //第二步 启动应用
                context.startActivity(startIntent);
            } catch (Throwable e) {
                Log.e("CCP", "startActivity error", e);
                Toast.makeText(context, "配置跳转的activity有问题：阿里云推送", 0).show();
            }

            //第三步 上报服务器
            try {
                // Reporting has its own try, so the open is still reported after a failed launch.
                service.reportMessage(appID, msgId, (byte) msg_open, true);
                Log.d("CCP", "Open msg(" + msgId + ")");
            } catch (Throwable e) {
                Log.e("CCP", "report error", e);
                Toast.makeText(context, "配置跳转的activity有问题：阿里云推送", 0).show();
            }

        } else if ("notification_delete".equals(intent.getStringExtra("action_type"))) {
            // For deletes, the ids are read from the service intent itself.
            int appID = intent.getIntExtra("appID", -1);
            long msgId = intent.getLongExtra("msgId", -1);

            //第一步 发广播
            Intent openIntent = new Intent();
            openIntent.setPackage(context.getPackageName());
            openIntent.setAction("com.alibaba.cchannel.action.NOTIFICATION_REMOVED");
            openIntent.putExtra("messageId", msgId);
            if (Build.VERSION.SDK_INT >= 12) {
                openIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            // Unlike the open branch, this broadcast is outside any try, so an exception here
            // leaves the method before the report.
            context.sendBroadcast(openIntent);

            //第二步 上报服务器
            try {
                service.reportMessage(appID, msgId, (byte) msg_delete, true);
                Log.d("CCP", "Delete msg(" + msgId + ")");
            } catch (Throwable e) {
                Log.e("CCP", "report error", e);
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
