/*
 * Renders each SLB instance as a list row. A recycled row reuses the ViewHolder kept in its tag,
 * and the entity's name, status text and icon, address line and creation time are written into it.
 * Status and address labels come from ConstStore under the "slb" prefix, and row backgrounds
 * alternate by position. The fragment fills the adapter with setList and the paging callback with
 * setMoreList, both inherited from ArrayListAdapter.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.list;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.slb.SlbInstanceEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.utils.ResourceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SlbInstanceListAdapter extends ArrayListAdapter<SlbInstanceEntity> {
    private LayoutInflater mInflater;
    /**
     * The pattern yields a 24-hour date-time with seconds, formatted in the default time zone.
     */
    private SimpleDateFormat y4m2d2 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public SlbInstanceListAdapter(Activity activity) {
        super(activity);
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        // A null convertView means a new row: the row is inflated and its holder is stored in the
        // tag, so later reuse skips the id lookups.
        if(view == null) {
            view = mInflater.inflate(R.layout.item_slb_plugings, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        SlbInstanceEntity entity = mList.get(i);


        // Resolves the status to a drawable id; -1 means there is no image and is handled where
        // the icon is set.
        int statusImage = ResourceLocator.getInstance(mContext).drawable(ConstStore.getImgValue
                (entity.loadBalancerStatus));

        // Falls back to the instance id when the name is null or empty.
        holder.name.setText(TextUtils.isEmpty(entity.loadBalancerName) ?
                entity.loadBalancerId : entity.loadBalancerName);


        // The status string holds HTML, so Html.fromHtml renders its markup instead of showing it
        // as text.
        holder.status.setText(Html.fromHtml(
                ConstStore.getColorValueWithPrefix(
                        "slb", entity.loadBalancerStatus)));
        holder.netType.setText(ConstStore.getValeByPrefix("slb", entity.addressType)
                + " " + entity.address);
        // A null createTime throws here. The exception is logged and the time text is cleared.
        try {
            holder.createTime.setText(y4m2d2.
                    format(new Date(entity.createTime.longValue())) + " 创建");
        } catch (Exception x) {
            holder.createTime.setText("");
            MainApplication.getmInstance().getLogger().logd("cloud_cconsole", x.getMessage());
        }
        // Even positions get white and odd ones gray, for example 0 white, 1 gray, 2 white;
        // setting it on every bind replaces a recycled row's old color.
        holder.pluginItemContainer.setBackgroundColor(mContext.getResources().
                getColor(i % 2 == 0 ? R.color.white : R.color.gray2));
        // An id of -1 clears the icon, so a recycled row does not keep the previous instance's
        // status image.
        holder.statusImage.setImageDrawable(statusImage == -1 ? null : mContext
                .getResources().getDrawable(statusImage));

        return view;
    }

    /**
     * Holds one row's views so that getView looks them up once per inflated row; ButterKnife.bind
     * fills the fields.
     */
    static class ViewHolder {
        @Bind(R.id.name) TextView name;
        @Bind(R.id.statusImage) ImageView statusImage;
        @Bind(R.id.status) TextView status;
        @Bind(R.id.cdnType) TextView netType;
        @Bind(R.id.openingTime) TextView createTime;
        @Bind(R.id.pluginItemContainer) RelativeLayout pluginItemContainer;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
