/*
 * Applies fetched instance details to the detail screen: it stores the charge type, sets the
 * title, and lets the activity choose its buttons from the status.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceDetailEntity;

class InstanceDetailCallback extends BaseCallback<EcsInstanceDetailEntity> {
    final EcsDetailActivity activity;

    InstanceDetailCallback(EcsDetailActivity activity, Activity ctx) {
        super(ctx);
        this.activity = activity;
    }

    public void applyInstanceDetail(EcsInstanceDetailEntity detailEntity) {
        // Applies only when the entity exists and both status and internetChargeType are
        // non-empty; otherwise the screen keeps its current values.
        if (null != detailEntity && TextUtils.isEmpty(detailEntity.status) == false && TextUtils.isEmpty(detailEntity.internetChargeType) == false) {
            activity.payType = detailEntity.instanceChargeType;
            // An empty instance name falls back to the instance id.
            activity.instanceNameTitle.setText(TextUtils.isEmpty(detailEntity.instanceName) ? activity.instanceId : detailEntity.instanceName);
            activity.buttonControl(detailEntity.status);
        }
    }

    @Override public void onSuccess(EcsInstanceDetailEntity result) {
        applyInstanceDetail(result);
    }
}
