/*
 * Adapts the web view's Cache interface to an H5FragmentBase. put builds a GeneralEntity stamped
 * with the current uid and passes it to fragment.save; get returns fragment.getCacheData for the
 * module.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.Cache;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.bean.GeneralEntity;

class H5FragmentCache implements Cache{
    final H5FragmentBase fragment;
    H5FragmentCache(final H5FragmentBase fragment){
        this.fragment=fragment;
    }
    @Override
    public void put(String moduleId, String moduleData) {
        GeneralEntity entity = new GeneralEntity();
        // The uid is read on every put, so entries follow whichever user is current at that
        // moment.
        entity.uid = MainApplication.getmInstance().getCurrentUid();
        entity.moduleId = moduleId;
        entity.moduleData = moduleData;
        fragment.save(entity);
    }
    @Override
    public String get(String moduleId) {
        return fragment.getCacheData(moduleId);
    }
}
