/*
 * Opens the bundled privacy page, an HTML file in the app's assets, in the shared web view screen
 * under the localized privacy title.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.h5.CommonWebviewActivity;

class PrivacyLinkClickListener implements View.OnClickListener{
    final AboutActivity activity;

    PrivacyLinkClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The page is packaged in the app's assets, so it loads from the device rather than over
        // the network.
        String privicyUrl = "file:///android_asset/Resources/Plugins/shareds/privicy.html";
        CommonWebviewActivity.launch(
                activity,
                privicyUrl,
                "",
                activity.getString(R.string.privicy),
                true);
    }
}
