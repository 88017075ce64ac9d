/*
 * Connects SlbDetailActivity's view fields to the views of its layout, the work that
 * ButterKnife.bind(this) in onCreate passes to this class. bind looks up each id in the source and
 * casts the view to the field's type. unbind clears the same nine fields, so the activity no
 * longer holds its view references.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.github.clans.fab.FloatingActionButton;

/**
 * 监控详情页面绑定.
 */

public class SlbDetailActivity$$ViewBinder<T extends SlbDetailActivity> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the field when an id is missing from the
        // layout, so binding stops on the first absent view.
        Object view;
        view = finder.findRequiredView(source, R.id.backClickArea, "field 'backClickArea'");
        // castView casts to the field's type, here RelativeLayout, and reports the field name if
        // the view has another type.
        target.backClickArea = finder.castView((View)view, R.id.backClickArea, "field 'backClickArea'");
        view = finder.findRequiredView(source, R.id.timepicker, "field 'timepicker'");
        target.timepicker = finder.castView((View)view, R.id.timepicker, "field 'timepicker'");
        view = finder.findRequiredView(source, R.id.detailListContent, "field 'detailListContent'");
        target.detailListContent = finder.castView((View)view, R.id.detailListContent, "field 'detailListContent'");
        view = finder.findRequiredView(source, R.id.alertRule, "field 'alertRule'");
        target.alertRule = finder.castView((View)view, R.id.alertRule, "field 'alertRule'");
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = finder.castView((View)view, R.id.header, "field 'header'");
        view = finder.findRequiredView(source, R.id.quick_back, "field 'quickBack'");
        target.quickBack = finder.castView((View)view, R.id.quick_back, "field 'quickBack'");
        view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
        target.footer = finder.castView((View)view, R.id.footer, "field 'footer'");
        view = finder.findRequiredView(source, R.id.dateCursor, "field 'dateCursor'");
        target.dateCursor = finder.castView((View)view, R.id.dateCursor, "field 'dateCursor'");
        // The instanceName id feeds the instanceNameTitle field, so the id name and the field name
        // differ here.
        view = finder.findRequiredView(source, R.id.instanceName, "field 'instanceNameTitle'");
        target.instanceNameTitle = finder.castView((View)view, R.id.instanceName, "field 'instanceNameTitle'");
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared in the order bind set them; any field added to bind needs a matching
        // line here.
        target.backClickArea = null;
        target.timepicker = null;
        target.detailListContent = null;
        target.alertRule = null;
        target.header = null;
        target.quickBack = null;
        target.footer = null;
        target.dateCursor = null;
        target.instanceNameTitle = null;
    }
}
