/*
 * Keeps a list of attached app records (uid, appID, packageName, account) as one JSON array string
 * in SharedPreferences, and tells other apps about each change by broadcast. save and
 * removeByAppKey each read the whole stored array, build a new one, write it back with commit and
 * then broadcast an "add" or "remove" sync. getAttachList only reads, turning each stored object
 * back into an AttachTask. None of the methods lock, so two overlapping read-modify-write calls
 * can overwrite each other's result.
 */
package com.alibaba.cchannel.kernel.persistence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.cchannel.kernel.ChannelService;
import com.alibaba.cchannel.kernel.support.AttachTask;
import com.alibaba.cchannel.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachService {
    private Context context;
    /**
     * Serves both as the SharedPreferences file name and as the key inside that file whose value
     * is the whole list.
     */
    private static final String ATTACH_LIST = "attach_list";

    public AttachService(Context context) {
        this.context = context;
    }

    /**
     * Adds the task or replaces the stored entry with the same appID, then broadcasts the task's
     * JSON with type "add".
     */
    public void save(AttachTask attachTask) {
        SharedPreferences sp = context.getSharedPreferences(ATTACH_LIST,
                Context.MODE_PRIVATE);
        String value = sp.getString(ATTACH_LIST, null);
        try {
            // A missing value gives an empty list. Malformed stored text throws into the catch, so
            // nothing is written and no broadcast is sent.
            List<JSONObject> sourceAttachList = getReadyAttachList(value);
            JSONObject attachJson = toJsonObject(attachTask);
            JSONArray array = new JSONArray(duplicate(sourceAttachList,
                    attachTask));
            String appList = array.toString();

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(ATTACH_LIST, appList);
            // commit writes synchronously, so the new list is on disk before the broadcast goes
            // out.
            editor.commit();

            //同步数据到所有的本地app
            syncData(attachJson, "add");
        } catch (JSONException e) {
            Log.e("CCP", "save", e);
        }
    }

    /**
     * Builds the new list in stored order. With stored appIDs [5, 7], saving appID 7 gives [5, 7']
     * with 7 replaced in place, while saving appID 9 gives [5, 7, 9]. Every entry that matches is
     * replaced, not just the first.
     */
    private List<JSONObject> duplicate(List<JSONObject> sourceAttachList,
                                       AttachTask attachTask) throws JSONException {
        List<JSONObject> distLsit = new ArrayList<JSONObject>();
        if (null == sourceAttachList || sourceAttachList.size() == 0) {
            distLsit.add(toJsonObject(attachTask));
        } else {
            boolean exists = false;
            for (JSONObject jsonObject : sourceAttachList) {
                // org.json's getInt parses numeric strings, which this step relies on because
                // toJsonObject stores appID as a string. An entry with no appID throws, and the
                // save is dropped.
                int appID = jsonObject.getInt("appID");
                if (appID == attachTask.getAppID()) {
                    exists = true;
                    //更新
                    distLsit.add(toJsonObject(attachTask));
                } else {
                    distLsit.add(jsonObject);
                }
            }
            //如果不存在则添加
            if (!exists) {
                distLsit.add(toJsonObject(attachTask));
            }
        }
        return distLsit;
    }


    private List<JSONObject> getReadyAttachList(String appList)
            throws JSONException {
        List<JSONObject> target = new ArrayList<JSONObject>();
        if (appList != null) {
            JSONArray sources = new JSONArray(appList);
            for (int i = 0; i < sources.length(); i++) {
                target.add(sources.getJSONObject(i));
            }
        }
        return target;
    }

    private JSONObject toJsonObject(AttachTask attachTask)
            throws JSONException {
        JSONObject attachJson = new JSONObject();
        // The empty-string concatenation stores uid and appID as JSON strings, not numbers.
        attachJson.put("uid", attachTask.getUid() + "");
        attachJson.put("appID", attachTask.getAppID() + "");
        attachJson.put("packageName", attachTask.getPackageName());
        attachJson.put("account", attachTask.getAccount());
        return attachJson;
    }

    /**
     * The broadcast reaches only receivers that hold ChannelService.BROADCAST_PERMISSION.
     */
    private void syncData(JSONObject attach, String syncType) {
        Intent intent = new Intent();
        intent.setAction("com.alibaba.cchannel.action.APP_INFO_SYNC");
        intent.putExtra("attachJson", attach.toString());
        intent.putExtra("syncType", syncType);
        context.sendBroadcast(intent, ChannelService.BROADCAST_PERMISSION);
    }

    /**
     * Returns an empty list when nothing is stored. If parsing fails partway, it returns the
     * entries converted before the error.
     */
    public List<AttachTask> getAttachList() {
        SharedPreferences sp = context.getSharedPreferences(ATTACH_LIST,
                Context.MODE_PRIVATE);
        String value = sp.getString(ATTACH_LIST, null);
        List<AttachTask> list = new ArrayList<AttachTask>();
        try {
            JSONArray source = null;
            if (value != null) {
                source = new JSONArray(value);
            }
            if (source != null) {
                for (int i = 0; i < source.length(); i++) {
                    AttachTask attachTask = convert(source.getJSONObject(i));
                    list.add(attachTask);
                }
            }
        } catch (JSONException e) {
            Log.e("CCP", "getAttachList", e);
        }
        return list;
    }

    private AttachTask convert(JSONObject jb) throws JSONException {
        AttachTask attachTask = new AttachTask();
        // A missing key becomes -1 for the int fields and null for the string fields.
        attachTask.setUid(JSONUtils.getInt(jb, "uid", -1));
        attachTask.setAppID(JSONUtils.getInt(jb, "appID", -1));
        attachTask.setPackageName(JSONUtils.getString(jb, "packageName", null));
        attachTask.setAccount(JSONUtils.getString(jb, "account", null));
        return attachTask;
    }

    /**
     * Keeps every entry whose appID differs from the argument, writes the result back and
     * broadcasts "remove" with the bare appID.
     */
    public void removeByAppKey(int appID) {
        SharedPreferences sp = context.getSharedPreferences(ATTACH_LIST,
                Context.MODE_PRIVATE);
        String value = sp.getString(ATTACH_LIST, null);
        try {
            JSONArray array = null;
            if (value != null) {
                array = new JSONArray(value);
            }
            List<JSONObject> dises = new ArrayList<JSONObject>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // An entry without a readable appID maps to -1, so it is dropped only when
                    // removing appID -1.
                    int id = JSONUtils.getInt(jsonObject, "appID", -1);
                    if (appID != id) {
                        dises.add(jsonObject);
                    }
                }
            }
            // The list is written even when nothing matched. When nothing was stored, "[]" is
            // written.
            JSONArray dis = new JSONArray(dises);
            String appList = dis.toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(ATTACH_LIST, appList);
            editor.commit();
            syncData(appID);
        } catch (JSONException e) {
            Log.e("CCP", "removeByAppKey", e);
        }
    }

    /**
     * Unlike the "add" sync, this one carries only the appID as an int extra, with no JSON.
     */
    private void syncData(int appID) {
        Intent intent = new Intent();
        intent.setAction("com.alibaba.cchannel.action.APP_INFO_SYNC");
        intent.putExtra("appID", appID);
        intent.putExtra("syncType", "remove");
        context.sendBroadcast(intent, ChannelService.BROADCAST_PERMISSION);
    }
}
