/*
 * Shows alarm escalations as a list grouped under one header row per plugin. setListAndAddSections
 * sorts the entries, inserts a placeholder entry before the first entry of each distinct pluginId
 * and records those positions in sectionHeader. getItemViewType reads that set, so getView can
 * inflate and fill either a header or an alarm row. sectionHeader is rebuilt only in
 * setListAndAddSections, so the list must be replaced through it for the header positions to
 * match.
 */
package com.alibaba.cconsole.biz.profile.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.dao.PluginDao;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEntity;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEscalationsEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.utils.ResourceLocator;
import com.alibaba.wireless.cdk.utils.StringUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeSet;

public class AlarmAdapter extends ArrayListAdapter<AlarmEscalationsEntity> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    /**
     * Maps each pluginId to the index of its first entry in the sorted list. Insertion order keeps
     * the indices ascending, which the header offsets below depend on.
     */
    Map<String, Integer> map = new LinkedHashMap<>();

    private LayoutInflater mInflater;

    public AlarmAdapter(Activity context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * With shouldAdd true, the current non-header entries are appended to data, so data is changed
     * in place and must accept additions.
     */
    public synchronized void setListAndAddSections(List<AlarmEscalationsEntity> data, boolean shouldAdd) {
        map.clear();
        if (shouldAdd == true) {

            // 当shouldAdd标识是true时，避免原始列表被替换，只是增加一种类型传来的数据
            for (int i = 0; i < mList.size(); i++) {
                // isItemSeparator still reads the old sectionHeader here, which is why that set is
                // cleared only after this loop; otherwise old headers would be copied back in as
                // data.
                if (!this.isItemSeparator(i)) {// 原始列表中的数据不是section title ，避免添加两遍
                    data.add(mList.get(i));
                }
            }
        }

        sectionHeader.clear();
        if (data != null) {
            // Each pluginId gets one header before its first entry, so entries share a header only
            // if the sort leaves them next to each other.
            Collections.sort(data, new AlarmEscalationComparator(this));
            for (int i = 0; i < data.size(); i++) {
                if (!map.containsKey(data.get(i).alarmEntity.pluginId)) {
                    map.put(data.get(i).alarmEntity.pluginId, i);
                }
            }
            int i = 0;
            Iterator<Entry<String, Integer>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, Integer> entry = iterator.next();
                AlarmEscalationsEntity alarmEscalationsEntity = new AlarmEscalationsEntity();
                alarmEscalationsEntity.alarmEntity = new AlarmEntity();
                alarmEscalationsEntity.alarmEntity.pluginId = entry.getKey();
                // Every header already inserted moves later entries down one place, hence the
                // offset i. Example: sorted pluginIds A, A, B give {A:0, B:2}; headers go to 0 and
                // 3, giving hA, A, A, hB, B.
                int position = i + entry.getValue();
                sectionHeader.add(position);
                data.add(position, alarmEscalationsEntity);
                i++;
            }
        }
        setList(data);

    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    public boolean isItemSeparator(int position) {
        return getItemViewType(position) == TYPE_SEPARATOR;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmItemHolder holder = null;
        View itemView = null;
        // ListView hands back a recycled view of the type given by getItemViewType, so a reused
        // holder already has the fields this type fills.
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new AlarmItemHolder();
            itemView = convertView;
            switch (type) {
            case TYPE_ITEM:
                itemView = (RelativeLayout) mInflater.inflate(R.layout.alarm_item, null);

                holder.container = (RelativeLayout) itemView.findViewById(R.id.alarmItemContainer);
                holder.detail = (TextView) itemView.findViewById(R.id.rule_detail);
                holder.expression = (TextView) itemView.findViewById(R.id.rule_expression);
                holder.status = (ImageView) itemView.findViewById(R.id.rule_status);

                break;
            case TYPE_SEPARATOR:
                itemView = (LinearLayout) mInflater.inflate(R.layout.alarm_section_header, null);
                holder.sectionTitle = (TextView) itemView.findViewById(R.id.alarm_section_header);

                break;
            default:
                break;
            }
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (AlarmItemHolder) itemView.getTag();
        }
        try {
            AlarmEscalationsEntity alarmEntity = mList.get(position);
            switch (type) {
            case TYPE_ITEM:
                // A result of -1 means no icon; the image is then cleared rather than left over
                // from a recycled row.
                int drawable = ResourceLocator.getInstance(mContext).drawable(ConstStore.getImgValue(alarmEntity.alarmEntity.alarmState));
                holder.detail.setText(StringUtils.subString(30, ConstStore.getNormalValue(alarmEntity.alarmEntity.metric) + " / "
                    + alarmEntity.alarmEntity.instanceId));

                // Splits at each >, <, = or !; the first part is the metric key, shown through its
                // "alarm" label, and the last is the threshold. Example: "cpu>=80" gives cpu, "",
                // 80, rendered as the label, then " >= 80", then the metric's unit.
                String[] expressions = alarmEntity.expression.split(">|<|=|!");
                if (expressions != null && expressions.length > 0)
                    holder.expression.setText(ConstStore.getValeByPrefix("alarm", expressions[0])
                        + alarmEntity.expression.replace(expressions[0], " ").replace(expressions[expressions.length - 1], " " + expressions[expressions.length - 1])
                        + ConstStore.getValeByPrefix("unit", alarmEntity.alarmEntity.metric));
                // Stripes count header rows too, so odd positions are white.
                holder.container.setBackgroundColor(mContext.getResources().getColor(position % 2 == 1 ? R.color.white : R.color.background_3));
                holder.status.setImageDrawable(drawable == -1 ? null : mContext.getResources().getDrawable(drawable));
                break;
            case TYPE_SEPARATOR:
                holder.sectionTitle.setText(ConstStore.getNormalValue(PluginDao.query(alarmEntity.alarmEntity.pluginId).name));
                break;
            default:
                break;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return itemView;
    }

    class AlarmItemHolder {
        RelativeLayout container;
        TextView detail;
        TextView expression;
        ImageView status;
        // section title
        TextView sectionTitle;
    }
}
