/*
 * Connects each @Bind field of the instance detail activity to its view in the inflated layout and
 * later releases those views. bind looks up each view by resource id with findRequiredView, then
 * castView converts it to the field's declared type and assigns it to the target.
 * ButterKnife.bind(this) runs this once the layout is set. unbind reverses it by clearing the same
 * 13 fields. Adding a bound view means adding a lookup in bind and a matching null assignment in
 * unbind.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;

public class EcsInstanceDetailActivity$$ViewBinder<T extends EcsInstanceDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a description naming the field. ButterKnife puts it in the error raised
     * when the view is missing from source or has the wrong type, so a layout without one of these
     * ids fails here and not later on use.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // view is reused for every lookup. Each pair finds the view, then casts and stores it
        // before the next id is searched.
        view = finder.findRequiredView(source, R.id.ecs_instance_name, "field 'ecsInstanceName'");
        target.ecsInstanceName = (TextView) finder.castView(view, R.id.ecs_instance_name, "field 'ecsInstanceName'");
        view = finder.findRequiredView(source, R.id.ecs_instance_status, "field 'ecsInstanceStatus'");
        target.ecsInstanceStatus = (TextView) finder.castView(view, R.id.ecs_instance_status, "field 'ecsInstanceStatus'");
        view = finder.findRequiredView(source, R.id.ecs_instance_region, "field 'ecsInstanceRegion'");
        target.ecsInstanceRegion = (TextView) finder.castView(view, R.id.ecs_instance_region, "field 'ecsInstanceRegion'");
        view = finder.findRequiredView(source, R.id.ecs_instance_zone, "field 'ecsInstanceZone'");
        target.ecsInstanceZone = (TextView) finder.castView(view, R.id.ecs_instance_zone, "field 'ecsInstanceZone'");
        view = finder.findRequiredView(source, R.id.ecs_instance_id, "field 'ecsInstanceId'");
        target.ecsInstanceId = (TextView) finder.castView(view, R.id.ecs_instance_id, "field 'ecsInstanceId'");
        view = finder.findRequiredView(source, R.id.ecs_instance_internet, "field 'ecsInstanceInternet'");
        target.ecsInstanceInternet = (TextView) finder.castView(view, R.id.ecs_instance_internet, "field 'ecsInstanceInternet'");
        view = finder.findRequiredView(source, R.id.ecs_instance_intranet, "field 'ecsInstanceIntranet'");
        target.ecsInstanceIntranet = (TextView) finder.castView(view, R.id.ecs_instance_intranet, "field 'ecsInstanceIntranet'");
        view = finder.findRequiredView(source, R.id.ecs_instance_cpu, "field 'ecsInstanceCpu'");
        target.ecsInstanceCpu = (TextView) finder.castView(view, R.id.ecs_instance_cpu, "field 'ecsInstanceCpu'");
        view = finder.findRequiredView(source, R.id.ecs_instance_memory, "field 'ecsInstanceMemory'");
        target.ecsInstanceMemory = (TextView) finder.castView(view, R.id.ecs_instance_memory, "field 'ecsInstanceMemory'");
        view = finder.findRequiredView(source, R.id.ecs_instance_payment, "field 'ecsInstancePayment'");
        target.ecsInstancePayment = (TextView) finder.castView(view, R.id.ecs_instance_payment, "field 'ecsInstancePayment'");
        view = finder.findRequiredView(source, R.id.ecs_instance_create_time, "field 'ecsInstanceCreateTime'");
        target.ecsInstanceCreateTime = (TextView) finder.castView(view, R.id.ecs_instance_create_time, "field 'ecsInstanceCreateTime'");
        view = finder.findRequiredView(source, R.id.ecs_instance_expire_time, "field 'ecsInstanceExpireTime'");
        target.ecsInstanceExpireTime = (TextView) finder.castView(view, R.id.ecs_instance_expire_time, "field 'ecsInstanceExpireTime'");
        // This id refers to the whole expiry row, not just its text. It is cast to LinearLayout,
        // so the layout element must be a LinearLayout or a subclass.
        view = finder.findRequiredView(source, R.id.ecs_instance_expire_time_item, "field 'ecsInstanceExpireTimeLayout'");
        target.ecsInstanceExpireTimeLayout = (LinearLayout) finder.castView(view, R.id.ecs_instance_expire_time_item, "field 'ecsInstanceExpireTimeLayout'");
    }

    /**
     * Sets every field that bind filled back to null, so the activity no longer holds its views.
     * Any field left out here would keep its view reachable.
     */
    @Override public void unbind(T target) {
        target.ecsInstanceName = null;
        target.ecsInstanceStatus = null;
        target.ecsInstanceRegion = null;
        target.ecsInstanceZone = null;
        target.ecsInstanceId = null;
        target.ecsInstanceInternet = null;
        target.ecsInstanceIntranet = null;
        target.ecsInstanceCpu = null;
        target.ecsInstanceMemory = null;
        target.ecsInstancePayment = null;
        target.ecsInstanceCreateTime = null;
        target.ecsInstanceExpireTime = null;
        target.ecsInstanceExpireTimeLayout = null;
    }
}
