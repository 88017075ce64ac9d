/*
 * Receives the instance-detail RPC result, stores a non-null detail in EcsInstanceDetailDao, then
 * redraws the detail screen with it. A null result is dropped and the screen keeps what it showed.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.app.Activity;

import com.alibaba.cconsole.cache.dao.EcsInstanceDetailDao;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceDetailEntity;

class DetailCallback extends BaseCallback<EcsInstanceDetailEntity> {
    /**
     * The first argument is the screen to refresh. The second is the host activity that
     * BaseCallback is built with.
     */
    DetailCallback(EcsInstanceDetailActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(EcsInstanceDetailEntity data) {
        onDetailLoaded(data);
    }

    public void onDetailLoaded(EcsInstanceDetailEntity detail) {
        if (detail != null) {
            // Merging before updateView means the next loadLocalCache for this instance can show
            // the fresh data.
            EcsInstanceDetailDao.merge(detail, true, false);
            activity.updateView(detail);
        }
    }

    final EcsInstanceDetailActivity activity;
}
