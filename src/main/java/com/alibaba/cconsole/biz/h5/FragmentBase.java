/*
 * Base for the app's layout-backed fragments. onAttach remembers the host activity and the attach
 * time, and onCreateView inflates the layout the subclass names in getLayoutId into mView, where
 * subclasses later look up their views.
 */
package com.alibaba.cconsole.biz.h5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * fragment base class
 *
 */

public abstract class FragmentBase extends Fragment {

    protected View mView;

    public Activity mActivity;

    private String mFragmentName;

    protected long mBaseStartTime;

    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // Wall-clock milliseconds at attach, reset on every re-attach.
        mBaseStartTime = System.currentTimeMillis();
    }

    /** The hosting activity (support-v4's Fragment has no getContext()). */
    public Context getContext() {
        return mActivity != null ? mActivity : getActivity();
    }

    public void setFragmentName(String fragmentName) {
        mFragmentName = fragmentName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    /**
     * Subclasses return a layout resource, which must contain the views they later look up in
     * mView.
     */
    protected abstract int getLayoutId();

}
