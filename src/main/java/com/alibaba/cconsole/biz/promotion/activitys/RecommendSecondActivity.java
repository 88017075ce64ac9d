/*
 * Builds the invite screen in onCreate. It reads the invite code and the cached pending rebate
 * from the app prefs under keys made of the current uid and a suffix. It then sets click handlers
 * for the rebate area and the share button and adds a custom platform to the share controller. The
 * rebate-summary request with the same code is sent last, and its RebateSummaryCallback is given
 * this activity. setShareContent and buildTransaction are package-private helpers that fill the
 * controller and make a transaction string.
 */
package com.alibaba.cconsole.biz.promotion.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Invite page: the user's invite code (pref uid + "aliyunUserIfFirstRecommend"), the rebate still
 * to come (cached under uid + "money_will_back", refreshed by biz_promotion_getRebateSummary), the
 * rebate list and sharing the code.
 */
public class RecommendSecondActivity extends BaseActivity {

    Header mHeader;

    TextView myRecommend;

    TextView willGiveBack;

    /**
     * Null when no pending rebate was cached for the user; the text view then shows a fixed
     * placeholder instead.
     */
    String willGiveBackInCache;

    UMSocialService mController;

    IAPApi alipayShareApi;

    public static void initActivity(Activity activity) {
        Intent intent = new Intent(activity, RecommendSecondActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_second);
        CountReporter.count(getClass(), "PageRecommendSecond");
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.setTitle(getString(R.string.recommend_title));
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new FinishClickListener(this));

        String uid = MainApplication.getmInstance().getCurrentUid();
        // The code and the cached amount are both read with the uid taken once above, so they
        // belong to the same user.
        String code = MainApplication.prefs.getString(uid + "aliyunUserIfFirstRecommend", "");
        myRecommend = (TextView) findViewById(R.id.myRecommend);
        myRecommend.setText(code);
        willGiveBackInCache = MainApplication.prefs.getString(uid + "money_will_back", null);
        willGiveBack = (TextView) findViewById(R.id.willGiveBack);
        willGiveBack.setText(willGiveBackInCache == null ? "暂无" : willGiveBackInCache);

        findViewById(R.id.rebateArea).setOnClickListener(new RebateClickListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new ShareButtonClickListener(this));

        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        alipayShareApi = APAPIFactory.createZFBApi(getApplicationContext(), getPackageName(), false);
        CustomPlatform alipay = new CustomPlatform("alipay", "支付宝", R.drawable.none);
        // A click on the added platform goes to a ShareClickListener holding this activity; the
        // platform is registered on the controller fetched just above.
        alipay.mClickListener = new ShareClickListener(this);
        mController.addCustomPlatform(alipay);

        // Sent only after the cached amount is already on screen, so the view has a value while
        // the call runs.
        RpcClient.call(RequestServices.getPromotionRequest().getPromotionSummary(code), new RebateSummaryCallback(this, this));
    }

    final void setShareContent(String title, String text, String url, String imageUrl) {
        // Title and text travel as one string joined by a newline; the url and image are set on
        // their own.
        mController.setShareContent(title + "\n" + text);
        mController.setShareUrl(url);
        mController.setShareImage(imageUrl);
    }

    final String buildTransaction(String type) {
        // The current time in milliseconds, prefixed by the type when one is given: "webpage"
        // gives "webpage" followed by the digits, and null gives the digits alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
