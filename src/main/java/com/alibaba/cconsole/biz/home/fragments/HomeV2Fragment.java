/*
 * Builds the home tab: a plugin grid, the user header, an unread-message badge, account figures,
 * an alarm summary and an ads web view. initView, called from onCreateView, looks up the views and
 * attaches listeners; onActivityCreated then fills them from values held by the application
 * object, registers bus receivers and a message-store observer, loads cached plugins and starts
 * remote calls for plugins, messages and account info. Helper objects built with this fragment get
 * the package-private methods such as updateAccountInfo, updateAlarmNotification, saveAndNotify
 * and showOrHideRemind as their way back in. The observer is removed in onDetach and the bus
 * receivers in onDestroy.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.update4mtl.UpdateManager;
import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.adapter.PluginAdapter;
import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.cache.dao.MessageCenterDao;
import com.alibaba.cconsole.cache.dao.PluginDao;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.plugins.PluginEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.update.UpdateChecker;
import com.alibaba.cconsole.biz.h5.FragmentBase;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.wireless.cdk.ui.gridview.AdaptiveGridView;
import com.alibaba.wireless.cdk.ui.imageview.CircularRemoteImageView;
import com.alibaba.wireless.cdk.utils.AsyncExcutor;
import com.alibaba.wireless.cdk.utils.PriceFormatUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeV2Fragment extends FragmentBase {

    /**
     * Handed to the adapter in initView; getLocalList later replaces this field with whatever the
     * store returns, including null.
     */
    private List<PluginEntity> userPluginEntityList = new ArrayList<PluginEntity>();
    private PluginAdapter mPluginAdapter;
    private ScrollView scrollArea;

    private Integer messageCount = 0;
    /**
     * Fires when the message store changes and recomputes the badge from the stored unread total.
     */
    private BroadcastReceiver mMessagesObserver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showOrHideRemind();
        }
    };
    private TextView mRemindIcon;
    private CircularRemoteImageView userAvater;
    private TextView mName;
    private TextView slogen;
    private CloudWebView adsWebView;

    private TextView numOfMonthConsumption;
    private TextView numOfaccountBalance;
    private RelativeLayout rl_monitor_count;
    private TextView monitorCount;
    private ImageView happyPoint;

    /**
     * The same listener instance is attached to the message icon, its area and the badge.
     */
    private View.OnClickListener messageOnclick = new MessageCenterClickListener(this);
    /**
     * Attached to the alarm row only while there are alarms, and removed again when the count
     * drops to zero.
     */
    private View.OnClickListener monitorCountOnclick = new AlarmClickListener(this);

    public HomeV2Fragment() {
        this.setFragmentName(HomeV2Fragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_v2_home, container, false);
        // initView must finish before onActivityCreated, because initViewData and the other setup
        // steps use the fields it assigns.
        return initView(view);
    }

    private void getRemoteAds() {
        // Cached content is used even when stale, and the network is used only when nothing is
        // cached.
        adsWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        adsWebView.getSettings().setAppCacheEnabled(true);
        // Page script can reach this Navigator under the name navigationController, so links in
        // the ads page can open screens in the app.
        adsWebView.addJavascriptInterface(new Navigator(mActivity), "navigationController");
        adsWebView.loadUrl("https://m.cloud.example/markets/app-index-recommond");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化页面
        initViewData();
        // 初始化消息机制，用于更新账户信息和报警提醒
        initBus();

        // 监听消息中心的变化
        MessageCenterDao.registerContentObserver(mActivity, MessageCenterDao.class, mMessagesObserver);
        //获取本地数据
        getLocalList();
        //获取远程数据
        getRemoteList();
        //显示小红点
        showOrHideRemind();
        //获取消息
        getMessages();
        // The update check is posted to the application's handler and runs about one second later,
        // after this setup has finished.
        MainApplication.getmInstance().getHandler().postDelayed(new CheckUpdateTask(this), 1000);
        //获取首页的账户信息
        getUserAccountInfo();
        //获取远程Ads
        getRemoteAds();

        // 如果 notification还没有绑定账号，则在第一次打开首页的时候去绑定账号
        if (!MainApplication.prefs.getBoolean("bindSuccess", false)) {
            // Binding is attempted only while the stored preference bindSuccess is false, using
            // the current user id.
            CloudChannel.getInstance().bindAccount(MainApplication.getmInstance().getCurrentUid(), new BindAccountCallback(this));
        }

        // 设置崩溃日志的用户信息
        MotuCrashReporter.getInstance().setUserNick(MainApplication.getmInstance().getUserEmail());

        CountReporter.count(this.getClass(), "PageHomeTab");
    }

    private View initView(View view) {
        // plugins
        AdaptiveGridView pluginGridView = (AdaptiveGridView) view.findViewById(R.id.pluginGridView);
        mPluginAdapter = new PluginAdapter(getActivity());
        mPluginAdapter.setList(userPluginEntityList);
        pluginGridView.setAdapter(mPluginAdapter);

        scrollArea = (ScrollView) view.findViewById(R.id.scrollArea);
        // Resets the scroll position to the top when the view is built.
        scrollArea.smoothScrollTo(0, 0);

        // remind
        ImageView messageButton = (ImageView) view.findViewById(R.id.message_button);
        RelativeLayout clickableArea = (RelativeLayout) view.findViewById(R.id.messageClickableArea);
        messageButton.setOnClickListener(messageOnclick);
        clickableArea.setOnClickListener(messageOnclick);

        // new message
        mRemindIcon = (TextView) view.findViewById(R.id.remind_count);
        mRemindIcon.setOnClickListener(messageOnclick);


        // user
        userAvater = (CircularRemoteImageView) view.findViewById(R.id.avatar);
        mName = (TextView) view.findViewById(R.id.name);

        // ads
        adsWebView = (CloudWebView) view.findViewById(R.id.adsWebView);
        // Taps on the ads web view are handled by WebViewClickListener.
        adsWebView.setOnClickListener(new WebViewClickListener(this));

        slogen = (TextView) view.findViewById(R.id.slogen);

        // account info
        RelativeLayout monthlyConsumption = (RelativeLayout) view.findViewById(R.id.monthlyConsumptionArea);
        monthlyConsumption.setOnClickListener(new MonthlyConsumptionClickListener(this));
        numOfMonthConsumption = (TextView) view.findViewById(R.id.numOfMonthConsumption);

        RelativeLayout accountBalance = (RelativeLayout) view.findViewById(R.id.accountBalanceArea);
        accountBalance.setOnClickListener(new AccountBalanceClickListener(this));
        numOfaccountBalance = (TextView) view.findViewById(R.id.numOfaccountBalance);

        rl_monitor_count = (RelativeLayout) view.findViewById(R.id.rl_monitor_count);
        monitorCount = (TextView) view.findViewById(R.id.monitorCount);
        happyPoint = (ImageView) view.findViewById(R.id.happyPoint);

        return view;
    }

    final void initViewData(){
        userAvater.loadImage(MainApplication.getmInstance().getUserAvatarUrl());
        mName.setText(mActivity.getString(R.string.user_name , MainApplication.getmInstance().getUserNick()));
        // An empty or null slogan falls back to a fixed default text.
        slogen.setText(TextUtils.isEmpty(MainApplication.getmInstance().getSlogan()) ? "一天好心情！" : MainApplication.getmInstance().getSlogan() );
        // The formatted amount is placed into the rmb string resource; updateAccountInfo uses the
        // same format later.
        numOfMonthConsumption.setText(mActivity.getString(R.string.rmb , PriceFormatUtils.formatAsConstrainedString(MainApplication.getmInstance().getMonthConsumption())));
        updateAccountBalanceView(MainApplication.getmInstance().getBalance(), MainApplication.getmInstance().getOwedMoney());
        updateAlarmNotificationView(MainApplication.getmInstance().getAlarmCount());
    }

    private void getRemoteList() {
        // The plugin list is requested with the arguments 0 and 20, and the response is handled by
        // PluginsCallback.
        RpcClient.call(RequestServices.getPluginRequest().getPluginList(0L, 20L), new PluginsCallback(this, getActivity()));
    }

    final void getLocalList() {
        userPluginEntityList = PluginDao.queryAllByUid();
        // When the store returns null the adapter keeps its previous list, but the field itself is
        // left null.
        if (null != userPluginEntityList) {
            mPluginAdapter.setCopyList(userPluginEntityList);
        }
    }

    final void saveAndNotify(List<PluginEntity> results) {
        // Merging runs on a background executor through PluginsMergeWorker rather than on the main
        // thread.
        new AsyncExcutor().execute(new PluginsMergeWorker(this, results));
    }

    final void checkAppUpdate(Activity activity) {
        UpdateManager.getInstance().execute(activity, null, new UpdateChecker(false));
    }

    private void getMessages() {
        RpcClient.call(RequestServices.getMessageRequest().getMessageCenterList(), new MessageListCallback(this, getActivity()));
    }

    final void showOrHideRemind() {
        // For example, a total of 3 shows the badge with text "3"; a total of 0 hides it with GONE
        // so it takes no space.
        int totalUnreadCount = MessageCenterDao.getTotalUnreadCount();
        if (totalUnreadCount > 0) {
            mRemindIcon.setVisibility(View.VISIBLE);
            mRemindIcon.setText(totalUnreadCount + "");
        } else {
            mRemindIcon.setVisibility(View.GONE);
        }
    }

    private void getUserAccountInfo() {
        RpcClient.call(RequestServices.getProfileRequest().getUserAccountInfo(), new AccountInfoCallback(this, mActivity));
    }

    private void initBus() {
        // Both receivers are registered under this class name, and onDestroy uses that same key to
        // unregister them.
        CommandBus.getInstance().regist(getActivity(), "update_account_info",
                new HomeAccountInfoReceiver(this, HomeV2Fragment.class.getName()));
        CommandBus.getInstance().regist(getActivity(), "update_alarm_notification",
                new HomeAlarmReceiver(this, HomeV2Fragment.class.getName()));
    }

    final void updateAccountInfo(Map<String, Object> accountInfoMap) {
        // Each figure is updated only when its key holds a non-empty string, so a partial map
        // leaves the other figures as they were.
        if (!TextUtils.isEmpty((String) accountInfoMap.get("month_consumption"))) {
            numOfMonthConsumption.setText(mActivity.getString(R.string.rmb , PriceFormatUtils.formatAsConstrainedString((String) accountInfoMap.get("month_consumption"))));
        }
        // Runs when either value is present; updateAccountBalanceView then decides which one to
        // show.
        if (!TextUtils.isEmpty((String) accountInfoMap.get("balance")) || !TextUtils.isEmpty((String) accountInfoMap.get("owed_money"))) {
            updateAccountBalanceView((String) accountInfoMap.get("balance"), (String) accountInfoMap.get("owed_money"));
        }
    }

    final void updateAlarmNotification(Map<String, Object> messageInfoMap) {
         // String.valueOf accepts any stored type, so an Integer 7 becomes "7"; a missing key
         // leaves the view unchanged.
         if (messageInfoMap.get("alarm_count") != null) {
             String alarmCount = String.valueOf(messageInfoMap.get("alarm_count"));
             updateAlarmNotificationView(alarmCount);
        }
    }

    private void updateAccountBalanceView(String balance , String owedMoney){
        // A strictly positive owed amount takes precedence and is shown in red with a minus sign:
        // owed "12.5" with balance "100" shows the owed figure. Owed "0" falls through to the
        // balance, and if both are empty "--.--" is shown. A non-numeric owedMoney makes the
        // BigDecimal constructor throw.
        if (!TextUtils.isEmpty(owedMoney) && new BigDecimal(owedMoney).compareTo(new BigDecimal(0)) == 1) {
            numOfaccountBalance.setText(Html.fromHtml(String.format("<font color=red>￥-%s</font>",PriceFormatUtils.formatAsConstrainedString(owedMoney))));
        } else if(!TextUtils.isEmpty(balance)){
            numOfaccountBalance.setText(mActivity.getString(R.string.rmb , PriceFormatUtils.formatAsConstrainedString(balance)));
        }else{
            numOfaccountBalance.setText(mActivity.getString(R.string.rmb , "--.--"));
        }
    }

    private void updateAlarmNotificationView(String alarmCount){
        // An empty count or exactly "0" goes to the no-alarm branch.
        if (!TextUtils.isEmpty(alarmCount) && !alarmCount.equals("0")) {
            monitorCount.setText(Html.fromHtml(String.format("您有<font color=red><big>%s</big></font>条报警提醒", alarmCount)));
            // The alarm row becomes clickable only while alarms exist.
            rl_monitor_count.setOnClickListener(monitorCountOnclick);
            int startOffset = 0;
            try {
                // The needle angle depends on the count: 1 to 5 gives 45 degrees, 6 to 10 gives
                // 90, 11 to 15 gives 135, and anything larger gives 180. For example, "8" rotates
                // to 90 degrees, and a value that does not parse as an integer ends up at 0.
                int numberOfAlarms = Integer.valueOf(alarmCount);
                if (numberOfAlarms <= 5) {
                    startOffset = 45;
                } else if (numberOfAlarms <= 10) {
                    startOffset = 90;
                } else if (numberOfAlarms <= 15) {
                    startOffset = 135;
                } else {
                    startOffset = 180;
                }
            } catch (Exception e) {
                startOffset = 0;
            }
            // Rotates from 0 to the chosen angle around a pivot at 88 percent of the view's width
            // and half its height.
            RotateAnimation mRotateAnimation = new RotateAnimation(0, startOffset,
                    Animation.RELATIVE_TO_SELF, (float) 0.88, Animation.RELATIVE_TO_SELF, (float) 0.5);
            // Keeps the final angle after the animation ends instead of snapping back to 0.
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setFillEnabled(true);
            mRotateAnimation.setDuration(1500);
            // The overshoot interpolator swings past the target angle and then settles on it.
            mRotateAnimation.setInterpolator(mActivity, android.R.anim.overshoot_interpolator);
            happyPoint.startAnimation(mRotateAnimation);
        } else {
            monitorCount.setText("恭喜您，当前没有报警");
            // Removes the click handler so tapping the row does nothing when there are no alarms.
            rl_monitor_count.setOnClickListener(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_v2_home;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the message-store observer registered in onActivityCreated; the checks skip this
        // when there is no activity.
        if (mActivity != null && mMessagesObserver != null) {
            MessageCenterDao.unregisterContentOberver(mActivity, mMessagesObserver);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both bus receivers registered under this class name in initBus.
        CommandBus.getInstance().unregist(getActivity(), HomeV2Fragment.class.getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab is shown again, it scrolls back to the top.
        if (!hidden) {
            scrollArea.smoothScrollTo(0, 0);
        }
    }

}
