/*
 * Abstract push receiver that routes broadcast actions to subclass callbacks. A NOTIFICATION
 * broadcast is validated, reported, deduplicated by message id and decoded with CPushMessageCodec.
 * It is then shown as a system notification, handed to onMessage, or rebroadcast as a system
 * message. Showing a notification runs buildNotificationAndNotify, then buildLargeIconAndNotify
 * (possibly waiting on an async image load), then notification, which fills the shared
 * notificationBuilder fields, builds the notification, attaches open and delete PendingIntents
 * aimed at the service container, and posts it.
 */
package com.alibaba.cchannel.push.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cchannel.CloudChannelInitializeProvider;
import com.alibaba.cchannel.push.downloader.ImageLoader;
import com.alibaba.cchannel.push.downloader.ImageLoadingListener;
import com.alibaba.cchannel.push.receiver.CPushMessageCodec.PushMessage;
import com.alibaba.cchannel.push.receiver.entity.PushEntity;
import com.alibaba.cpush.client.ChannelStatus;
import com.alibaba.cchannel.utils.Res;
import com.alibaba.cchannel.utils.ServiceUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接受推送处理
 *
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "CCP:BBReceiver";
    /**
     * Cap on remembered message ids used by addMessage.
     */
    private static final int MAX_NUM = 100;
    /**
     * Both fields are reassigned for every notification by buildNotificationAndNotify and read
     * later by notification(), possibly from the image loader's callback.
     */
    private NotificationManager notificationManager;
    CPushNotificationBuilder  notificationBuilder ;

    /**
     * Returns false for a message id already recorded, so a redelivered message is dropped.
     * Otherwise, when the count would reach MAX_NUM, remove() is called before saving; e.g. with
     * 99 ids stored, 99 + 1 >= 100 triggers it.
     */
    private static boolean addMessage(Context context, long messageId) {

        if(MsgDuplicateService.getInstance(context).contains(messageId)){
            return false;
        }else{
            if(MsgDuplicateService.getInstance(context).getCount() + 1 >= MAX_NUM){
                MsgDuplicateService.getInstance(context).remove();
            }
            MsgDuplicateService.getInstance(context).save(messageId);
            return true;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "onReceive,intent:" + intent);
        }

        if(intent!=null){
            String action = intent.getAction();
            if(action !=null){
                if("com.alibaba.cchannel.action.NOTIFICATION".equals(action)){
                    byte[] message = intent.getByteArrayExtra("message_data");
                    // Required extras are a non-empty payload, a non-negative messageId and a
                    // non-negative appID; if any is missing, the broadcast is ignored before
                    // anything is reported.
                    if(message == null || message.length < 1){
                        return ;
                    }
                    long messageId = intent.getLongExtra("messageId", -1);
                    if(messageId < 0){
                        return ;
                    }
                    int packageId = intent.getIntExtra("appID", -1);
                    if(packageId < 0){
                        return ;
                    }
                    try{
                        // Reporting comes before the duplicate check, so a redelivered message is
                        // still reported; a failing report is only logged and processing goes on.
                        CloudChannel.getInstance().report(messageId, false, (byte) 3);
                    }catch (Throwable e){
                        Log.e(TAG, "report", e);
                    }
                    if(!addMessage(context, messageId)){
                        return;
                    }
                    try{
                        PushMessage pm = CPushMessageCodec.decodeMessage(message);
                        // Types other than the three known ones are decoded and then dropped.
                        if(pm.getMsgType() == CPushMessageCodec.NOTIFCATION){
                            //普通通知
                           trigNotification(context, messageId, packageId, pm);

                        }else if(pm.getMsgType() == CPushMessageCodec.MESSAGE ){
                            // 普通message
                           trigMessage(context, messageId, packageId, pm);
                        }else if(pm.getMsgType() == CPushMessageCodec.SYSTEM_MESSAGE ){
                            // 系统message
                            Intent i = new Intent();
                            i.setAction("com.alibaba.cchannel.action.SYSTEM_MSG");
                            // The rebroadcast keeps the incoming intent's target package, and the
                            // PushMessage travels as a Serializable extra.
                            i.setPackage(intent.getPackage());
                            i.putExtra("message_data", pm);
                            // FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12 and lets receivers
                            // in stopped apps get the broadcast.
                            if (Build.VERSION.SDK_INT >= 12) {
                                i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            }


                            context.sendBroadcast(i);
                        }
                    }catch(Throwable e){
                        // Failures from decoding and from the handlers, including exceptions
                        // thrown by onMessage, end here and are logged without their stack trace.
                        Log.e(TAG, "decode message error!");
                    }
                }else if("com.alibaba.cchannel.action.NOTIFICATION_OPENED".equals(action)){
                    String title = intent.getStringExtra("title");
                    String summary = intent.getStringExtra("summary");
                    String extraMap  = intent.getStringExtra("extraMap");
                    // extraMap is read as a string here, unlike the Map that onNotification
                    // receives.
                    onNotificationOpened(context, title, summary, extraMap);
                }else if("com.alibaba.cchannel.action.NOTIFICATION_REMOVED".equals(action)){
                    long messageId = intent.getLongExtra("messageId", -1);
                    // A missing messageId reaches the callback as -1.
                    onNotificationRemoved(context, messageId);
                } // 同步app列表到push服务
                else if("com.alibaba.cchannel.action.APP_INFO_SYNC".equals(action)){
                    syncAppStatus(context,intent);
                } // 监听开机处理
                else if(Intent.ACTION_BOOT_COMPLETED.equals(action)){
                    Log.d(TAG, "onBootCompleted ...");
                } // 重新启动服务
                else if("android.intent.action.USER_PRESENT".equals(action)){
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, "on ACTION_USER_PRESENT");
                    }

                    CloudChannelInitializeProvider initializeProvider = CloudChannel.getInstance().getInitializeProvider();
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, "on ACTION_USER_PRESENT,initializeProvider:" + initializeProvider);
                    }
                    // Without an initialize provider, no service is started and only a warning is
                    // logged.
                    if(initializeProvider == null){
                        if (Log.isLoggable(TAG, Log.WARN)) {
                            Log.w(TAG, "initializeProvider is null by ACTION_USER_PRESENT!");
                        }
                    }else{
                        // 启动正在运行的服务所在包的服务容器, 没有则启动本应用的
                        Intent service = new Intent();
                        service.setAction("com.alibaba.cchannel.action.SERVICE_CONTAINER");
                        String serviceName = ServiceUtils.getRunningService(context);

                        if(TextUtils.isEmpty(serviceName)){
                            service.setPackage(context.getPackageName());
                        }else{
                            service.setPackage(serviceName);
                        }
                        context.startService(service);


                    }
                }
                else if("com.alibaba.cchannel.action.CHANNEL_STATUS".equals(action)){
                    String channel_status = intent.getStringExtra("channel_status");
                    // An unrecognised or missing status string is passed on as null.
                    onChannelStatusChanged(context,convertStatus(channel_status));
                }
            }
        }
    }

    /**
     * Maps the three known status strings to ChannelStatus; anything else, including null, yields
     * null.
     */
    private ChannelStatus convertStatus(String channelStatus) {
        if("connected".equals(channelStatus)){
            return ChannelStatus.CONNECTED;
        }else if("connecting".equals(channelStatus)){
            return ChannelStatus.CONNECTING;
        }else if("disconnected".equals(channelStatus)){
            return ChannelStatus.DISCONNECTED;
        }
        return null;
    }

    /**
     * syncType "add" stores the attachJson record and "remove" drops records by appID (defaulting
     * to -1); any other value is ignored.
     */
    private void syncAppStatus(Context context, Intent intent) {
        String action = intent.getStringExtra("syncType");
        if("add".equals(action)){
            String attachJson =  intent.getStringExtra("attachJson");
            AppStatusSyncHelper.save(attachJson,context);
        }else if("remove".equals(action)){
            int appId = intent.getIntExtra("appID", -1);
            AppStatusSyncHelper.removeByAppId(appId,context);
        }
    }

    /**
     * The body bytes are passed on undecoded, and only the title is decoded using the charset from
     * the header. With an unknown charset the title stays unset, but onMessage is still called.
     */
    private void trigMessage(Context context, long messageId, int packageId, PushMessage pm) {
        CPushMessage cpm = new CPushMessage();
        cpm.setMessageId(messageId);
        cpm.setAppId(packageId);
        cpm.setContent(pm.getContextBody());
        try {
            if(pm.getCharSet() == CPushMessageCodec.CHAR_SET_UTF8){
                cpm.setTitle(new String(pm.getTitle(),"utf-8"));
            }else if(CPushMessageCodec.CHAR_SET_GBK == pm.getCharSet()){
                cpm.setTitle(new String(pm.getTitle(),"gbk"));
            }

            onMessage(context, cpm);
        } catch (UnsupportedEncodingException e) {
            Log.e("AliPush", "code", e);
        }
    }

    /**
     * The notification body is JSON text in the header's charset. It is parsed into a PushEntity
     * carrying messageId and appId and then shown; encoding or JSON errors are logged and nothing
     * is shown.
     */
    private void trigNotification(Context context, long messageId, int packageId, PushMessage pm) {
        JSONObject jo = null;

        try {
            if(pm.getCharSet() == CPushMessageCodec.CHAR_SET_UTF8){
                jo = new JSONObject(new String(pm.getContextBody(),"utf-8"));
            }else if(CPushMessageCodec.CHAR_SET_GBK == pm.getCharSet()){
                jo = new JSONObject(new String(pm.getContextBody(),"gbk"));
            }
            PushEntity pe = PushEntity.convert(jo, messageId, packageId);

            buildNotificationAndNotify(context, pe);


        } catch (UnsupportedEncodingException e) {
            Log.e("AliPush", "encode", e);
        } catch (JSONException e) {
            Log.e("AliPush", "json", e);
        }
    }

    /**
     * Uses CloudChannel's custom builder if one is set, else a BasicNoticationBuilder. Any failure
     * thrown while building or posting synchronously is logged here rather than propagated.
     */
    private void buildNotificationAndNotify(final Context context, final PushEntity entity) {
        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = CloudChannel.getInstance().getCustomNotificationBuilder();
            //用户自定义通知UI
            if (notificationBuilder == null) {
                notificationBuilder = new BasicNoticationBuilder();
            }

            buildLargeIconAndNotify(context, entity);
        }
        catch (Throwable e){
            Log.e("onNotification", "onNotification", e);
        }
    }

    /**
     * A largeIcon starting with http is downloaded asynchronously, and notification() runs from
     * the loader callback, falling back to the app icon if the load fails. Any other non-empty
     * value is treated as a local resource name, and an empty one uses the app icon. Every branch
     * ends by calling notification().
     */
    private void buildLargeIconAndNotify(final Context context, final PushEntity entity) {
        String largeIcon = entity.largeIcon;
        //大图标
        if (!TextUtils.isEmpty(largeIcon)){//自定义大图标
            if(largeIcon.startsWith("http") || largeIcon.startsWith("https")){
                Log.d("CCP", "downloader remote largeIcon:"+largeIcon);
                ImageLoader.getInstance(context).loader(largeIcon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String url) {
                        Log.d("CCP", "downloader remote largeIcon error");
                        notificationBuilder.buildLargeIconByAppIcon(context);
                        notification(context, entity);
                    }
                    @Override
                    public void onLoadingComplete(String url, Bitmap bitmap) {
                        Log.d("CCP", "downloader remote largeIcon complete");
                        notificationBuilder.largeIcon = bitmap;
                        notification(context, entity);
                    }
                });
            }else{
                notificationBuilder.buildLargeIconByLocalRes(context, largeIcon);
                notification(context, entity);
            }
        }else{
            notificationBuilder.buildLargeIconByAppIcon(context);
            notification(context, entity);
        }
    }

    /**
     * Builds and posts one notification from the builder's current fields, then calls
     * onNotification. openIntent starts with appID, msgId and new-task flags and is reshaped by
     * openType; an unknown type leaves it as it is.
     */
    final void notification(Context context, PushEntity entity){
        // Set just before building: a shared builder may have taken another notification's
        // fields while this one's large icon was loading.
        //标题
        notificationBuilder.title = entity.title;
        //描述
        notificationBuilder.summary = entity.summary;
        //通知icon
        notificationBuilder.smallIcon = entity.smallIcon;
        Notification notification  = notificationBuilder.buildNotification(context);

        Intent openIntent = new Intent();
        openIntent.putExtra("appID", entity.appId);
        openIntent.putExtra("msgId", entity.messageId);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            switch (entity.openType){
                case 1://open launcher activity
                    // openType 1 replaces the whole intent with the launcher intent, dropping the
                    // extras and flags set above; buildContentPendingIntent adds title, summary,
                    // msgId and appID back.
                    openIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    break;
                case 2://open special activity
                    // openUrl must be a fully qualified activity class name; if Class.forName
                    // fails, the catch below logs it and the intent is left with no target.
                    openIntent.setClass(context, Class.forName(entity.openUrl));
                    break;
                case 3://open https or http link
                    openIntent.setAction(Intent.ACTION_VIEW);
                    openIntent.setData(Uri.parse(entity.openUrl));
                    break;
            }
        }catch (Throwable e){
            Log.e("notification", e.getMessage());
        }

        //震动包装
        buildNoticeFeedback(context, entity, notification);
        //通知带清除标志
        if (!entity.clear) {
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        }
        PendingIntent contentIntent = buildContentPendingIntent(context, entity, openIntent);
        notification.contentIntent = contentIntent;
        notification.deleteIntent = buildDeletePendingIntent(context, entity);
        // Builders that supply no custom contentView get the standard title and summary layout
        // bound to the content intent.
        if(notification.contentView == null){
            notification.setLatestEventInfo(context, entity.title, entity.summary, contentIntent);
        }
        // The id is the current time in milliseconds truncated to int, so notifications posted in
        // different milliseconds do not replace one another.
        notificationManager.notify((int)System.currentTimeMillis(), notification);
        //通知回调
        onNotification(context, entity.title, entity.summary, entity.extraMap);
    }


    /**
     * notifyType sets the feedback and overwrites the entity's play flags: 2 gives sound only, 1
     * gives vibration only, and any other value gives both. play_lights keeps whatever the entity
     * had, and sound is applied through notification.sound rather than through defaults.
     */
    private void buildNoticeFeedback(Context context, PushEntity entity, Notification notification) {

        //设置震动
        int defaults = 0;

        if (entity.notifyType == 2) {
            entity.play_vibrate = false;
            entity.play_sound = true;
        } else if (entity.notifyType == 1) {
            entity.play_vibrate = true;
            entity.play_sound = false;
        } else {
            entity.play_vibrate = true;
            entity.play_sound = true;
        }
        //设置震动
        if (entity.play_vibrate) {
            notification.vibrate = new long[]{100, 250, 100, 250, 100, 250};
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        //设置呼吸灯
        if (entity.play_lights) {
            notification.ledARGB = Color.GREEN;
            notification.ledOnMS = 5 * 1000;
            notification.ledOffMS = 5 * 1000;
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        if (entity.play_sound) {
            buildSound(context, entity, notification);
        }
        // Assigned last, this replaces any defaults the builder had already set.
        notification.defaults = defaults;
    }


    private void buildSound(Context context, PushEntity entity, Notification notification) {
        if (TextUtils.isEmpty(entity.sound)){
            notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }else{
            try {
                int resId = Res.getInstance(context).raw(entity.sound);
                if(resId>0) {
                    notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
                }else{
                    notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            } catch (Exception e) {
                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        }
    }

    /**
     * Deleting the notification starts this app's service container with action_type
     * notification_delete. The request code is the uptime clock truncated to int, so each
     * notification normally gets its own PendingIntent instead of overwriting another's extras.
     */
    private PendingIntent buildDeletePendingIntent(Context context, PushEntity entity) {
        Intent intentDelete = new Intent();
        intentDelete.setAction("com.alibaba.cchannel.action.SERVICE_CONTAINER");
        intentDelete.setPackage(context.getPackageName());
        intentDelete.putExtra("action_type", "notification_delete");
        intentDelete.putExtra("msgId", entity.messageId);
        intentDelete.putExtra("appID", entity.appId);
        PendingIntent deletePendingIntent = PendingIntent.getService(context,
            (int) SystemClock.uptimeMillis(), intentDelete
            , PendingIntent.FLAG_UPDATE_CURRENT);
        return deletePendingIntent;
    }

    /**
     * A tap routes through this app's service container with action_type notification_open, and
     * the real open intent rides along as the realIntent extra. That intent carries title,
     * summary, msgId, appID and, when present, extraMap as a JSON string. The request code is
     * messageId cast to int, so with FLAG_UPDATE_CURRENT a later notification with the same id
     * updates this one's extras.
     */
    private PendingIntent buildContentPendingIntent(Context context, PushEntity entity, Intent realIntent) {
        Intent intent = new Intent();
        intent.setAction("com.alibaba.cchannel.action.SERVICE_CONTAINER");
        intent.setPackage(context.getPackageName());
        intent.putExtra("action_type", "notification_open");
        intent.putExtra("realIntent", realIntent);
        //点击消息打开的方式
        realIntent.putExtra("title", entity.title);
        realIntent.putExtra("summary", entity.summary);
        if(entity.extraMap != null) {
            realIntent.putExtra("extraMap", new JSONObject(entity.extraMap).toString());
        }
        realIntent.putExtra("msgId", entity.messageId);
        realIntent.putExtra("appID", entity.appId);
        PendingIntent pendingIntent = PendingIntent.getService(context, (int) entity.messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * 收到一条通知后的响应处理
     * @param title      消息标题
     * @param body      消息内容
     * @param extraMap  自定义kv
     */
    protected abstract void onNotification(Context context, String title, String body, Map<String, String> extraMap);


    /**
     * 收到一条消息后的响应处理
     * @param cpushMessage  消息对象
     */
    protected abstract void onMessage(Context context, CPushMessage cpushMessage);



    /**
     * 收到一条通知，用户点击之后的响应
     * @param title      消息标题
     * @param body      消息内容
     * @param extraMap  自定义kv
     */
    protected abstract void onNotificationOpened(Context context, String title, String body, String extraMap);

    /**
     * 收到一条通知后，删除该通知后的响应
     * @param messageId  消息id
     */
    protected abstract void onNotificationRemoved(Context context, long messageId);
    /**
     * 通道状态变更，回调。
     * @param channelStatus 通道状态信息
     */
    protected abstract void onChannelStatusChanged(Context context, ChannelStatus channelStatus);

}
