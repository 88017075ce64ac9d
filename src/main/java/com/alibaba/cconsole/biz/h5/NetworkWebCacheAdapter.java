/*
 * Connects the web view's Cache interface to NetworkWebviewActivity's storage. put wraps the key
 * and data in a GeneralEntity tagged with the current user id and passes it to save. get hands the
 * lookup straight to getCacheData.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.Cache;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.bean.GeneralEntity;

class NetworkWebCacheAdapter implements Cache {
    final NetworkWebviewActivity activity;

    NetworkWebCacheAdapter(NetworkWebviewActivity networkWebviewActivity) {
        this.activity = networkWebviewActivity;
    }

    @Override
    public void put(String cacheKey, String cacheData) {
        GeneralEntity entity = new GeneralEntity();
        // The user id is read on each put, so each entry is tagged with whoever is logged in at
        // that moment.
        entity.uid = MainApplication.getmInstance().getCurrentUid();
        entity.moduleId = cacheKey;
        entity.moduleData = cacheData;
        activity.save(entity);
    }

    @Override
    public String get(String cacheKey) {
        return activity.getCacheData(cacheKey);
    }
}
