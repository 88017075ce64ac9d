/*
 * Keeps a process-wide map from a uid, stored as a decimal string, to that app's appID,
 * packageName and optional account, and mirrors each mapping as an AttachTask saved through the
 * AttachService held by OfflineTaskManager. mappingApp first reloads every stored attach task into
 * the map, deleting stored tasks whose package is not installed, then records and persists the
 * given app. needToAttach reads the map to decide whether an attach is due. The removeApp
 * overloads drop an entry from both the map and the store, and the package-name variant also
 * detaches the appID on the channel client.
 */
package com.alibaba.cchannel.kernel.support;

import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.cchannel.kernel.ChannelService;
import com.alibaba.cchannel.kernel.persistence.AttachService;
import com.alibaba.cpush.client.ChannelException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMappingHelper {
    /**
     * Static, so every instance reads and writes the same mappings; ConcurrentHashMap accepts no
     * null keys or values, which holds because keys are always built from an int.
     */
    private static Map<String, Map<String, String>> appMapping = new ConcurrentHashMap<String, Map<String, String>>();

    public static Map<String, Map<String, String>> getAppMapping() {
        return appMapping;
    }


    private OfflineTaskManager offlineTaskManager;
    private ChannelService channelService;

    public AppMappingHelper(ChannelService channelService,OfflineTaskManager offlineTaskManager) {
        this.offlineTaskManager = offlineTaskManager;
        this.channelService = channelService;
    }


    /**
     * With a null account this is true only when the uid has no entry; otherwise it is also true
     * when the stored account differs or is absent, e.g. stored "a" and passed "b" gives true.
     */
    public boolean needToAttach(int uid, String account){
        Map<String,String> app = appMapping.get(""+uid);
        if (null==account){
            return app==null;
        }
        return app==null||!account.equals(app.get("account"));
    }


    public void mappingApp(int uid, int appID, String packageName, String account){

        AttachService attachService =  offlineTaskManager.getAttachService();
        List<AttachTask> list = attachService.getAttachList();
        if(null != list && list.size() > 0){
            for(AttachTask task : list){
                // Built before the validity check, so an entry for an uninstalled package is
                // simply discarded.
                Map map = new HashMap<String, String>();
                map.put("appID", task.getAppID() + "");
                map.put("packageName", task.getPackageName());
                map.put("account", task.getAccount());

                if(!isValidApp(task.getPackageName())){
                    // Stored tasks are deleted by appID, not uid, and such a task never reaches
                    // the map.
                    attachService.removeByAppKey(task.getAppID());
                    continue;
                }

                // Tasks sharing a uid overwrite one another, so the last one listed wins.
                appMapping.put(""+task.getUid(), map);
            }
        }
        Map<String,String> app = appMapping.get(""+uid);
        // An existing entry is updated in place, so a null account keeps any account already
        // stored for this uid.
        if (app==null){
            app = new HashMap<String, String>();
        }
        app.put("appID", appID+"");
        app.put("packageName", packageName);
        if (null!=account){
            app.put("account", account);
        }
        appMapping.put(uid+"",app);


        AttachTask task = new AttachTask();
        task.setUid(uid);
        task.setAppID(appID);
        task.setPackageName(packageName);
        task.setStatus(0);
        if (null!=account){
            task.setAccount(account);
        }
        // A new task is saved on every call, even when the uid was already mapped.
        attachService.save(task);
    }


    public boolean isValidApp(String packageName){
        boolean result = false;
        if(packageName != null){
            if(!"".equals(packageName)){
                try {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed, which is the only way this returns false for a non-empty name.
                    PackageManager pm = channelService.getHostService().getApplicationContext().getPackageManager();
                    pm.getApplicationInfo (packageName, 8192);
                    result = true;
                } catch (PackageManager.NameNotFoundException e) {
                    result = false;
                }
            }
        }
        return  result;
    }

    public void removeApp(int uid){
        Map<String,String> app = appMapping.get(""+uid);
        appMapping.remove(""+uid);
        if (null != app){
            String appID = app.get("appID");
            // appID comes from the map entry, which mappingApp always fills, and the stored task
            // is deleted by that key.
            offlineTaskManager.getAttachService().removeByAppKey(Integer.parseInt(appID));
        }
    }

    public void removeApp(String packageName){
        try {
            // -1 marks "no match"; real uids parsed from the keys are expected to be non-negative.
            int appID = -1;
            int uid = -1;
            Iterator<Map.Entry<String, Map<String, String>>> iterator = appMapping.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, String>> next = iterator.next();
                Map<String, String> appPacketInfo = next.getValue();
                if (appPacketInfo != null) {

                    String currentPacketName = appPacketInfo.get("packageName");
                    // Only the first entry with this package is removed, and a null packageName
                    // throws here and is logged by the outer catch.
                    if (packageName.equals(currentPacketName)) {

                        appID = Integer.parseInt(appPacketInfo.get("appID"));
                        uid = Integer.parseInt(next.getKey());
                        break;
                    }
                }
            }
            if (uid > -1) {
                Map<String, String> app = appMapping.get(String.valueOf(uid));
                appMapping.remove(String.valueOf(uid));
                offlineTaskManager.getAttachService().removeByAppKey(appID);
                // The map and store are already updated, so a failed detach is only logged and not
                // rolled back.
                try {
                    //detach app from server conn
                    channelService.getChannelClient().detach(appID);
                } catch (ChannelException e) {
                    Log.e("AliPush","detach error = ", e);
                }
            }
        }catch (Throwable e){
            Log.e("AliPush","detach error = ", e);
        }
    }
}
