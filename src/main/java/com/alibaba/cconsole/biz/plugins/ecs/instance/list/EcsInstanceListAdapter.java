/*
 * Builds one list row per ECS instance entity, reusing recycled rows through a view holder stored
 * in the row's tag. Each row shows the name, the status as colored HTML, the first public or else
 * first private IP, the charge type, and an expiry or creation line, with background colors
 * alternating by position. ConstStore maps status and charge codes to display text, HTML and image
 * names.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.list;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.utils.ResourceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EcsInstanceListAdapter extends ArrayListAdapter<EcsInstanceEntity> {
    private LayoutInflater mInflater;
    /**
     * Date-and-seconds format used only for the creation line of postpaid rows.
     */
    private SimpleDateFormat y4m2d2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public EcsInstanceListAdapter(Activity context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Called for each visible position; must set every child view, since a recycled row still
     * shows another instance's values.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Only a newly inflated row looks up its child views; a recycled row gets them back from
        // its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ecs_plugings, null);
            holder = new ItemViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.pluginItemContainer);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.engine = (TextView) convertView.findViewById(R.id.engine);
            holder.payWay = (TextView) convertView.findViewById(R.id.payWay);
            holder.openingTime = (TextView) convertView.findViewById(R.id.openingTime);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.statusImage);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        EcsInstanceEntity item = mList.get(position);
        // A value of -1 means no drawable matched the status, and the status image is then
        // cleared.
        int drawableId = ResourceLocator.getInstance(mContext).drawable(ConstStore.getImgValue(item.instanceStatus));
        holder.name.setText(item.instanceName);
        holder.status.setText(Html.fromHtml(ConstStore.getColorValue(item.instanceStatus)));
        // Shown when neither address array has an entry.
        String netRange = "该实例无公网、内网IP";
        // The public address comes first; only the first entry of either array is shown, followed
        // by a comma.
        if (null != item.publicIpAddress && item.publicIpAddress.length != 0) {
            netRange = "公网 " + item.publicIpAddress[0] + "，";
        } else if (null != item.innerIpAddress && item.innerIpAddress.length > 0) {
            netRange = "内网 " + item.innerIpAddress[0] + "，";
        }
        holder.engine.setText(netRange);
        holder.payWay.setText(ConstStore.getNormalValue(item.instanceChargeType));

        // Reset first because the switch may set nothing, and a recycled row would keep the old
        // text.
        holder.openingTime.setText("");
        try {
            long nowTimeStamp = System.currentTimeMillis();
            // A null charge type throws here and is only logged. Charge types other than prepaid
            // and postpaid leave openingTime empty.
            switch (item.instanceChargeType.toLowerCase()) {
                case "prepaid":
                    if (item.expiredTime < nowTimeStamp) {
                        holder.openingTime.setText("已停止");
                    } else if ((item.expiredTime - nowTimeStamp) / 1000 / 3600 / 24 < 15) {
                        long remainTime = (item.expiredTime - nowTimeStamp) / 1000 / 3600 / 24;
                        SpannableStringBuilder builder = new SpannableStringBuilder(remainTime + "天后过期");
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        // The red span covers only the digits: for 3 days the range is 0 to 1.
                        builder.setSpan(redSpan, 0, String.valueOf(remainTime).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.openingTime.setText(builder);
                    } else {
                        holder.openingTime.setText((item.expiredTime - nowTimeStamp) / 1000 / 3600 / 24 + "天后过期");
                    }
                    break;
                case "postpaid":
                    // createTime is read as epoch milliseconds.
                    holder.openingTime.setText(y4m2d2.format(new Date(item.createTime)) + " 创建");
                    break;
            }
        } catch (Exception e) {
            MainApplication.getmInstance().getLogger().logd("aliyun_cconsole", e.getMessage());
        }
        // Even positions are white and odd ones gray2, so the stripes follow position, not data.
        holder.container.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? R.color.white : R.color.gray2));
        holder.statusImage.setImageDrawable(drawableId == -1 ? null : mContext.getResources().getDrawable(drawableId));
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row.
     */
    class ItemViewHolder {
        RelativeLayout container;
        TextView name;
        TextView status;
        TextView engine;
        TextView payWay;
        TextView openingTime;
        ImageView statusImage;
    }
}
