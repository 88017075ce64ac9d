/*
 * Fills every view field of AlarmRuleAdapter.ViewHolder from a row view and clears them again.
 * ButterKnife.bind(this, view) in the ViewHolder constructor resolves to this binder by its class
 * name. Each id here matches the @Bind annotation on the same field, so adding, renaming or
 * removing a field there needs the same change in both bind and unbind.
 */
package com.alibaba.cconsole.biz.profile.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;

public class AlarmRuleAdapter$ViewHolder$$ViewBinder<T extends AlarmRuleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks the id up in source through the finder and fails with
   * the given field description if it is absent. castView then casts the view to the field's
   * declared type, again naming the field on a mismatch. The order of lookups only decides which
   * missing view is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries the found view from findRequiredView to castView.
    View view;
    // Top part of the row: enable label, metric name, alert state, and the options icon that
    // AlarmRuleAdapter gives a click listener.
    view = finder.findRequiredView(source, R.id.alarm_enable, "field 'alarmEnable'");
    target.alarmEnable = finder.castView(view, R.id.alarm_enable, "field 'alarmEnable'");
    view = finder.findRequiredView(source, R.id.alarm_method, "field 'alarmMethod'");
    target.alarmMethod = finder.castView(view, R.id.alarm_method, "field 'alarmMethod'");
    view = finder.findRequiredView(source, R.id.alarm_condition, "field 'alarmCondition'");
    target.alarmCondition = finder.castView(view, R.id.alarm_condition, "field 'alarmCondition'");
    view = finder.findRequiredView(source, R.id.alarm_options, "field 'alarmOptions'");
    target.alarmOptions = finder.castView(view, R.id.alarm_options, "field 'alarmOptions'");
    // methodItem and divider1 come before the period group. Each following group binds an
    // indicator label, a value text and its row container, then the divider after it.
    view = finder.findRequiredView(source, R.id.method_item, "field 'methodItem'");
    target.methodItem = finder.castView(view, R.id.method_item, "field 'methodItem'");
    view = finder.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.divider1 = finder.castView(view, R.id.divider1, "field 'divider1'");
    view = finder.findRequiredView(source, R.id.period_item_indicator, "field 'periodItemIndicator'");
    target.periodItemIndicator = finder.castView(view, R.id.period_item_indicator, "field 'periodItemIndicator'");
    view = finder.findRequiredView(source, R.id.alarm_period, "field 'alarmPeriod'");
    target.alarmPeriod = finder.castView(view, R.id.alarm_period, "field 'alarmPeriod'");
    view = finder.findRequiredView(source, R.id.period_item, "field 'periodItem'");
    target.periodItem = finder.castView(view, R.id.period_item, "field 'periodItem'");
    view = finder.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.divider2 = finder.castView(view, R.id.divider2, "field 'divider2'");
    // Expression group. The divider3 bound after it is hidden together with the field row when a
    // rule has no field.
    view = finder.findRequiredView(source, R.id.expression_item_indicator, "field 'expressionItemIndicator'");
    target.expressionItemIndicator = finder.castView(view, R.id.expression_item_indicator, "field 'expressionItemIndicator'");
    view = finder.findRequiredView(source, R.id.alarm_expression, "field 'alarmExpression'");
    target.alarmExpression = finder.castView(view, R.id.alarm_expression, "field 'alarmExpression'");
    view = finder.findRequiredView(source, R.id.expression_item, "field 'expressionItem'");
    target.expressionItem = finder.castView(view, R.id.expression_item, "field 'expressionItem'");
    view = finder.findRequiredView(source, R.id.divider3, "field 'divider3'");
    target.divider3 = finder.castView(view, R.id.divider3, "field 'divider3'");
    // Field group. Its fieldItem row is the one the adapter switches between VISIBLE and GONE.
    view = finder.findRequiredView(source, R.id.field_item_indicator, "field 'fieldItemIndicator'");
    target.fieldItemIndicator = finder.castView(view, R.id.field_item_indicator, "field 'fieldItemIndicator'");
    view = finder.findRequiredView(source, R.id.alarm_field, "field 'alarmField'");
    target.alarmField = finder.castView(view, R.id.alarm_field, "field 'alarmField'");
    view = finder.findRequiredView(source, R.id.field_item, "field 'fieldItem'");
    target.fieldItem = finder.castView(view, R.id.field_item, "field 'fieldItem'");
    view = finder.findRequiredView(source, R.id.divider4, "field 'divider4'");
    target.divider4 = finder.castView(view, R.id.divider4, "field 'divider4'");
    // Retry group, which shows the escalation's times count.
    view = finder.findRequiredView(source, R.id.retry_item_indicator, "field 'retryItemIndicator'");
    target.retryItemIndicator = finder.castView(view, R.id.retry_item_indicator, "field 'retryItemIndicator'");
    view = finder.findRequiredView(source, R.id.alarm_retry_times, "field 'alarmRetryTimes'");
    target.alarmRetryTimes = finder.castView(view, R.id.alarm_retry_times, "field 'alarmRetryTimes'");
    view = finder.findRequiredView(source, R.id.retry_item, "field 'retryItem'");
    target.retryItem = finder.castView(view, R.id.retry_item, "field 'retryItem'");
    view = finder.findRequiredView(source, R.id.divider5, "field 'divider5'");
    target.divider5 = finder.castView(view, R.id.divider5, "field 'divider5'");
    // Contacts group, which shows the joined contact groups or N/A.
    view = finder.findRequiredView(source, R.id.contacts_item_indicator, "field 'contactsItemIndicator'");
    target.contactsItemIndicator = finder.castView(view, R.id.contacts_item_indicator, "field 'contactsItemIndicator'");
    view = finder.findRequiredView(source, R.id.alarm_contacts, "field 'alarmContacts'");
    target.alarmContacts = finder.castView(view, R.id.alarm_contacts, "field 'alarmContacts'");
    view = finder.findRequiredView(source, R.id.contacts_item, "field 'contactsItem'");
    target.contactsItem = finder.castView(view, R.id.contacts_item, "field 'contactsItem'");
    // Outer container of the whole row.
    view = finder.findRequiredView(source, R.id.alarm_container, "field 'alarmContainer'");
    target.alarmContainer = finder.castView(view, R.id.alarm_container, "field 'alarmContainer'");
  }

  /**
   * Nulls every field bound above so the holder no longer references the row's views. This set
   * must stay equal to the one in bind.
   */
  @Override public void unbind(T target) {
    target.alarmEnable = null;
    target.alarmMethod = null;
    target.alarmCondition = null;
    target.alarmOptions = null;
    target.methodItem = null;
    target.divider1 = null;
    target.periodItemIndicator = null;
    target.alarmPeriod = null;
    target.periodItem = null;
    target.divider2 = null;
    target.expressionItemIndicator = null;
    target.alarmExpression = null;
    target.expressionItem = null;
    target.divider3 = null;
    target.fieldItemIndicator = null;
    target.alarmField = null;
    target.fieldItem = null;
    target.divider4 = null;
    target.retryItemIndicator = null;
    target.alarmRetryTimes = null;
    target.retryItem = null;
    target.divider5 = null;
    target.contactsItemIndicator = null;
    target.alarmContacts = null;
    target.contactsItem = null;
    target.alarmContainer = null;
  }
}
