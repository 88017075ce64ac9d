/*
 * Renders each OcsInstanceEntity as one list row. A row shows the name, a status text and icon
 * looked up through ConstStore by instance status, bandwidth, capacity, creation time and an
 * alternating background. getView reuses recycled rows through a ButterKnife-bound ViewHolder kept
 * in the view's tag.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.list;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.ocs.OcsInstanceEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.utils.ResourceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OcsInstanceListAdapter extends ArrayListAdapter<OcsInstanceEntity> {

    private LayoutInflater mInflater;

    /**
     * Formats createTime, read as epoch milliseconds, to second resolution; one instance is shared
     * by all rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public OcsInstanceListAdapter(Activity mActivity) {
        super(mActivity);
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder stored in the tag only once. Recycled rows reuse that
        // holder, so every field below must be set on each call to overwrite the previous item's
        // values.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ocs_plugings, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OcsInstanceEntity entity = mList.get(position);
        // The drawable id is resolved from the status's image name; -1 means none and clears the
        // icon below.
        int imageResId = ResourceLocator.getInstance(mContext).drawable(ConstStore.getImgValue(entity.instanceStatus));

        holder.name.setText(entity.instanceName);
        holder.status.setText(Html.fromHtml(ConstStore.getColorValueWithPrefix("ocs", entity.instanceStatus)));
        holder.bandwidth.setText("带宽 " + entity.bandwidth);
        holder.capacity.setText(", 容量 " + entity.capacity);

        // A null createTime throws on longValue and falls through to the fallback text instead of
        // failing the row.
        try {
            holder.createTime.setText(dateFormat.format(new Date(entity.createTime.longValue())) + " 创建");
        } catch (Exception e) {
            holder.createTime.setText("暂无创建时间");
        }

        // Even positions are white and odd ones gray2; for example, position 3 gives 3 % 2 = 1, a
        // gray row.
        holder.pluginItemContainer.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? R.color.white : R.color.gray2));

        holder.statusImage.setImageDrawable(imageResId == -1 ? null : mContext.getResources().getDrawable(imageResId));

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.pluginItemContainer) RelativeLayout pluginItemContainer;
        @Bind(R.id.name) TextView name;
        @Bind(R.id.statusImage) ImageView statusImage;
        @Bind(R.id.status) TextView status;
        @Bind(R.id.bandwidth) TextView bandwidth;
        @Bind(R.id.capacity) TextView capacity;
        @Bind(R.id.openingTime) TextView createTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
