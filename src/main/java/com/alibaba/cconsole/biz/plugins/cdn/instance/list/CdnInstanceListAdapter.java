/*
 * Builds the rows of the CDN instance list from CdnInstanceEntity items. getView reuses a recycled
 * row when one is given, otherwise it inflates the row layout and stores a ButterKnife-bound
 * ViewHolder in the row's tag. It then fills the name, status text, CDN type, creation time and
 * status icon for the item at that position. Status and type text come from ConstStore lookups
 * keyed by the "cdn" prefix, and rows alternate between white and gray backgrounds by position.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.list;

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

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.cdn.CdnInstanceEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.utils.ResourceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CdnInstanceListAdapter extends ArrayListAdapter<CdnInstanceEntity> {
    private LayoutInflater mInflater;
    /**
     * SimpleDateFormat is not thread-safe; this instance is only used inside getView.
     */
    private SimpleDateFormat y4m2d2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//数据格式化
    public CdnInstanceListAdapter(Activity context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    static class ViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.statusImage)
        ImageView statusImage;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.cdnType)
        TextView cdnType;
        @Bind(R.id.openingTime)
        TextView openingTime;
        @Bind(R.id.pluginItemContainer)
        RelativeLayout pluginItemContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout parameters of the row's root are not
            // applied.
            convertView = mInflater.inflate(R.layout.item_cdn_plugings, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CdnInstanceEntity instanceCdnEntity = mList.get(position);

        // The code treats -1 as "no icon", which is checked where the image is set below.
        int statusImageResource = ResourceLocator.getInstance(mContext).drawable(ConstStore.getImgValue(instanceCdnEntity.domainStatus));

        //数据填充
        holder.name.setText(instanceCdnEntity.cname);
        holder.status.setText(Html.fromHtml(ConstStore.getColorValueWithPrefix("cdn",instanceCdnEntity.domainStatus)));
        holder.cdnType.setText(ConstStore.getValeByPrefix("cdn", instanceCdnEntity.cdnType));
        try {
            // openingTime is used as epoch milliseconds; a formatting failure is only logged, so a
            // recycled row keeps the previous item's time text.
            Date timeDate = new Date(instanceCdnEntity.openingTime);//将时间戳转化成Date类型
            holder.openingTime.setText(y4m2d2.format(timeDate) + " 创建");
        } catch(Exception e) {
            MainApplication.getmInstance().getLogger().logd("app_console",e.getMessage());
        }

        if (position % 2 == 0) {
            holder.pluginItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.pluginItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.gray2));
        }

        holder.statusImage.setImageDrawable(statusImageResource == -1 ? null : mContext.getResources().getDrawable(statusImageResource));
        return convertView;
    }

}
