/*
 * Lists message groups per plugin with their unread counts. onCreate shows the MessageCenterDao
 * cache, and a refresh fetches the whole list by RPC, with RefreshCenterCallback and persistedData
 * saving it back. Four CommandBus subscriptions keep rows current with actions taken elsewhere,
 * such as the "del_all_message" that MessageActivity sends. updateUnreadCount changes a row in the
 * adapter and in the database together. Tapping a row opens MessageActivity for that business
 * type.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.message.adapter.MessageCenterAdapter;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.cache.dao.MessageCenterDao;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.common.Callback;
import com.alibaba.cconsole.rpc.model.message.MessageCenterEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

import java.util.List;
import java.util.Map;

public class MessageCenterActivity extends AbstractListActivity<MessageCenterAdapter> {

    private Header mHeader;

    MessageCenterAdapter messageCenterAdapter;

    private ListLoadCallback<List<MessageCenterEntity>> doRefreshCallback;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MessageCenterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountReporter.count(this.getClass(), "PageMessageCenter");
        doRefreshCallback = new RefreshCenterCallback(this, MessageCenterActivity.this);
        initBus();
        // getLocalCache uses messageCenterAdapter, which only getAdapter creates, so this call
        // comes after super.onCreate.
        getLocalCache();
    }

    private void getLocalCache() {
        List<MessageCenterEntity> list = MessageCenterDao.queryAll();
        // The whole cached table replaces the adapter list, whether or not it is empty.
        messageCenterAdapter.setList(list);
        showCacheResult();
    }

    @Override
    protected void getRefreshResultList() {
        // Every refresh reloads the full list; there is no cursor here.
        rpcGetRemoteData(doRefreshCallback);
    }

    /**
     * 远程获得消息
     *
     * @param callBack
     */
    private void rpcGetRemoteData(Callback<List<MessageCenterEntity>> callBack) {
        RpcClient.call(RequestServices.getMessageRequest().getMessageCenterList(), callBack);
    }

    /**
     * 持久化list
     */
    final void persistedData(List<MessageCenterEntity> list) {
        // The merge runs on the shared single-thread pool, off the UI thread.
        ThreadPoolUtils.getSingleThreadPool().execute(new MessageCenterMergeTask(this, list));
    }

    /**
     * All four listeners share this class name as their key, so the single unregist in onDestroy
     * removes them together.
     */
    private void initBus() {
        // 更新mesasageList
        CommandBus.getInstance().regist(getApplicationContext(), "update_message_reader",
                new ReadBusListener(this, MessageCenterActivity.class.getName()));
        // 根据messageType更新显示list
        CommandBus.getInstance().regist(getApplicationContext(), "update_message_by_biz",
                new BizUpdateBusListener(this, MessageCenterActivity.class.getName()));
        // 删除单条消息
        CommandBus.getInstance().regist(getApplicationContext(), "del_message",
                new DelBusListener(this, MessageCenterActivity.class.getName()));
        // 全部删除消息
        CommandBus.getInstance().regist(getApplicationContext(), "del_all_message",
                new DelAllBusListener(this, MessageCenterActivity.class.getName()));
    }

    /**
     * 更新未读消息数：清零或减一
     */
    final void updateUnreadCount(final Map<String, Object> bizTypeMap, final boolean isZero) {
        // bizTypeMap must carry a "pluginId" String. A missing or empty id, or a plugin not in the
        // list (position -1), changes nothing.
        String pluginId = (String) bizTypeMap.get("pluginId");
        if (!TextUtils.isEmpty(pluginId)) {
            int position = messageCenterAdapter.getPositionByPluginId(pluginId);
            if (position != -1) {
                MessageCenterEntity messageCenterEntity = messageCenterAdapter.getList().get(position);
                if (isZero) {
                    messageCenterEntity.unreadCount = "0";
                } else {
                    // unreadCount is stored as text, so it is parsed, decremented and turned back
                    // into text: "5" becomes "4". It must hold an integer, or Integer.valueOf
                    // throws.
                    messageCenterEntity.unreadCount =  ""+(Integer.valueOf(messageCenterEntity.unreadCount) - 1);
                }
                // adapter进行刷新
                messageCenterAdapter.notifyDataSetChanged();
                // 数据库中进行刷新
                MessageCenterDao.updateUnreadCount(pluginId, messageCenterEntity.unreadCount, true);
            }
        }
    }

    @Override
    protected MessageCenterAdapter getAdapter() {
        // Created lazily and bound to mContentListView.
        if (messageCenterAdapter == null) {
            messageCenterAdapter = new MessageCenterAdapter(this);
            messageCenterAdapter.setListView(mContentListView);
        }
        return messageCenterAdapter;
    }

    @Override
    protected void listItemClickListener(AdapterView<?> parent, View view, int position) {
        // The row's bizType, pluginId and messageTypes become MessageActivity's intent extras; a
        // null messageTypes makes that screen forward to the detail view. A click count named
        // after the row is then reported.
        MessageCenterEntity messageCenterEntity = (MessageCenterEntity) parent.getItemAtPosition(position);
        // 打开列表activity
        MessageActivity.launch(MessageCenterActivity.this,messageCenterEntity.bizType, messageCenterEntity.pluginId, messageCenterEntity.messageTypes);
        CountReporter.count(this.getClass(), "ClickMessage" + messageCenterEntity.name);
    }

    @Override
    protected void setTitle() {
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new MessageCenterBackClickListener(this));
        mHeader.setTitle(getString(R.string.message_center));
        mHeader.hideRight();
        mHeader.setRightViewRes(R.drawable.menu_icon);
    }

    /**
     * No paging here: the list arrives whole through getRefreshResultList.
     */
    @Override
    protected void getMoreResultList() {
        // nothing to do
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_center;
    }

    @Override
    protected void onDestroy() {
        // Runs after super.onDestroy and drops all four bus listeners by class name.
        super.onDestroy();
        CommandBus.getInstance().unregist(getApplicationContext(), MessageCenterActivity.class.getName());
    }

}
