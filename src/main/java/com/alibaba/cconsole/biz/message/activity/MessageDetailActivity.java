/*
 * Shows one message's time and content. launch packs the message fields into Intent extras, and
 * onCreate renders the header and views from them straight away. When messageId is missing, the
 * detail is fetched by msgId and DetailCallback re-renders it and marks it read. When the message
 * is known unread, it is marked read at once. Marking read queues a local database update plus bus
 * broadcast on a pool thread, and separately calls the server.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.utils.DateUtils;
import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

public class MessageDetailActivity extends BaseActivity {
	private static final String TAG = MessageDetailActivity.class
			.getSimpleName();

	/**
	 * Extra keys shared by launch and onCreate; renaming one on only one side silently loses that
	 * field.
	 */
	private static final String MEESSAGE_ID = "messageId";
	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private static final String CREATAT = "createAt";
	private static final String ISREAD = "isRead";
	private static final String MSGID = "msgId";

	private TextView mCreateAt;
	private Header mHeader;
	private TextView mContent;
	/**
	 * Numeric id used only to fetch the detail remotely when messageId is absent.
	 */
	private Long msgId;
	private String messageId;
	/**
	 * Package-private so MessageMarkReadTask can put it into the command it broadcasts.
	 */
	String pluginId;

	// messageId可能为null
	public static void launch(Activity srcActivity, String pluginId,
			String messageId, String title, String content, Long pushTime,
			String isRead, Long msgId) {
		// A null pushTime or msgId given here comes back as 0 in onCreate, because onCreate reads
		// both with getLongExtra and a default of 0L.
		Intent it = new Intent(srcActivity, MessageDetailActivity.class);
		it.putExtra(MEESSAGE_ID, messageId);
		it.putExtra(TITLE, title);
		it.putExtra(CONTENT, content);
		it.putExtra(CREATAT, pushTime);
		it.putExtra(ISREAD, isRead);
		it.putExtra(MSGID, msgId);
		it.putExtra("pluginId", pluginId);
		srcActivity.startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);

		Intent it = getIntent();

		msgId = it.getLongExtra(MSGID, 0L);
		messageId = (String) it.getStringExtra(MEESSAGE_ID);
		pluginId = (String) it.getStringExtra("pluginId");

		// 可能为空
		Long date = it.getLongExtra(CREATAT, 0L);// 时间
		String isRead = (String) it.getStringExtra(ISREAD);
		String title = (String) it.getStringExtra(TITLE);
		String content = (String) it.getStringExtra(CONTENT);
		renderHeader(title);
		// Views are filled from the extras first, so something shows before any RPC reply arrives.
		initViewAttrs(content, date);// 初始化view
		// 如果messageId为null
		if (messageId == null) {
			getRemoteMsgContent(msgId);
		}
		// With a null messageId, marking read is left to DetailCallback after the fetch. Here only
		// messages flagged "false" and having an id are marked, so a null or "true" isRead sends
		// nothing.
		if ("false".equals(isRead) && messageId != null) {
			messageHasReader(messageId);
		}
	}

	// 从服务器取到消息内容
	private void getRemoteMsgContent(Long msgId) {
		RpcClient.call(RequestServices.getMessageRequest()
				.getMessageDetailByMsgId(msgId), new DetailCallback(this, this));
	}

	// 消息阅读之后更新本地数据
	final void messageHasReader(final String messageId) {
		// 更新本地数据库
		updateMessage(messageId);

		// The local update is only queued, so it runs independently of this RPC and of
		// MarkReadCallback.
		RpcClient.call(RequestServices.getMessageRequest()
				.setMessageHasReader(messageId),
				new MarkReadCallback(this, this));
	}

	private void updateMessage(final String messageId) {
		ThreadPoolUtils.getSingleThreadPool().execute(
				new MessageMarkReadTask(this, messageId));

	}

	// 将获取到的数据赋值给控件
	final void initViewAttrs(String content, Long date) {
		// Also called from DetailCallback, so the views are looked up again on every call instead
		// of reusing the fields.
		mCreateAt = (TextView) findViewById(R.id.messageGmt);// 时间
		// Only a null date becomes an empty string; 0 is passed on to DateUtils.getDateStr.
		mCreateAt.setText(date == null ? "" : DateUtils.getDateStr(date));// 赋值
		mContent = (TextView) findViewById(R.id.messageContent);// 内容
		mContent.setText(content);// 赋值
	}

	// header
	private void renderHeader(String title) {
		mHeader = (Header) findViewById(R.id.common_header);
		mHeader.setTitle(title);
		mHeader.showLeft();
		// The left header button finishes this activity.
		mHeader.setLeftButtonClickListener(new MessageDetailBackClickListener(
				this));
	}

}
