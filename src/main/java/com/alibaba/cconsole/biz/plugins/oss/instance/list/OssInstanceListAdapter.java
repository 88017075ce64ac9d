/*
 * Renders each OssInstanceEntity as one row with its name, region and creation time. A new row
 * view is inflated and its child views are looked up once, then kept in a ViewHolder stored as the
 * view tag. Recycled views reuse that holder and skip both steps. Every bind also sets the row
 * background, alternating colours by position.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.oss.OssInstanceEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OssInstanceListAdapter extends ArrayListAdapter<OssInstanceEntity> {
    /**
     * Formats createTime, which the Date constructor reads as epoch milliseconds, in the device's
     * default time zone; the field is private and used only from getView.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private LayoutInflater mInflater;

    public OssInstanceListAdapter(Activity mContext) {
        super(mContext);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout parameters are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.item_oss_plugins, null);
            viewHolder = new ViewHolder();
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.pluginItemContainer);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.regionText = (TextView) convertView.findViewById(R.id.region);
            viewHolder.createTimeText = (TextView) convertView.findViewById(R.id.createTime);

            // Storing the holder in the tag lets the else branch find the same child views when
            // this row is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OssInstanceEntity instance = mList.get(position);
        viewHolder.nameText.setText(instance.name);
        // ConstStore maps the region id to a display value, and a full-width comma is appended so
        // it leads into the creation time text.
        viewHolder.regionText.setText(ConstStore.getNormalValue(instance.regionId) + "，");
        // If formatting throws, the message is logged and the time text is not set for this bind.
        try {
            viewHolder.createTimeText.setText(dateFormat.format(new Date(instance.createTime)) + " 创建");
        } catch (Exception e) {
            MainApplication.getmInstance().getLogger().logd("cloud_cconsole", e.getMessage());
        }

        // Even positions are white and odd ones background_3, e.g. rows 0, 2 and 4 white and rows
        // 1 and 3 shaded. The colour is set on every bind because a recycled view keeps the colour
        // of its previous row.
        if (position % 2 == 0) {
            viewHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.background_3));
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameText;
        TextView regionText;
        TextView createTimeText;
        RelativeLayout container;
    }
}
