/*
 * Starts CommonWebviewActivity from intents that must resolve to it, and inspects its CloudWebView
 * through Robolectric's WebView shadow, which records the last URL loaded but renders nothing.
 * Page events and bridge calls are driven by hand. onPageFinished is invoked directly, and a
 * bridge message is sent with WebViewUtils.send. The main looper is then idled so that the
 * activity's reply runs.
 */
package com.alibaba.cconsole.biz.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.cchannel.webview.WebViewUtils;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The general web screen: reached by its deep link or action, it loads the bundled plugin page, hands the page
 * its arguments once loaded, and answers the page's confirm dialog through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CommonWebviewActivityTest {

    private CommonWebviewActivity start(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(CommonWebviewActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(CommonWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void deepLinkLoadsBundledPageAndHandsItItsArguments() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("aliyun://console/ecs/index.html"));
        intent.putExtra("args", "{\"regionId\":\"cn-hangzhou\"}");
        CloudWebView view = start(intent).mCloudWebview;

        String page = shadowOf(view).getLastLoadedUrl();
        assertEquals("file:///android_asset/Resources/Plugins/ecs/index.html", page);
        // The shadow never finishes loading on its own, so the page-finished callback is invoked
        // here to trigger the hand-over of the arguments.
        shadowOf(view).getWebViewClient().onPageFinished(view, page);
        // The args JSON reaches the bridge's initArguments as one escaped string argument.
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl()
                .contains("window[\"JSBridge\"][\"__name:initArguments\"](\"{\\\"regionId\\\":\\\"cn-hangzhou\\\"}\")"));
    }

    @Test
    public void deepLinkDoesNotLoadAWebAddressWhileTheAppsOwnOpeningDoes() {
        CloudWebView linked = start(new Intent(Intent.ACTION_VIEW, Uri.parse("aliyun://console/https://help.example/faq")))
                .mCloudWebview;
        // Only the scheme prefix is checked: whatever the link loads, it is not the https address.
        assertFalse(shadowOf(linked).getLastLoadedUrl(), shadowOf(linked).getLastLoadedUrl().startsWith("https://"));

        CloudWebView opened = start(new Intent("com.alibaba.cloud.console.h5.webview").putExtra("url", "https://help.example/faq"))
                .mCloudWebview;
        // The app's own action with a url extra loads the address unchanged.
        assertEquals("https://help.example/faq", shadowOf(opened).getLastLoadedUrl());
    }

    @Test
    public void pageConfirmShowsDialogAndOkGoesBackToThePage() {
        Intent intent = new Intent("com.alibaba.cloud.console.h5.webview").putExtra("url", "workorder/index.html");
        CloudWebView view = start(intent).mCloudWebview;

        // Acts as the page calling Dialog.confirm, with the message in a JSON array and cb7 as the
        // callback id.
        WebViewUtils.send(view, "Dialog", "confirm", "[\"确定提交工单？\"]", "cb7");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定提交工单？", ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // Confirm dismisses the dialog and calls cb7 with true and "1", then deletes the callback
        // so it cannot fire twice.
        assertEquals("javascript:try{window['cb7'](true,\"1\");}finally{delete window['cb7'];}",
                shadowOf(view).getLastLoadedUrl());
    }
}
