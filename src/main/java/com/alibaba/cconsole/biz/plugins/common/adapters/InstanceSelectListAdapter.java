/*
 * Supplies the rows of the instance picker list, one per instance entity. getView reuses recycled
 * row views through a tagged ViewHolder and writes a label made of region plus instance name. It
 * sets the checkbox from the ListView's checked state, so the list, not the row, owns selection.
 */
package com.alibaba.cconsole.biz.plugins.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.CommonInstanceEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;

public class InstanceSelectListAdapter extends ArrayListAdapter<CommonInstanceEntity> {

    private Context mContext;

    private LayoutInflater inflater;

    public InstanceSelectListAdapter(Activity activity) {
        super(activity);
        this.mContext = activity;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_instance_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonInstanceEntity item = mList.get(position);
        // The region prefix is the configured display name of the region id followed by " · ", or
        // nothing when the id is empty. The name falls back to the instance id, so an entity with
        // a region but no name shows as region name, dot, instance id.
        String regionName = TextUtils.isEmpty(item.regionId) ? "" : ConstStore.getNormalValue(item.regionId) + " · ";
        holder.instanceName.setText(regionName + (TextUtils.isEmpty(item.instanceName) ? item.instanceId : item.instanceName));

        // The checked state is read at position + 1, one ahead of this row's adapter position.
        if (getListView().isItemChecked(position + 1)) {
            holder.select.setChecked(true);
        } else {
            holder.select.setChecked(false);
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.instanceName)
        TextView instanceName;
        @Bind(R.id.select)
        CheckBox select;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
