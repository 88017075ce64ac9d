/*
 * Shares the user's recommend code through the activity's share controller. It counts the click
 * and reads the code from the myRecommend view. It then sets the share title, text, link and
 * thumbnail and opens the share panel.
 */
package com.alibaba.cconsole.biz.promotion.activitys;

import android.view.View;
import android.widget.Toast;

import com.alibaba.cconsole.component.d.CountReporter;

class ShareButtonClickListener implements View.OnClickListener {
    final RecommendSecondActivity activity;

    ShareButtonClickListener(RecommendSecondActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        CountReporter.count(getClass(), "ClickShare");
        final String recommendCodeString = activity.myRecommend.getText().toString();
        // An empty code means none was loaded, so only a retry toast is shown and the share panel
        // stays closed.
        if(recommendCodeString.equals("")){
            Toast.makeText(activity, "邀请码获取失败，请稍候重试", Toast.LENGTH_SHORT).show();
        }else{
            // The code is upper-cased in both the message text and the link query, so "ab12" is
            // shared as "AB12".
            activity.setShareContent("示例平台9折推荐码", "我有一个示例平台9折推荐码："+recommendCodeString.toUpperCase()+"，分享给你，第一次购买云服务器或云数据库可享受原价9折优惠，还可多人使用，马上去看看。", "http://share.example/act/cloud/recommendcodeshare?recommendCode=" + recommendCodeString.toUpperCase()+"&from=timeline&isappinstalled=0", "https://img.cdn.example/tps/TB17bsnJXXXXXbGXXXXXXXXXXXX-100-100.jpg");
            activity.mController.openShare(activity, false);
        }
    }
}
