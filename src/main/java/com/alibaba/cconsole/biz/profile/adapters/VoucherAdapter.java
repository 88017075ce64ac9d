/*
 * A list adapter whose rows show VoucherEntity items. getView inflates item_voucher only when
 * there is no view to recycle, keeps its six TextViews in a ViewHolder stored as the view's tag,
 * and then fills them from the entity at that position in mList. statusName turns the status code
 * into its label.
 */
package com.alibaba.cconsole.biz.profile.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.rpc.model.VoucherEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;

/**
 * Voucher rows: number, balance of total, give and expiry dates, and the product and scene texts
 * inside voucherViewItemChild, which VoucherActivity expands and collapses on a tap.
 */
public class VoucherAdapter extends ArrayListAdapter<VoucherEntity> {

    private LayoutInflater mInflater;

    public VoucherAdapter(Activity activity) {
        super(activity);
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root gets no layout params from the list.
            convertView = mInflater.inflate(R.layout.item_voucher, null);
            holder = new ViewHolder();
            holder.couponNoView = (TextView) convertView.findViewById(R.id.couponNo);
            holder.amountView = (TextView) convertView.findViewById(R.id.amount);
            holder.timeView = (TextView) convertView.findViewById(R.id.validTime);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            holder.productView = (TextView) convertView.findViewById(R.id.product);
            holder.sceneView = (TextView) convertView.findViewById(R.id.scene);
            // A recycled row takes its holder back from the tag and skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoucherEntity entity = mList.get(position);
        holder.couponNoView.setText(entity.getCouponNo());
        // For example, a balance of 30 and a total of 100 show as the rmb text for 30, then " / ",
        // then the rmb text for 100.
        holder.amountView.setText(mContext.getString(R.string.rmb, entity.getBalanceAmount()) + " / "
                + mContext.getString(R.string.rmb, entity.getTotalAmount()));
        // Both dates appear as received, joined by " ~ ". A null date shows as "null".
        holder.timeView.setText(entity.getGiveTime() + " ~ " + entity.getExpiredTime());
        holder.statusView.setText(statusName(entity.getStatus()));
        holder.productView.setText(entity.getProduct());
        holder.sceneView.setText(entity.getScene());
        return convertView;
    }

    /**
     * The status codes are the ids of VoucherActivity's status menu: 0 expired, 1 usable, 2 used.
     */
    private static String statusName(String status) {
        // "0", "1" and "2" map to their labels. Any other code, null included, is shown as it is.
        if ("0".equals(status)) {
            return "过期";
        } else if ("1".equals(status)) {
            return "可用";
        } else if ("2".equals(status)) {
            return "已用";
        }
        return status;
    }

    /**
     * Built once per inflated row and reused each time that row is recycled.
     */
    class ViewHolder {
        TextView couponNoView;
        TextView amountView;
        TextView timeView;
        TextView statusView;
        TextView productView;
        TextView sceneView;
    }
}
