/*
 * Renders a list of message entities as rows and finds a row by message id. Rows reuse a tagged
 * holder of their four child views, so only a newly inflated row pays for the view lookups. Each
 * call then fills the title, body, push time and unread marker from the entity at that position in
 * the shared list.
 */
package com.alibaba.cconsole.biz.message.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.rpc.model.message.MessageEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.utils.DateUtils;
import com.alibaba.wireless.cdk.utils.StringUtils;

public class MessageAdapter extends ArrayListAdapter<MessageEntity> {
   
	/**
	 * Caches the child views of one inflated row; it is stored as the row's tag and read back when
	 * the row is recycled.
	 */
	class ViewHolder{
		TextView titleView;
		TextView contentView;
		TextView timeView;
		ImageView iconView;
	}
	private LayoutInflater mInflater;

    public MessageAdapter(Activity activity) {
        super(activity);
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * 根据id返回索引
     */
    public int getPositionByMessageId(String versionId) {
        // Counts every entry, null ones included, so the returned value matches the list index;
        // returns -1 when no entry has an equal non-null messageId.
        int tmpPosition = 0;
        for (MessageEntity tempEntity : mList) {
            if (tempEntity != null && tempEntity.messageId != null && tempEntity.messageId.equals(versionId)) {
                return tmpPosition;
            }
            tmpPosition++;
        }
        return -1;
    }

	@Override
	public View getView(int position,  View convertView, 
			ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row, so it is inflated and given a holder; otherwise the
		// holder from its earlier inflation is reused.
		if (convertView == null) {   
			convertView = mInflater.inflate(R.layout.item_message, null);  
		    holder = new ViewHolder();
		    holder.titleView = (TextView) convertView.findViewById(R.id.messageTitle);
		    holder.contentView = (TextView) convertView.findViewById(R.id.messageContent);
		    holder.timeView = (TextView) convertView.findViewById(R.id.messageGmt);
		    holder.iconView = (ImageView) convertView.findViewById(R.id.unread_icon);
		    convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageEntity entity = mList.get(position);
		// The title goes through StringUtils.subString with a limit of 16 before display.
		holder.titleView.setText(StringUtils.subString(16,entity.title));
		holder.contentView.setText(entity.content);
		holder.timeView.setText(DateUtils.getDateStr(entity.pushTime));  
		// Only the exact string "false" shows the unread icon; null or any other value hides it
		// with INVISIBLE, which keeps its layout space so rows stay aligned.
		if("false".equals(entity.isRead)){
			holder.iconView.setVisibility(View.VISIBLE);
		}else{
			holder.iconView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
