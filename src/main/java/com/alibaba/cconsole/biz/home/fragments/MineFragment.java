/*
 * Builds the profile tab: it shows the avatar, name and stored id, fills the balance, voucher and
 * monthly consumption rows from cached account values, and opens the matching screen when a row is
 * tapped. onActivityCreated registers a MineAccountInfoReceiver on the command bus under the class
 * name, binds the views, then loads the cache. onDestroy removes that handler by the same name.
 * Bus updates go through updateAccountInfo, which reuses the display methods of the cache load.
 * Amounts appear as colored hint text on ItemView rows.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.h5.CommonWebviewActivity;
import com.alibaba.cconsole.biz.profile.activity.AccountBalanceActivity;
import com.alibaba.cconsole.biz.profile.activity.MonthlyConsumptionActivity;
import com.alibaba.cconsole.biz.profile.activity.SettingActivity;
import com.alibaba.cconsole.biz.profile.activity.VoucherActivity;
import com.alibaba.cconsole.biz.promotion.activitys.RecommendFirstActivity;
import com.alibaba.cconsole.biz.promotion.activitys.RecommendSecondActivity;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.biz.h5.FragmentBase;
import com.alibaba.wireless.cdk.ui.imageview.CircularRemoteImageView;
import com.alibaba.wireless.cdk.ui.listitem.ItemView;
import com.alibaba.wireless.cdk.utils.PriceFormatUtils;
import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

import java.math.BigDecimal;
import java.util.Map;

/**
 * The fragment is its own click listener, and onClick tells the rows apart by view id.
 */
public class MineFragment extends FragmentBase implements View.OnClickListener{

    private static final String TAG = MineFragment.class.getSimpleName();

    private CircularRemoteImageView mCircularImageView;
    private TextView mName ,mEmail;

    /**
     * Rows of the profile list. Each is looked up in initListViewAttrs and must be set before any
     * show method writes its hint.
     */
    private ItemView mMonthlyConsumptionView;
    private ItemView mUserCountView;
    private ItemView mUserVoucherView;
    private ItemView mUserInviteView;
    private ItemView mWorkOrderCodeView;
    private ItemView mSettingView;




    public MineFragment() {
        setFragmentName(TAG);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBus();
        // Views must be bound before loadLocalCache, because the show methods write straight into
        // the row fields and those are null until this call.
        initListViewAttrs();
        loadLocalCache();
        CountReporter.count(getClass(), "PageMineTab");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initListViewAttrs(){

        mCircularImageView = (CircularRemoteImageView) mView.findViewById(R.id.avatar);
        mCircularImageView.loadImage(MainApplication.getmInstance().getUserAvatarUrl());
        mName = (TextView)mView.findViewById(R.id.name);
        mName.setText(mActivity.getString(R.string.user_name ,MainApplication.getmInstance().getUserNick()));
        mEmail = (TextView)mView.findViewById(R.id.email);
        // Shows the aliyunId value that AccountInfoCallback stored under the current uid's key, or
        // an empty string if none was saved.
        mEmail.setText(MainApplication.prefs.getString(MainApplication.getmInstance().getCurrentUid() + "aliyunId", ""));


        mMonthlyConsumptionView = (ItemView)mView.findViewById(R.id.monthlyConsumptionView);
        mMonthlyConsumptionView.setOnClickListener(this);

        mUserCountView = (ItemView)mView.findViewById(R.id.userCountView);
        // Only the balance row turns its hint view on explicitly; the other rows keep whatever the
        // ItemView default is.
        mUserCountView.setHintViewVisibility(View.VISIBLE);
        mUserCountView.setOnClickListener(this);

        mUserVoucherView = (ItemView)mView.findViewById(R.id.userVoucherView);
        mUserVoucherView.setOnClickListener(this);

        mUserInviteView = (ItemView)mView.findViewById(R.id.userInviteCodeView);
        mUserInviteView.setOnClickListener(this);

        mWorkOrderCodeView = (ItemView)mView.findViewById(R.id.workOrderCodeView);
        mWorkOrderCodeView.setOnClickListener(this);

        mSettingView = (ItemView)mView.findViewById(R.id.settingView);
        mSettingView.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_mine;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void loadLocalCache(){

        /* 加载用户账户信息 */
        String account = MainApplication.getmInstance().getBalance();
        String balance = MainApplication.getmInstance().getOwedMoney();
        // The getBalance value is passed as the first argument and getOwedMoney as the second. The
        // row is refreshed if either is non-empty, and updateAccountBalanceView picks which one to
        // show.
        if(!TextUtils.isEmpty(account) || !TextUtils.isEmpty(balance)){
            updateAccountBalanceView(account, balance);
        }

        /* 加载用户优惠卷信息 */
        String voucher = MainApplication.getmInstance().getCoupon();
        // An empty cached voucher leaves the voucher row's hint unchanged.
        if(!TextUtils.isEmpty(voucher)){
            showVoucher(voucher);
        }

        /* 加载用户月消费信息 */
        String monthlyComsumption = MainApplication.getmInstance().getMonthConsumption();

        // An empty cached consumption leaves the consumption row's hint unchanged.
        if(!TextUtils.isEmpty(monthlyComsumption)){
            showMonthlyConsumption(monthlyComsumption);
        }



    }

    private void showVoucher(String voucher){

        // Nothing is shown unless the fragment is currently attached.
        if(isAdded()) {
            String rmb = mActivity.getString(R.string.user_vouvher, voucher);
            int start = voucher.indexOf(voucher);
            int end = start + voucher.length();
            SpannableStringBuilder style = new SpannableStringBuilder(rmb + " ");
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mUserVoucherView.setHint(style);
        }

    }

    private void showBalance(String balance){
        // getActivity() must be non-null here, which holds while the fragment is attached. The
        // formatted amount is placed into the rmb string resource.
        String rmb = getActivity().getString(R.string.rmb, PriceFormatUtils.formatAsConstrainedString(balance));
        // A string's indexOf itself is 0, so the span covers the whole hint. For example, a
        // 7-character hint is colored from 0 to 7.
        int start = rmb.indexOf(rmb);
        int end = start + rmb.length();
        SpannableStringBuilder style = new SpannableStringBuilder(rmb);
        // SPAN_EXCLUSIVE_INCLUSIVE also extends the color to text appended at the end of the span.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mUserCountView.setHint(style);
    }



    /**
     * Picks the amount for the balance row, and a positive owed amount wins. For example, owed
     * "12.50" with balance "100" shows "-12.50".
     */
    private void updateAccountBalanceView(String balance ,String owedMoney){


        /*
        * 优先显示 -账户余额， 然后显示余额
        * */

        if(!TextUtils.isEmpty(owedMoney) && new BigDecimal(owedMoney).compareTo(new BigDecimal(0)) == 1){
            // Reached only when owedMoney parses to a value greater than 0. A non-numeric string
            // makes the BigDecimal constructor throw NumberFormatException, and an owed value of
            // "0.00" falls through to the balance.
            showBalance("-" + owedMoney);
        }else if(!TextUtils.isEmpty(balance)){
            showBalance(balance);
        }else {
            // Neither value is usable, so the row still gets a hint built from an empty amount,
            // which replaces any older text.
            showBalance("");
        }

    }

    private void showMonthlyConsumption(String monthlyComsumption){
        // Uses the same formatting and full-length span as showBalance, written to the monthly
        // consumption row.
        String rmb = getActivity().getString(R.string.rmb, PriceFormatUtils.formatAsConstrainedString(monthlyComsumption));
        int start = rmb.indexOf(rmb);
        int end = start + rmb.length();
        SpannableStringBuilder style = new SpannableStringBuilder(rmb);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mMonthlyConsumptionView.setHint(style);
    }


    /**
     * 保存用户账号信息
     *
     * @param balance
     */
    private void saveUserBalance(final String balance){
        // UserBalanceSaveTask does the database merge on the background pool, so the calling
        // thread is not held up.
        ThreadPoolUtils.getSingleThreadPool().execute(new UserBalanceSaveTask(this ,balance));
    }

    private void saveUserVoucher(final String voucher){
        // UserVoucherSaveTask merges the voucher the same way, on the same pool.
        ThreadPoolUtils.getSingleThreadPool().execute(new UserVoucherSaveTask(this ,voucher));
    }



    @Override
    public void onClick(View v) {
        // Each case matches a row id bound in initListViewAttrs, and any other id does nothing.
        // Only the consumption and balance taps are counted.
        switch (v.getId()) {
            case R.id.monthlyConsumptionView:
                CountReporter.count(getClass(), "ClickMonthlyConsumptionFromMineFragement");
                MonthlyConsumptionActivity.launch(getActivity());
                break;
            case R.id.userCountView:
                CountReporter.count(getClass(), "ClickAccountBalanceFromMineFragement");
                AccountBalanceActivity.launch(getActivity());
                break;
            case R.id.userVoucherView:
                VoucherActivity.initActivity(mActivity);
                break;
            case R.id.userInviteCodeView:

                // A stored promotion code, saved by AccountInfoCallback from promotionCode, opens
                // the second recommend screen. An empty or missing code opens the first.
                String promositionCode = MainApplication.prefs.getString(MainApplication.getmInstance().getCurrentUid() + "aliyunUserIfFirstRecommend", "");
                if(!TextUtils.isEmpty(promositionCode)){
                    RecommendSecondActivity.initActivity(getActivity());
                }else{
                    RecommendFirstActivity.initActivity(getActivity());
                }
                break;
            case R.id.workOrderCodeView:
                // Opens a page bundled in the app's assets, passing empty strings for the last two
                // arguments.
                CommonWebviewActivity.launch(mActivity, "file:///android_asset/Resources/Plugins/workorder/index.html", "", "");
                break;
            case R.id.settingView:
                SettingActivity.launch(mActivity);
                break;

        }
    }


    private void initBus(){
        // Uses the class name as the handler's unique id, and onDestroy unregisters with the same
        // name, so the two must change together.
        CommandBus.getInstance().regist(getActivity(), "update_account_info", new MineAccountInfoReceiver(this, MineFragment.class.getName()));
    }


    /**
     * Map values are cast to String, so a non-String value throws ClassCastException. Consumption
     * is refreshed when present, and the balance row when balance or owed_money is non-empty,
     * using the same owed-first rule as the cache load. The voucher row is not touched here.
     */
    final void updateAccountInfo(Map<String, Object> maps) {
        if (!TextUtils.isEmpty((String) maps.get("month_consumption"))) {
            showMonthlyConsumption((String) maps.get("month_consumption"));
        }
        if (!TextUtils.isEmpty((String) maps.get("balance")) || !TextUtils.isEmpty((String) maps.get("owed_money"))) {

            updateAccountBalanceView((String) maps.get("balance"), (String)maps.get("owed_money") );

        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the handler with the same activity and class-name id that initBus used.
        CommandBus.getInstance().unregist(getActivity() ,MineFragment.class.getName());
    }
}
