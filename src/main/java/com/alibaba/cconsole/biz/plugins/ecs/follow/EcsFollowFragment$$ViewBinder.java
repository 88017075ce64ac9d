/*
 * Binds the fragment's floating menu and its eleven buttons to views found by id in the given
 * source, and clears them again on unbind. bind must run before the fragment touches any of these
 * fields. Each lookup is required, so a layout missing one of the ids fails at bind time rather
 * than leaving a null field. unbind sets every field back to null, so the buttons must not be used
 * after it.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class EcsFollowFragment$$ViewBinder<T extends EcsFollowFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView checks the found view against the field's type, and the quoted text names the
        // field in any error.
        target.addTable = (FloatingActionMenu) finder.castView((View) finder.findRequiredView(source, R.id.addTable, "field \'addTable\'"), R.id.addTable, "field \'addTable\'");
        target.addMore = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.addMore, "field \'addMore\'"), R.id.addMore, "field \'addMore\'");
        target.CPUUtilization = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.CPUUtilization, "field \'CPUUtilization\'"), R.id.CPUUtilization, "field \'CPUUtilization\'");
        target.MemoryUtilization = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.MemoryUtilization, "field \'MemoryUtilization\'"), R.id.MemoryUtilization, "field \'MemoryUtilization\'");
        target.LoadAverage = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.LoadAverage, "field \'LoadAverage\'"), R.id.LoadAverage, "field \'LoadAverage\'");
        target.DiskIORead = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.DiskIORead, "field \'DiskIORead\'"), R.id.DiskIORead, "field \'DiskIORead\'");
        target.DiskIOWrite = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.DiskIOWrite, "field \'DiskIOWrite\'"), R.id.DiskIOWrite, "field \'DiskIOWrite\'");
        target.DiskUtilization = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.DiskUtilization, "field \'DiskUtilization\'"), R.id.DiskUtilization, "field \'DiskUtilization\'");
        target.InternetNetworkTX = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.InternetNetworkTX, "field \'InternetNetworkTX\'"), R.id.InternetNetworkTX, "field \'InternetNetworkTX\'");
        target.InternetNetworkRX = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.InternetNetworkRX, "field \'InternetNetworkRX\'"), R.id.InternetNetworkRX, "field \'InternetNetworkRX\'");
        target.TcpCount = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.TcpCount, "field \'TcpCount\'"), R.id.TcpCount, "field \'TcpCount\'");
        target.ProcessCount = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.ProcessCount, "field \'ProcessCount\'"), R.id.ProcessCount, "field \'ProcessCount\'");
    }

    /**
     * Reached from the fragment's onDestroyView through ButterKnife.unbind. A delayed task that
     * still reads these fields afterwards sees null, and EcsFollowShowMenuTask catches the
     * exception this causes.
     */
    @Override
    public void unbind(T target) {
        target.addTable = null;
        target.addMore = null;
        target.CPUUtilization = null;
        target.MemoryUtilization = null;
        target.LoadAverage = null;
        target.DiskIORead = null;
        target.DiskIOWrite = null;
        target.DiskUtilization = null;
        target.InternetNetworkTX = null;
        target.InternetNetworkRX = null;
        target.TcpCount = null;
        target.ProcessCount = null;
    }
}
