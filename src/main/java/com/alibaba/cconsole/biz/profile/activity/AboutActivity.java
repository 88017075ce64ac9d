/*
 * Shows a static about screen. onCreate records a page-view count and inflates the layout. It then
 * sets up the header with a title and a close listener, makes the privacy item clickable, and
 * shows the app's version name as a hint on the version item.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.ui.listitem.ItemView;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

public class AboutActivity extends BaseActivity {

    private ItemView mVersion;
    private ItemView mPrivicyView;
    private Header mHeader;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountReporter.count(this.getClass(), "PageAbout");
        setContentView(R.layout.about);
        // renderHeader and initView both look up views in the inflated layout, so they must run
        // after setContentView.
        renderHeader();
        initView();
    }
    private void renderHeader() {
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.setTitle(getString(R.string.about));
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new AboutCloseListener(this));
    }
    private void initView() {
        mPrivicyView = (ItemView) findViewById(R.id.privicyView);
        mPrivicyView.setOnClickListener(new PrivacyLinkClickListener(this));
        mVersion = (ItemView) findViewById(R.id.version);
        // The version name gets a "V" prefix, so a version name of 2.1 shows as "V2.1".
        mVersion.setHint("V" + AppInfoUtils.getVerName(AboutActivity.this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
