/*
 * Shows the messages of one business type, first from MessageDao and then from the server page by
 * page. onCreate reads the type, plugin id and message type list from the launch intent, builds
 * the title and right-bar menus, shows the cache, starts a refresh and subscribes to
 * "update_message_reader" on CommandBus. nextCursor is the paging position: a refresh resets it to
 * 0, and load-more sends its current value. Local writes (merge, mark read, delete) go to the
 * getSingleThreadPool executor while the matching RPCs run alongside. Clearing the list also sends
 * "del_all_message" so the message center can update its row.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.message.adapter.MessageAdapter;
import com.alibaba.cconsole.bus.Command;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.cache.dao.MessageDao;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.common.Callback;
import com.alibaba.cconsole.rpc.model.message.MessageEntity;
import com.alibaba.cconsole.rpc.model.message.MessageTypeEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.ui.actionbar.ActionItem;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewImpl;
import com.alibaba.wireless.cdk.utils.JsonBuilder;
import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends AbstractListActivity<MessageAdapter> implements AdapterView.OnItemLongClickListener {

    /**
     * Intent extra keys; launch and onCreate must use the same ones for the extras to round-trip.
     */
    private static final String MESSAGE_TYPE = "messageTypes";

    private static final String BIZ_TYPE = "bizType";

    private static final String MSGID = "msgId";

    private static final String TITLE = "title";

    private static final String SUMMERY = "summary";

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList of Parcelable entries or
     * ClassCastException is thrown. A null list makes onCreate go straight to the detail screen.
     */
    public static void launch(Activity activity, final String bizType, String pluginId,
            final List<MessageTypeEntity> messageTypes) {
        final Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra(BIZ_TYPE, bizType);
        intent.putExtra("pluginId", pluginId);
        intent.putParcelableArrayListExtra(MESSAGE_TYPE, (ArrayList<? extends Parcelable>) messageTypes);
        activity.startActivity(intent);
    }

    String bizType;

    String pluginId;

    private ActionViewImpl barTitleMenu;

    private ActionViewImpl barRightMenu;

    Header mHeader;

    Dialog mDialog;

    Dialog mDelCurrentItem;

    private String mHeaderString;

    private String messageType;

    /**
     * Both callbacks are built in onCreate with this activity; getRefreshResultList uses the first
     * and getMoreResultList the second.
     */
    ListLoadCallback<List<MessageEntity>> doRefreshCallback;

    private PageLoadCallback<List<MessageEntity>> doGetMoreCallback;

    /**
     * Static, so it is shared by every instance and holds the list from the most recent onCreate.
     */
    static ArrayList<MessageTypeEntity> messageTypes;

    /**
     * 最新一页的时间
     */
    long nextCursor = 0L;

    MessageAdapter messageAdapter;

    static final String TAG = MessageActivity.class.getSimpleName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Extras are read before super.onCreate because setTitle reads messageTypes, so the field
        // must already hold this intent's list if the base class builds the title during creation.
        final Intent intent = getIntent();
        bizType = intent.getStringExtra(BIZ_TYPE);
        pluginId = intent.getStringExtra("pluginId");
        messageTypes = intent.getParcelableArrayListExtra(MESSAGE_TYPE);
        super.onCreate(savedInstanceState);
        doGetMoreCallback = new GetMoreCallback(this, MessageActivity.this);
        doRefreshCallback = new RefreshCallback(this, MessageActivity.this);

        // An intent without a message type list is treated as a single message: its title, summary
        // and msgId go to MessageDetailActivity, and this screen closes at once.
        if (messageTypes == null) {
            MessageDetailActivity.launch(this, "", null, intent.getStringExtra(TITLE), intent.getStringExtra(SUMMERY),
                    null, "false", intent.getLongExtra(MSGID, 0L));
            this.finish();
        } else {
            initTitleBarMenu();
            initRightBarMenu();
            // The local cache is put on screen before the remote refresh starts.
            getLocalList();
            doRefresh();
            initBus();
            mContentListView.setOnItemLongClickListener(this);
        }
    }

    @Override
    protected void getRefreshResultList() {
        // A refresh always asks for the first page, whatever cursor the cache set.
        nextCursor = 0L;
        getRemoteList(nextCursor, messageType, bizType, getPageSize(), doRefreshCallback);

    }

    /**
     * get from remote
     *
     * @param startCursor
     * @param messageType
     * @param bizType
     * @param pageSize
     * @param callBack
     */
    final void getRemoteList(final long startCursor, final String messageType, final String bizType,
            final long pageSize, Callback<List<MessageEntity>> callBack) {
        // The message service builds the request and RpcClient sends it; the result reaches
        // callBack, not the caller.
        RpcClient.call(RequestServices.getMessageRequest().getMessageList(messageType, bizType, startCursor, pageSize),
                callBack);
    }

    private void getLocalList() {
        // Only a non-empty list replaces the adapter contents. nextCursor becomes the pushTime of
        // the last entry: with pushTimes 300, 200, 100 it is left at 100 for the next load-more.
        List<MessageEntity> list = MessageDao.selectMessageListByBizTypeDesc(bizType);
        if (list != null && list.size() > 0) {
            messageAdapter.setList(list);
            showCacheResult();
            if (list.size() > 0) {
                nextCursor = list.get(list.size() - 1).pushTime;
            }
        }
    }

    /**
     * sava list
     *
     * @param list
     */
    final void save(List<MessageEntity> list) {
        // A null or empty list submits nothing; otherwise MergeMessagesTask writes the list on the
        // shared single-thread pool.
        if (list != null && list.size() > 0) {
            ThreadPoolUtils.getSingleThreadPool().execute(new MergeMessagesTask(this, list));
        }
    }

    @Override
    protected void getMoreResultList() {
        // Continues from the current nextCursor rather than from 0.
        getRemoteList(nextCursor, messageType, bizType, getPageSize(), doGetMoreCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_common;
    }

    @Override
    protected void setTitle() {
        mHeader = (Header) findViewById(R.id.common_header);
        // With no types, the title is the plain "all" string and has no click handler. Otherwise
        // it shows the first type's name with a down arrow, and a click opens the type menu.
        if (messageTypes == null || messageTypes.size() == 0) {
            mHeader.setTitle(getString(R.string.all), null);
        } else {
            mHeader.setTitle(messageTypes.get(0).getName(), this.getResources().getDrawable(R.drawable.arrow_white_down));
            mHeader.setTitleClickListener(new TitleBarMenuClickListener(this));
        }
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new BackClickListener(this));
        mHeader.showRight();
        mHeader.setRightViewRes(R.drawable.menu_icon);
        mHeader.setRightButtonClickListener(new RightBarMenuClickListener(this));
    }

    private void initRightBarMenu() {
        if (barRightMenu == null) {
            // Built only once; ids 0 and 1 identify its two choices, mark all read and clear the
            // current list.
            barRightMenu = new ActionViewImpl(this, false, 2, -10, 0, 2);
            barRightMenu.setRootViewBackground(this.getResources().getDrawable(R.drawable.actionbar_right_bg));
            barRightMenu.addActionItem(new ActionItem(0, "全部标记已读", this.getResources().getDrawable(
                    R.drawable.has_read_icon)));
            barRightMenu.addActionItem(new ActionItem(1, "清空当前列表", this.getResources().getDrawable(
                    R.drawable.delete_icon_36)));
        }
    }

    private void initTitleBarMenu() {
        if (barTitleMenu == null) {
            barTitleMenu = new ActionViewImpl(this, false, 1, 0, 0, 3);
            barTitleMenu.setRootViewBackground(this.getResources().getDrawable(R.drawable.actionbar_bg));
            if (messageTypes != null) {
                for (MessageTypeEntity messageTypeEntity : messageTypes) {
                    barTitleMenu
                            .addActionItem(new ActionItem(Integer.valueOf(messageTypeEntity.getType()), messageTypeEntity
                                    .getName()));
                }
            }
        }
    }

    final void showRightBarMenu() {
        if (barRightMenu != null) {
            // The listener is set again on each show, then the menu is anchored to the header.
            barRightMenu.setOnActionItemClickListener(new ActionItemClickListener(this));
            barRightMenu.show(mHeader);
        }
    }


    /**
     * 创建dialog
     *
     * @param cancelable
     * @param layoutRes
     * @return
     */
    private Dialog createDialog(boolean cancelable, int layoutRes) {
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content is set. The dialog can be cancelled with back but not by touching
        // outside it.
        Dialog dialogT = new Dialog(this, R.style.NoFrameDialog);
        dialogT.setCancelable(cancelable);
        dialogT.setCanceledOnTouchOutside(false);
        dialogT.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogT.setContentView(layoutRes);
        return dialogT;
    }

    /**
     * del current List Dialog
     */
    final void showDelConfirmDialog() {
        // One dialog is created lazily and reused; its text and button listeners are set again
        // after each show.
        if (mDelCurrentItem == null) {
            mDelCurrentItem = createDialog(true, R.layout.confim_dialog);
            mDelCurrentItem.setOnCancelListener(new DeleteDialogCancelListener(this));
        }
        try {
            mDelCurrentItem.show();
            TextView descriptionTv = (TextView) mDelCurrentItem.findViewById(R.id.tv_description);
            descriptionTv.setText(getString(R.string.message_del_confirm));
            Button confirmBtn = (Button) mDelCurrentItem.findViewById(R.id.btn_confirm);
            Button cancelBtn = (Button) mDelCurrentItem.findViewById(R.id.btn_cancel);
            confirmBtn.setOnClickListener(new DeleteAllConfirmClickListener(this));
            cancelBtn.setOnClickListener(new DeleteAllClickListener(this));
        } catch (Throwable t) {
            android.util.Log.d(TAG, "show dialog error---", t);
        }

    }

    /**
     * Returns false only if submitting these steps throws. The local delete, the RPC and the list
     * clear finish later, and their own errors do not change the result.
     */
    final boolean delAllMessage() {
        boolean flag = true;
        try {
            ThreadPoolUtils.getSingleThreadPool().execute(new DeleteByBizTypeTask(this));
            RpcClient.call(RequestServices.getMessageRequest().delMessageAll(bizType), new DelAllCallback(this, this));
            runOnUiThread(new ClearListTask(this));
            // 发送消息一个list或者是消息全部删除广播
            final Command command = new Command("del_all_message", JsonBuilder.create().put("pluginId", pluginId)
                    .value());
            CommandBus.getInstance().send(this, command);
            Log.d(TAG, "User clear messageList.");
        } catch (Exception e) {
            Log.d(TAG, "User clear messageList error! because : " + e.toString());
            flag = false;
        }
        return flag;
    }

    final void showTitleBarMenu() {
        // 弹出标题按钮
        if (barTitleMenu != null) {
            barTitleMenu.setOnActionItemClickListener(new MessageTypeSelectListener(this));
            barTitleMenu.show(mHeader);
        }
    }

    final void setAllMessageReader() {
        // The unread query runs on the calling thread. Only when it finds messages is the local
        // update queued and the server asked to mark all as read; otherwise a toast says there are
        // none.
        final List<MessageEntity> list = MessageDao.selectUnReadMessageByBizType(bizType);
        if (list != null && list.size() > 0) {
            updateLocalAllUnreadMessage();
            RpcClient.call(RequestServices.getMessageRequest().setAllMessageReaded(bizType),
                    new SetReadCallback(this, this));
        } else {
            Toast.makeText(this, "没有未读消息", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateLocalAllUnreadMessage() {
        ThreadPoolUtils.getSingleThreadPool().execute(new MarkAllReadTask(this));
    }

    @Override
    protected MessageAdapter getAdapter() {
        // Created lazily and tied to mContentListView; getLocalList uses messageAdapter, so this
        // must have run before it.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(this);
            messageAdapter.setListView(mContentListView);
        }
        return (MessageAdapter) messageAdapter;
    }

    @Override
    protected void listItemClickListener(AdapterView parent, View view, int position) {
        // The detail screen gets the message fields and a null msgId, unlike the single-message
        // path in onCreate.
        final MessageEntity messageListEntity = (MessageEntity) parent.getItemAtPosition(position);
        MessageDetailActivity.launch(this, pluginId, messageListEntity.messageId, messageListEntity.title, messageListEntity.content,
                messageListEntity.pushTime, messageListEntity.isRead, null);
    }

    private void initBus() {
        // Registered under the class name; onDestroy removes it with the same key.
        CommandBus.getInstance().regist(getApplicationContext(), "update_message_reader",
                new MessageBusListener(this, MessageActivity.class.getName()));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long click.
        showSingleDelConfirmDialog(position);
        return true;
    }

    /**
     * del current item dialog
     *
     * @param position
     */
    private void showSingleDelConfirmDialog(final int position) {
        // The dialog is reused, but the confirm listener is rebuilt each time so it carries the
        // current position.
        if (mDialog == null) {
            mDialog = createDialog(true, R.layout.confim_dialog);
            mDialog.setOnCancelListener(new DialogCancelListener(this));
        }
        try {
            mDialog.show();
            TextView descriptionTv = (TextView) mDialog.findViewById(R.id.tv_description);
            descriptionTv.setText(getString(R.string.current_message_del_confirm));
            Button confirmBtn = (Button) mDialog.findViewById(R.id.btn_confirm);
            confirmBtn.setText(getString(R.string.confirm_lovely));
            final Button cancelBtn = (Button) mDialog.findViewById(R.id.btn_cancel);
            cancelBtn.setText(getString(R.string.cancel_lovely));
            confirmBtn.setOnClickListener(new SingleDeleteClickListener(this, position));
            cancelBtn.setOnClickListener(new DialogDismissClickListener(this));
        } catch (Throwable t) {
            Log.d(TAG, "show dialog error---", t);
        }

    }

    final void delSingleMessageLocal(MessageEntity adapterContextMenuInfo) {
        // The local removal is queued on the shared single-thread pool; delSingleMessage sends the
        // server delete separately.
        ThreadPoolUtils.getSingleThreadPool().execute(new SingleDeleteTask(this, adapterContextMenuInfo));
    }

    final void delSingleMessage(String messageId) {
        RpcClient.call(RequestServices.getMessageRequest().delMessageByIdAndAccount(messageId),
                new DelSingleCallback(this, this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and removes every listener registered under this class name.
        CommandBus.getInstance().unregist(getApplicationContext(), MessageActivity.class.getName());
    }

}
