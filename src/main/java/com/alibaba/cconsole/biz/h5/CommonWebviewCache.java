/*
 * Adapts the web view's Cache interface to the hosting activity. put wraps the module id and data
 * in a GeneralEntity for the current user and hands it to activity.save; get reads back through
 * activity.getCacheData.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.Cache;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.bean.GeneralEntity;

class CommonWebviewCache implements Cache{
    final CommonWebviewActivity activity;
    CommonWebviewCache(final CommonWebviewActivity activity){
        this.activity=activity;
    }
    @Override
    public void put(String moduleId, String moduleData) {
        GeneralEntity entity = new GeneralEntity();
        // Each entry is tagged with the uid that is current at the moment of the put.
        entity.uid = MainApplication.getmInstance().getCurrentUid();
        entity.moduleId = moduleId;
        entity.moduleData = moduleData;
        activity.save(entity);
    }
    @Override
    public String get(String moduleId) {
        return activity.getCacheData(moduleId);
    }
}
