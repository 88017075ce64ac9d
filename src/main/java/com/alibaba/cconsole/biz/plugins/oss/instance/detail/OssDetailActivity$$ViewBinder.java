/*
 * Binds and releases the OssDetailActivity fields marked with @Bind. ButterKnife.bind(this) in
 * onCreate runs bind, which looks up each id in the source, casts the view to the field's type and
 * stores it on the target.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;

public class OssDetailActivity$$ViewBinder<T extends OssDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field when an id is absent, so every
     * id below must exist in plugin_detail, the layout set just before binding.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.backClickArea, "field 'backClickArea'");
        target.backClickArea = finder.castView(view, R.id.backClickArea, "field 'backClickArea'");
        view = finder.findRequiredView(source, R.id.timepicker, "field 'timepicker'");
        target.timepicker = finder.castView(view, R.id.timepicker, "field 'timepicker'");
        view = finder.findRequiredView(source, R.id.detailListContent, "field 'detailListContent'");
        target.detailListContent = finder.castView(view, R.id.detailListContent, "field 'detailListContent'");
        view = finder.findRequiredView(source, R.id.alertRule, "field 'alertRule'");
        target.alertRule = finder.castView(view, R.id.alertRule, "field 'alertRule'");
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = finder.castView(view, R.id.header, "field 'header'");
        view = finder.findRequiredView(source, R.id.quick_back, "field 'quickBack'");
        target.quickBack = finder.castView(view, R.id.quick_back, "field 'quickBack'");
        view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
        target.footer = finder.castView(view, R.id.footer, "field 'footer'");
        view = finder.findRequiredView(source, R.id.dateCursor, "field 'dateCursor'");
        target.dateCursor = finder.castView(view, R.id.dateCursor, "field 'dateCursor'");
        // The layout id instanceName fills the field instanceNameTitle, not a field of the same
        // name.
        view = finder.findRequiredView(source, R.id.instanceName, "field 'instanceNameTitle'");
        target.instanceNameTitle = finder.castView(view, R.id.instanceName, "field 'instanceNameTitle'");
    }

    /**
     * Clears all nine view fields so the target keeps no references to the views; any later use of
     * them meets null.
     */
    @Override public void unbind(T target) {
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
