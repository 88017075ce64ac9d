/*
 * Lists a month's bill lines with header rows for parent commodities. The incoming list already
 * contains the header rows, so setListAndAddSections only collects each entity's offsetAsHead into
 * sectionHeader. getItemViewType reads that set to choose between the item and head layouts in
 * getView. Both layouts are filled through the same three holder fields.
 */
package com.alibaba.cconsole.biz.profile.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.MonthlyConsumptionEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.utils.StringUtils;

import java.util.List;
import java.util.TreeSet;

public class MonthlyConsumptionAdapter extends ArrayListAdapter<MonthlyConsumptionEntity> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

    private Activity mContext;
    private LayoutInflater mInflater;

    public MonthlyConsumptionAdapter(Activity context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Every offsetAsHead other than -1 is taken as a list position to draw as a header, whichever
     * entity carries it, and duplicates collapse in the set. Example: offsets -1, 0, -1, 3 mark
     * positions 0 and 3. A null list leaves no headers.
     */
    public synchronized void setListAndAddSections(List<MonthlyConsumptionEntity> data) {
        sectionHeader.clear();
        if (data != null) {
            for (MonthlyConsumptionEntity entity : data) {
                if (entity.offsetAsHead != -1) {
                    sectionHeader.add(entity.offsetAsHead);
                }
            }
        }
        setList(data);
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        BillItemHolder holder = null;
        View itemView = null;
        int type = getItemViewType(position);
        if (convertView == null) {

            itemView = convertView;
            switch (type) {
            case TYPE_ITEM:
                itemView = mInflater.inflate(R.layout.item_account_bill, null);
                break;
            case TYPE_SEPARATOR:
                itemView = mInflater.inflate(R.layout.item_account_bill_head, null);
                break;
            default:
                break;
            }
            // Both layouts are read through the same ids, so each needs itemName, monthConsumption
            // and owedMoney for the setText calls below to have a target.
            holder = new BillItemHolder();
            holder.itemName = (TextView) itemView.findViewById(R.id.itemName);
            holder.monthConsumption = (TextView) itemView.findViewById(R.id.monthConsumption);
            holder.owedMoney = (TextView) itemView.findViewById(R.id.owedMoney);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (BillItemHolder) itemView.getTag();
        }

        MonthlyConsumptionEntity bill = mList.get(position);
        switch (type) {
        case TYPE_ITEM:
            // The item label is the "bill" name of the commodity and the charge type joined by " -
            // ", passed to StringUtils.subString with 20. Headers use 10 and the parent commodity.
            holder.itemName
                .setText(StringUtils.subString(20, String.format("%s - %s", ConstStore.getValeByPrefix("bill", bill.commodityCode), ConstStore.getNormalValue(bill.chargeType))));
            holder.monthConsumption.setText(mContext.getString(R.string.rmb, bill.totalMoney));

            // oweMoney is parsed as a float. Above zero the owed amount is shown, otherwise the
            // view is GONE, so "0.00" hides it. The view is reset both ways because rows are
            // recycled, and a non-numeric value throws NumberFormatException.
            if (Float.parseFloat(bill.oweMoney) > 0) {
                holder.owedMoney.setText(mContext.getString(R.string.owed) + mContext.getString(R.string.rmb, bill.oweMoney));
                holder.owedMoney.setVisibility(View.VISIBLE);
            } else {
                holder.owedMoney.setVisibility(View.GONE);
            }
            break;
        case TYPE_SEPARATOR:
            holder.itemName.setText(StringUtils.subString(10, String.format("%s", ConstStore.getValeByPrefix("bill", bill.parentCommodityCode))));
            holder.monthConsumption.setText(mContext.getString(R.string.rmb, bill.totalMoney));

            if (Float.parseFloat(bill.oweMoney) > 0) {
                holder.owedMoney.setText(mContext.getString(R.string.owed) + mContext.getString(R.string.rmb, bill.oweMoney));
                holder.owedMoney.setVisibility(View.VISIBLE);
            } else {
                holder.owedMoney.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
        return itemView;
    }

    class BillItemHolder {
        TextView itemName;
        TextView monthConsumption;
        TextView owedMoney;
    }
}
