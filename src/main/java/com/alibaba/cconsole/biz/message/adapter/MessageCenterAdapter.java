/*
 * Renders one row per message-center entry, showing an icon, title, unread count and latest
 * message text, and finds a row by plugin id. It uses the same tagged view-holder reuse as the
 * message list, so a recycled row skips the view lookups. The icon is chosen at bind time by
 * looking up a drawable named after the entry's lowercased name, with a fallback image when no
 * such drawable exists.
 */
package com.alibaba.cconsole.biz.message.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.rpc.model.message.MessageCenterEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.utils.ResourceLocator;
import com.alibaba.wireless.cdk.utils.StringUtils;

public class MessageCenterAdapter extends ArrayListAdapter<MessageCenterEntity> {
	
	
	class ViewHolder{
		TextView titleView;
		TextView countView;
		TextView contentView;
		ImageView iconView;
	}
	private LayoutInflater mInflater;

    public MessageCenterAdapter(Activity activity) {
        super(activity);
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * 根据id返回索引
     */
    public int getPositionByPluginId(String versionId) {
        // Scans in list order; null entries and entries without a pluginId are skipped but still
        // counted, so the result is a true list index, or -1 if nothing matches.
        int tmpPosition = 0;
        for (MessageCenterEntity tempEntity : mList) {
            if (tempEntity != null && tempEntity.pluginId != null && tempEntity.pluginId.equals(versionId)) {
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
		if (convertView == null) {   
			convertView = mInflater.inflate(R.layout.item_message_center_cell, null);
		    holder = new ViewHolder();
		    holder.titleView = (TextView) convertView.findViewById(R.id.messageTitle);
		    holder.countView = (TextView) convertView.findViewById(R.id.messageCount);
		    holder.contentView = (TextView) convertView.findViewById(R.id.messageContent);
		    holder.iconView = (ImageView) convertView.findViewById(R.id.messageIcon);
		    convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageCenterEntity entity = mList.get(position);
		// A null name stays null instead of failing on toLowerCase, and is handed to the drawable
		// lookup as is.
		String pluginNameLc = entity.name == null ? null : entity.name.toLowerCase();
		int icon = ResourceLocator.getInstance(getActivity()).drawable(pluginNameLc);
        // The lookup reports a missing drawable as -1, so a name with no matching resource gets
        // R.drawable.none instead.
        holder.iconView.setImageResource(icon == -1 ? R.drawable.none : icon);
		holder.titleView.setText(StringUtils.subString(16,entity.title));
		holder.countView.setText(entity.unreadCount);
		holder.contentView.setText(entity.lastestMessageContent);
		return convertView;
	}

}
