/*
 * Swaps the open confirm dialog for a second one warning that a forced reboot loses unsaved data;
 * confirming it sends the request.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

class ForceRebootClickListener implements View.OnClickListener {
    final EcsDetailActivity activity;

    ForceRebootClickListener(EcsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
        activity.showConfirm("强制重启模式，会导致云服务器实例当前未保存的数据丢失，确定要强制重启吗？",
                new ForceRebootConfirmClickListener(this));
    }
}
