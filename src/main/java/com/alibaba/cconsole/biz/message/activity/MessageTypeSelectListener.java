/*
 * Handles picking a message type. It retitles the header with the chosen type's name and a down
 * arrow, and saves the selected label in preferences under the current uid followed by "TAG". It
 * then reloads the list from the first page through the refresh callback.
 */
package com.alibaba.cconsole.biz.message.activity;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.rpc.model.message.MessageTypeEntity;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class MessageTypeSelectListener implements com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase.OnActionItemClickListener {
    final MessageActivity activity;

    MessageTypeSelectListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onItemClick(ActionViewBase actionviewbase, int i, int j)
    {
    	// 点击切换消息类型的标题
        activity.mHeader.setTitle(((MessageTypeEntity)MessageActivity.messageTypes.get(i)).getName(), activity.getResources().getDrawable(R.drawable.arrow_white_down));
        // Index 0 saves the string resource all, while index i otherwise saves the name at i - 1.
        // The header uses index i directly, so i = 2 shows messageTypes[2] but saves
        // messageTypes[1].
        MainApplication.prefs.edit().putString((new StringBuilder()).append(MainApplication.getmInstance().getCurrentUid()).append("TAG").toString(), i != 0 ? ((MessageTypeEntity)MessageActivity.messageTypes.get(i - 1)).getName() : activity.getString(R.string.all)).commit();
        // Cursor 0 asks for the first page, and j goes out as the type string.
        activity.getRemoteList(0L, String.valueOf(j), activity.bizType, activity.getPageSize(), activity.doRefreshCallback);
    }
}
