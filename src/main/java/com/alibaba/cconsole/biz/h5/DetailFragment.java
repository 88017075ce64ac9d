/*
 * Detail page fragment: once the base class has built the web view and parsed the host's "json"
 * extra, it loads the url of entry 1 in that array, if there is one.
 */
package com.alibaba.cconsole.biz.h5;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.alibaba.cconsole.R;

/**
 *
 * 服务详情页
 *
 */

public class DetailFragment extends H5FragmentBase {

    private static final String TAG = DetailFragment.class.getSimpleName();

    public DetailFragment() {
        super();
        setFragmentName(DetailFragment.class.getSimpleName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail;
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
        if (jsonArray.size() > 1) {
            String url = jsonArray.get(1).getAsJsonObject().get("url").getAsString();
            if (!URLUtil.isAssetUrl(url) && !URLUtil.isNetworkUrl(url) && !URLUtil.isFileUrl(url)) {
                url = "file:///android_asset/Resources/Plugins/" + url;
                mCloudWebview.loadUrl(url);
            } else {
                mCloudWebview.loadUrl(url);
            }
        }
    }
}
