/*
 * Applies a status chosen in the voucher menu: it updates the header title, stores the status, and
 * reloads page 1 from the server, replacing the list.
 */
package com.alibaba.cconsole.biz.profile.activity;

import com.alibaba.cconsole.R;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class VoucherStatusItemClickListener implements ActionViewBase.OnActionItemClickListener{
    final VoucherActivity activity;

    VoucherStatusItemClickListener(VoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActionViewBase source, int pos, int actionId) {
        activity.mHeader.setTitle("代金券类型 : " + source.getActionItem(actionId).getTitle(), activity.getResources().getDrawable(R.drawable.arrow_white_down));
        activity.voucherStatus = actionId;     //切换本地的
        // Reset before the fetch so the replaced list and any later load-more start from the first
        // page.
        activity.currentPage = 1;
        activity. getRemoteList(activity.voucherStatus, activity.currentPage, activity. getPageSize(), false);
    }
}
