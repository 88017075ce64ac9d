/*
 * Home page fragment: loads the url of the first entry in the host activity's "json" array into
 * the web view prepared by H5FragmentBase.
 */
package com.alibaba.cconsole.biz.h5;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.alibaba.cconsole.R;

/**
 *
 * 首页
 *
 */

public class HomeFragment extends H5FragmentBase {

    private static final String TAG = HomeFragment.class.getSimpleName();

    public HomeFragment() {
        super();
        setFragmentName(HomeFragment.class.getSimpleName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_home;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (jsonArray.size() > 0) {
            String url = jsonArray.get(0).getAsJsonObject().get("url").getAsString();
            if (!URLUtil.isAssetUrl(url) && !URLUtil.isNetworkUrl(url) && !URLUtil.isFileUrl(url)) {
                url = "file:///android_asset/Resources/Plugins/" + url;
                mCloudWebview.loadUrl(url);
            } else {
                mCloudWebview.loadUrl(url);
            }
        }
    }
}
