package com.alibaba.wireless.cdk.ui.listview.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    /**
     * Internal counterpart of setEmptyView, kept separate from the public setter.
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * Sets the Empty View to be used by the Adapter View.
     *
     * @param newEmptyView - Empty View to be used
     */
    public void setEmptyView(View newEmptyView);
}
