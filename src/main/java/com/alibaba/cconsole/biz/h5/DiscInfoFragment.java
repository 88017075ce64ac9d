/*
 * Product-introduction fragment: once the base class has built the web view and parsed the host's
 * "json" extra, it loads the url of entry 2 in that array.
 */
package com.alibaba.cconsole.biz.h5;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.alibaba.cconsole.R;

/**
 *
 * 产品简介页
 *
 */

public class DiscInfoFragment extends H5FragmentBase {

    private static final String TAG = DiscInfoFragment.class.getSimpleName();

    public DiscInfoFragment() {
        super();
        setFragmentName(DiscInfoFragment.class.getSimpleName());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disc_info;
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
        if (jsonArray.size() > 2) {
            String url = jsonArray.get(2).getAsJsonObject().get("url").getAsString();
            if (!URLUtil.isAssetUrl(url) && !URLUtil.isNetworkUrl(url) && !URLUtil.isFileUrl(url)) {
                url = "file:///android_asset/Resources/Plugins/" + url;
                mCloudWebview.loadUrl(url);
            } else {
                mCloudWebview.loadUrl(url);
            }
        }
    }
}
