/*
 * Saves, reads and deletes string values by key through GeneralDao, tagging each saved entry with
 * the current user's id.
 */
package com.alibaba.cconsole.bridge;

import android.content.Context;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.dao.GeneralDao;

public class NativeCache {

    public static final String Cache = "nativeCache";

    private Context context;

    public NativeCache(Context context){
        this.context =  context;
    }

    public void put(String key,String vlaue){
        // The key is stored as moduleId and the value as moduleData.
        GeneralEntity entity = new GeneralEntity();
        entity.uid = MainApplication.getmInstance().getCurrentUid();
        entity.moduleId = key;
        entity.moduleData = vlaue;
        GeneralDao.merge(entity,true,false);

    }

    public String get(String key){
         // The lookup passes only the key, not the uid; a missing entry reads back as an empty
         // string.
         GeneralEntity entity = GeneralDao.query(key);
        if(entity != null){
            return entity.moduleData;
        }else{
            return "";
        }
    }
    public void remove(String key){
        GeneralDao.delete(key);
    }

}
