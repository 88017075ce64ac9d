/*
 * Handles a tap on a share platform by sending the recommend code through the activity's
 * alipayShareApi. It reads the code from myRecommend and builds a media object whose webpageUrl
 * carries the code. It puts that object into an APMediaMessage with a title, description and
 * thumbnail, wraps the message in a request and sends it.
 */
package com.alibaba.cconsole.biz.promotion.activitys;

import android.content.Context;

import com.alipay.share.sdk.openapi.APMediaMessage;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    final RecommendSecondActivity activity;

    ShareClickListener(RecommendSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Context context, com.umeng.socialize.bean.h media, SocializeListeners.SnsPostListener listener) {

        // The code goes into the link and the description exactly as the view shows it, with no
        // empty check and no case change.
        final String recommendCodeString = activity.myRecommend.getText().toString();
        final com.alipay.share.sdk.openapi.c webpage = new com.alipay.share.sdk.openapi.c();
        webpage.webpageUrl = "http://share.example/act/cloud/recommendcodeshare?recommendCode=" + recommendCodeString+"&from=timeline&isappinstalled=0";
        final APMediaMessage msg = new APMediaMessage();
        msg.title = "示例平台9折推荐码";
        msg.description = "我有一个示例平台9折推荐码："+recommendCodeString+"，分享给你，第一次购买云服务器或云数据库可享受原价9折优惠，还可多人使用，马上去看看。";
        msg.mediaObject = webpage;
        msg.thumbUrl = "https://img.cdn.example/tps/TB17bsnJXXXXXbGXXXXXXXXXXXX-100-100.jpg";
        final com.alipay.share.sdk.openapi.e.a_2 req = new com.alipay.share.sdk.openapi.e.a_2();
        req.message = msg;
        // The transaction id comes from the activity's buildTransaction with the type "webpage",
        // so the request can be matched to its response.
        req.transaction = activity.buildTransaction("webpage");
        activity.alipayShareApi.sendReq(req);
    }
}
