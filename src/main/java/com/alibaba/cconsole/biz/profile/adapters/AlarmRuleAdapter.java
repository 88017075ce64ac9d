/*
 * Shows one alarm rule per row from AlarmEscalationsEntity items, reading most values from the
 * nested alarmRuleEntity. getView inflates item_alarm_rule once per recycled view and keeps a
 * ButterKnife-bound ViewHolder in its tag. On every call it resets each field's text and
 * visibility, since a recycled row still shows the previous rule. Status labels come from
 * ConstStore strings split on & into label and color, and the options icon gets a click listener
 * bound to the row's position.
 */
package com.alibaba.cconsole.biz.profile.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEscalationsEntity;
import com.alibaba.cconsole.rpc.model.alarm.AlarmRuleEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;

public class AlarmRuleAdapter extends ArrayListAdapter<AlarmEscalationsEntity> {

    /**
     * Activity given to the constructor, used here for string resources.
     */
    private Activity mContext;
    private LayoutInflater mInflater;

    public AlarmRuleAdapter(Activity context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_alarm_rule, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlarmEscalationsEntity alarm = mList.get(position);
        // The enable flag is compared as text: only exactly "true" selects the "enable" entry, and
        // anything else selects "disable".
        String alarmEnable = ConstStore.getValeByPrefix("alarm", alarm.alarmRuleEntity.enable.equals("true") ? "enable" : "disable");
        // The looked-up value is used only if it splits on & into exactly two parts, label then
        // color. Otherwise the label is made INVISIBLE, which keeps its space in the layout.
        if (!TextUtils.isEmpty(alarmEnable) && alarmEnable.split("&").length == 2) {
            holder.alarmEnable.setVisibility(View.VISIBLE);
            holder.alarmEnable.setText(alarmEnable.split("&")[0]);
            holder.alarmEnable.setBackgroundColor(Color.parseColor(alarmEnable.split("&")[1]));
        } else {
            holder.alarmEnable.setVisibility(View.INVISIBLE);
        }
        // Same label and color rule, but here the color goes to the text instead of the
        // background.
        String alertState = ConstStore.getValeByPrefix("alarm", alarm.alarmRuleEntity.alertState);
        if (!TextUtils.isEmpty(alertState) && alertState.split("&").length == 2) {
            holder.alarmCondition.setVisibility(View.VISIBLE);
            holder.alarmCondition.setText(alertState.split("&")[0]);
            holder.alarmCondition.setTextColor(Color.parseColor(alertState.split("&")[1]));
        } else {
            holder.alarmCondition.setVisibility(View.INVISIBLE);
        }
        holder.alarmMethod.setText(ConstStore.getNormalValue(alarm.alarmRuleEntity.condition.metricName));
        // interval is parsed as a whole number and divided by 60 with integer division before the
        // minute label, so "300" shows 5 and "90" shows 1. A non-numeric value throws
        // NumberFormatException.
        holder.alarmPeriod.setText(String.valueOf(Long.parseLong(alarm.alarmRuleEntity.interval) / 60) + mContext.getResources().getString(R.string.minute));

        // Same split as the alarm list: "cpu>=80" gives cpu, "", 80, shown as the "alarm" label
        // for cpu, then " >= 80", then the unit for the rule's metricName.
        String[] expressions = alarm.expression.split(">|<|=|!");
        if (expressions != null && expressions.length > 0)
            holder.alarmExpression.setText(ConstStore.getValeByPrefix("alarm", expressions[0])
                + alarm.expression.replace(expressions[0], " ").replace(expressions[expressions.length - 1], " " + expressions[expressions.length - 1])
                + ConstStore.getValeByPrefix("unit", alarm.alarmRuleEntity.condition.metricName));
        // The field row and divider3 are set both ways because the view may be recycled from a
        // rule that had a field. GONE also removes their space.
        if (alarm.alarmRuleEntity.field != null) {
            holder.divider3.setVisibility(View.VISIBLE);
            holder.fieldItem.setVisibility(View.VISIBLE);
            holder.alarmField.setText(alarm.alarmRuleEntity.field.key + " - " + alarm.alarmRuleEntity.field.value);
        } else {
            holder.divider3.setVisibility(View.GONE);
            holder.fieldItem.setVisibility(View.GONE);
        }
        holder.alarmRetryTimes.setText(String.valueOf(alarm.times) + mContext.getResources().getString(R.string.alarm_retry_times_const));
        // Joins every contact group of every alert action with ", " in order; for example, actions
        // [a, b] and [c] give "a, b, c". Null lists are skipped, and N/A is shown when nothing was
        // found.
        String contacts = null;
        if (alarm.alarmRuleEntity.alertActions != null) {
            for (AlarmRuleEntity.AlertActions alertActions : alarm.alarmRuleEntity.alertActions) {
                if (alertActions.contactGroups != null) {
                    for (String contact : alertActions.contactGroups) {
                        if (contacts != null) {
                            contact = contacts + ", " + contact;
                        }
                        contacts = contact;
                    }
                }
            }
        }
        holder.alarmContacts.setText(contacts == null ? "N/A" : contacts);
        // A new listener on each bind stops a recycled row from acting on the position it was
        // first bound for.
        holder.alarmOptions.setOnClickListener(new DeleteRuleClickListener(this, position));
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.alarm_enable) TextView alarmEnable;
        @Bind(R.id.alarm_method) TextView alarmMethod;
        @Bind(R.id.alarm_condition) TextView alarmCondition;
        @Bind(R.id.alarm_options) ImageView alarmOptions;
        @Bind(R.id.method_item) RelativeLayout methodItem;
        @Bind(R.id.divider1) LinearLayout divider1;
        @Bind(R.id.period_item_indicator) TextView periodItemIndicator;
        @Bind(R.id.alarm_period) TextView alarmPeriod;
        @Bind(R.id.period_item) RelativeLayout periodItem;
        @Bind(R.id.divider2) LinearLayout divider2;
        @Bind(R.id.expression_item_indicator) TextView expressionItemIndicator;
        @Bind(R.id.alarm_expression) TextView alarmExpression;
        @Bind(R.id.expression_item) RelativeLayout expressionItem;
        @Bind(R.id.divider3) LinearLayout divider3;
        @Bind(R.id.field_item_indicator) TextView fieldItemIndicator;
        @Bind(R.id.alarm_field) TextView alarmField;
        @Bind(R.id.field_item) RelativeLayout fieldItem;
        @Bind(R.id.divider4) LinearLayout divider4;
        @Bind(R.id.retry_item_indicator) TextView retryItemIndicator;
        @Bind(R.id.alarm_retry_times) TextView alarmRetryTimes;
        @Bind(R.id.retry_item) RelativeLayout retryItem;
        @Bind(R.id.divider5) LinearLayout divider5;
        @Bind(R.id.contacts_item_indicator) TextView contactsItemIndicator;
        @Bind(R.id.alarm_contacts) TextView alarmContacts;
        @Bind(R.id.contacts_item) RelativeLayout contactsItem;
        @Bind(R.id.alarm_container) RelativeLayout alarmContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
