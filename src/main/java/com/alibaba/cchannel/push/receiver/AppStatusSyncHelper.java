/*
 * Keeps a list of app attach records as a JSON array string, stored in the private preferences
 * file and key that are both named attach_list. save parses the stored array, merges in one new
 * record by appID through duplicate and writes the result back. removeByAppId rewrites the array
 * without the records of a given appID. Each write uses commit, so it finishes before the method
 * returns. Any error before the write is logged and nothing is stored.
 */
package com.alibaba.cchannel.push.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.cchannel.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStatusSyncHelper {

    public static void save(String attachJson, Context context){
        SharedPreferences sp = context.getSharedPreferences("attach_list", 0);

        String currAppList = sp.getString("attach_list", null);
            //获取list
        List<JSONObject> list;
        try {
            // A stored element that is not a JSON object, or an invalid attachJson, throws here
            // and aborts the whole save.
            list = getReadyAttachList(currAppList);
            JSONObject newAttach = new JSONObject(attachJson);
                //将获取的集合结合起来
            list = duplicate(list, newAttach);
            JSONArray array = new JSONArray(list);
            currAppList = array.toString();
            sp.edit().putString("attach_list", currAppList).commit();
        }catch (Throwable e){
            Log.e("AliPush", "save", e);
        }

    }

    // 相同 appID 的条目被新条目替换, 否则追加到末尾
    private static List<JSONObject> duplicate(List<JSONObject> list, JSONObject newAttach) throws JSONException {
        // When appID is missing, a stored entry reads as -1 and the new one as -2, so two records
        // that both lack appID never match and both are kept. E.g. [{appID:1},{appID:2}] plus
        // {appID:2,...} gives [{appID:1},{appID:2,...}], while {appID:3} is appended at the end.
        List<JSONObject> newList = new ArrayList<JSONObject>();
        if(list==null || list.size()==0){
            newList.add(newAttach);
        }else{
            boolean already = false;
            for (JSONObject attachJson : list) {
                int appId = JSONUtils.getInt(attachJson,"appID",-1);
                int newAppId = JSONUtils.getInt(newAttach,"appID",-2);
                if(appId == newAppId){
                    newList.add(newAttach);
                    already = true;
                }else{
                    newList.add(attachJson);
                }
            }
            if(!already){
                newList.add(newAttach);
            }
        }
        return newList;
    }

    /**
     * A null stored value gives an empty list, so the first save stores a one-element array.
     */
    private static List<JSONObject> getReadyAttachList(String currAppList) throws JSONException {
        //获取list
        List<JSONObject> list = new ArrayList<JSONObject>();
        if(currAppList != null) {
            JSONArray array = new JSONArray(currAppList);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getJSONObject(i));
                }
            }
        }
        return list;
    }

    public static void removeByAppId(int removeAppId, Context context){
        //查询sp
        SharedPreferences sp = context.getSharedPreferences("attach_list",0);
        String currAppList = sp.getString("attach_list",null);
        try {
            //获取list
            JSONArray array = null;
            if(currAppList != null){
                array = new JSONArray(currAppList);
            }
            //保留的集合
            List<JSONObject> currList = new ArrayList<JSONObject>();

            //过滤掉要删除的 appID
            if(array!=null){
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    // A record without appID reads as -1, so removing -1 (the default when the
                    // intent carries no appID) also removes every such record.
                    int appId = JSONUtils.getInt(o,"appID", -1);
                    if(removeAppId != appId){
                        currList.add(o);
                    }
                }
            }
            // With nothing stored, this writes an empty array "[]".
            array = new JSONArray(currList);
            currAppList = array.toString();
            sp.edit().putString("attach_list",currAppList).commit();
        }catch (Throwable e){
            Log.e("AliPush", "removeByAppId", e);
        }

    }
}
