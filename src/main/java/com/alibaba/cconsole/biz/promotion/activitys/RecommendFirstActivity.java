/*
 * Invite-code intro page. onCreate counts the page view, sets up the header with a title and a
 * back button that finishes the page, and wires the apply button. A tap on that button sends
 * applyPromotion through RpcClient. ApplyPromotionCallback then decides between a failure toast
 * and opening the next page.
 */
package com.alibaba.cconsole.biz.promotion.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;

/**
 * Invite-code intro for a user who has no code yet. The button applies for one; once the backend
 * agrees, the invite page (RecommendSecondActivity) opens.
 */
public class RecommendFirstActivity extends BaseActivity {

    Header mHeader;

    public static void initActivity(Activity activity) {
        Intent intent = new Intent(activity, RecommendFirstActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_first);
        // Counted under this class with the tag "PageRecommendFirst" on every onCreate, including
        // when the activity is recreated.
        CountReporter.count(getClass(), "PageRecommendFirst");
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.setTitle(getString(R.string.recommend_title));
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends its own request, each with a new ApplyPromotionCallback bound to
                // this activity.
                RpcClient.call(RequestServices.getPromotionRequest().applyPromotion(),
                        new ApplyPromotionCallback(RecommendFirstActivity.this));
            }
        });
    }
}
