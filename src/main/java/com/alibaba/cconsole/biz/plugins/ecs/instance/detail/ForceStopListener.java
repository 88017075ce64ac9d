/*
 * Replaces the open confirm dialog with a second warning about unsaved data loss. Confirming that
 * one runs ForceStopConfirmListener.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

class ForceStopListener implements View.OnClickListener {
    ForceStopListener(EcsDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Expects confirmDialog to be set.
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
        activity.showConfirm("强制停止模式，会导致云服务器实例当前未保存的数据丢失，确定要强制停止吗？",
                new ForceStopConfirmListener(this));
    }

    final EcsDetailActivity activity;
}
