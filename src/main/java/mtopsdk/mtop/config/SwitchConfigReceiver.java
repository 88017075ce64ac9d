/*
 * Listens for the mtopsdk_android_switch broadcast. On a match it queues a SecurityApiListTask, so
 * the security API list is parsed again on the MtopExecutors pool instead of in onReceive.
 */
package mtopsdk.mtop.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.util.MtopExecutors;

/**
 * <p>Title: SwitchConfigReceiver.java </p>
 * <p>Description: receives the SDK switch configuration broadcast</p>
 *
 */
public class SwitchConfigReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String actionName = intent.getAction();
            if (!StringUtils.isBlank(actionName)) {
                // The action is compared, ignoring case, with the name looked up for
                // mtopsdk_android_switch at that moment; null intents, blank actions and other
                // actions are ignored.
                if (actionName.equalsIgnoreCase(com.taobao.wswitch.a.a_2.getInstance().getIntentActionName("mtopsdk_android_switch"))) {
                    TBSdkLog.i("mtopsdk.SwitchConfigReceiver", "[onReceive]  received  broadcast. actionName=" + actionName);
                    submitParseTask();
                }
            }
        }
    }


    /**
     * 提交SecurityApiListTask任务 
     */
    private void submitParseTask() {
        SecurityApiListTask securityApiListTask = new SecurityApiListTask(this);
        try {
            // Submission failures, including rejection by the pool, are caught and logged, so
            // onReceive does not throw.
            MtopExecutors.getDefaulThreadPoolExecutor().submit(securityApiListTask);
            TBSdkLog.d("mtopsdk.SwitchConfigReceiver","submit parseApiConfigBroadcast task to ThreadPool");
        } catch (Throwable t) {
            TBSdkLog.e("mtopsdk.SwitchConfigReceiver","[parseApiConfigBroadcast]submit parseApiConfigBroadcast task to ThreadPool error ---" + t.toString());
        }
    }

}
