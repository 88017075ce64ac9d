/*
 * Fills and clears the view fields of the list adapter's row holder. bind looks up each of the six
 * views by its resource id in the row view and casts it to the field's type; findRequiredView and
 * castView take a field description that ButterKnife puts in its error when a view is missing or
 * has the wrong type. unbind sets the same six fields back to null so the holder no longer refers
 * to the row's views.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;

public class CdnInstanceListAdapter$ViewHolder$$ViewBinder<T extends CdnInstanceListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * The source is the row view that the holder's constructor passes to ButterKnife.bind.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
        view = (View) finder.findRequiredView(source, R.id.statusImage, "field 'statusImage'");
        target.statusImage = (ImageView) finder.castView(view, R.id.statusImage, "field 'statusImage'");
        view = (View) finder.findRequiredView(source, R.id.status, "field 'status'");
        target.status = (TextView) finder.castView(view, R.id.status, "field 'status'");
        view = (View) finder.findRequiredView(source, R.id.cdnType, "field 'cdnType'");
        target.cdnType = (TextView) finder.castView(view, R.id.cdnType, "field 'cdnType'");
        view = (View) finder.findRequiredView(source, R.id.openingTime, "field 'openingTime'");
        target.openingTime = (TextView) finder.castView(view, R.id.openingTime, "field 'openingTime'");
        view = (View) finder.findRequiredView(source, R.id.pluginItemContainer, "field 'pluginItemContainer'");
        target.pluginItemContainer = (RelativeLayout) finder.castView(view, R.id.pluginItemContainer, "field 'pluginItemContainer'");
    }

    @Override public void unbind(T target) {
        target.name = null;
        target.statusImage = null;
        target.status = null;
        target.cdnType = null;
        target.openingTime = null;
        target.pluginItemContainer = null;
    }
}
