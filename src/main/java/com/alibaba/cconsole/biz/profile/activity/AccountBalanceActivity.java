/*
 * Shows the signed-in user's account balance and owed amount. onCreate binds the views and header
 * first, then fills them at once with values cached on the application instance. It then starts an
 * RPC for fresh account info and hands the callback this activity. updateViewData is
 * package-visible and final, so classes in this package can push new values into the same two
 * views.
 */
package com.alibaba.cconsole.biz.profile.activity;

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
import com.alibaba.wireless.cdk.utils.PriceFormatUtils;

public class AccountBalanceActivity extends BaseActivity {

    private Header mHeader;
    private TextView accountBalance;
    private TextView owedMoney;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AccountBalanceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountReporter.count(this.getClass(), "PageAccountBalance");
        setContentView(R.layout.account_balance);
        // initView must come before getLocalCache, because updateViewData writes to accountBalance
        // and owedMoney, which are null until bound here.
        initView();
        renderHeader();
        getLocalCache();
        getUserAccountInfo();
    }

    private void initView() {
        accountBalance = (TextView) findViewById(R.id.account_balance);
        owedMoney = (TextView) findViewById(R.id.owed_money);
    }

    private void renderHeader() {
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.setTitle(getString(R.string.account_balance_main));
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new AccountBalanceCloseListener(this));
    }

    private void getLocalCache() {
        // Shows the application-level cached values first, so the screen has figures before the
        // RPC answers.
        updateViewData(MainApplication.getmInstance().getBalance(), MainApplication.getmInstance().getOwedMoney());
    }

    /**
     * Each amount is formatted by PriceFormatUtils and placed into the rmb string resource. The
     * owed line also has the owed label in front of it.
     */
    final void updateViewData(String balance, String owedMoney) {
        accountBalance.setText(getString(R.string.rmb, PriceFormatUtils.formatAsConstrainedString(balance)));
        this.owedMoney.setText(getString(R.string.owed) + getString(R.string.rmb, PriceFormatUtils.formatAsConstrainedString(owedMoney)));
    }

    private void getUserAccountInfo() {
        // The activity is passed to AccountInfoCallback as both of its arguments.
        RpcClient.call(RequestServices.getProfileRequest().getUserAccountInfo(), new AccountInfoCallback(AccountBalanceActivity.this, this));
    }
}
